/*
 * Stand-in for the tutorial-prompt library that the app names com.a.a: shows a prompt's title and
 * text over the activity, and when the user taps it, removes it and tells the listener.
 */
package com.a.a;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class c extends TextView {

    /**
     * Told when a prompt is dismissed.
     */
    public static class a {
        public void a(c prompt, boolean wasDismissed) {
        }
    }

    private c(Activity activity, b target, final a listener) {
        super(activity);
        setText(target.title + "\n" + target.text);
        setBackgroundColor(activity.getResources().getColor(target.backgroundColor));
        setTextColor(activity.getResources().getColor(target.titleColor));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, target.textSize);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ViewGroup) getParent()).removeView(c.this);
                if (listener != null) {
                    listener.a(c.this, true);
                }
            }
        });
    }

    public static void a(Activity activity, b target) {
        a(activity, target, null);
    }

    public static void a(Activity activity, b target, a listener) {
        ((ViewGroup) activity.getWindow().getDecorView()).addView(new c(activity, target, listener));
    }
}
