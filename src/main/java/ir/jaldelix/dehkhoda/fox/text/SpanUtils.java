/*
 * Wraps text in a Spannable that carries one foreground-color span over its whole length.
 */
package ir.jaldelix.dehkhoda.fox.text;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

public class SpanUtils {

    /**
     * color must be a string Color.parseColor accepts, such as #FF0000; any other string throws
     * IllegalArgumentException.
     */
    public static Spannable colorize(final CharSequence text, final String color) {

        final Spannable output = new SpannableString(text);

        final int begin = 0;
        final int end = output.length();
        output.setSpan(new ForegroundColorSpan(Color.parseColor(color)), begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return output;

    }

}
