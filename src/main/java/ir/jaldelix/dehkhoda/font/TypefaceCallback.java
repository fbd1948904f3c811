package ir.jaldelix.dehkhoda.font;

import android.graphics.Typeface;

/**
 * Receives a typeface to apply.
 */
public interface TypefaceCallback {

    /**
     * @param typeface Typeface to apply
     */
    void setTypeface(Typeface typeface);
}
