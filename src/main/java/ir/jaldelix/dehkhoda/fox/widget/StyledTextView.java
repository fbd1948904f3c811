/*
 * A TextView subclass that adds no behavior; its only constructor is protected.
 */
package ir.jaldelix.dehkhoda.fox.widget;

import android.content.Context;
import android.widget.TextView;

public class StyledTextView extends TextView {


    protected StyledTextView(Context context) {

        super(context);

    }
}
