/*
 * Sets one Typeface on the paint both for measuring and for drawing. Because of this, widths and
 * line breaks are computed with the same glyphs that are drawn.
 */
package ir.jaldelix.dehkhoda.font;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Span that draws and measures its text with one Typeface.
 */
public class TypefaceWrapper extends MetricAffectingSpan {

    /**
     * Fixed at construction; every paint this span touches gets this one typeface.
     */
    private final Typeface typeface;

    public TypefaceWrapper(final Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(final TextPaint drawState) {
        apply(drawState);
    }

    @Override
    public void updateMeasureState(final TextPaint paint) {
        apply(paint);
    }

    private void apply(final Paint paint) {
        paint.setTypeface(typeface);
    }
}
