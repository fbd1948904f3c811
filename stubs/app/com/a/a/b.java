/*
 * Stand-in for the tutorial-prompt library that the app names com.a.a: the prompt for one view,
 * with its title, text, colours (resource ids), sizes and flag. Written from the app's calls.
 */
package com.a.a;

import android.view.View;

public class b {

    final View view;
    final String title;
    final String text;
    int backgroundColor;
    int titleColor;
    int targetColor;
    int titleSize;
    int textSize;
    int targetRadius;
    boolean dismissible;

    private b(View view, String title, String text) {
        this.view = view;
        this.title = title;
        this.text = text;
    }

    public static b a(View view, String title, String text) {
        return new b(view, title, text);
    }

    public void a(int color) {
        backgroundColor = color;
    }

    public void b(int color) {
        titleColor = color;
    }

    public void c(int color) {
        targetColor = color;
    }

    public void d(int size) {
        titleSize = size;
    }

    public void e(int size) {
        textSize = size;
    }

    public void f(int radius) {
        targetRadius = radius;
    }

    public void a(boolean dismissible) {
        this.dismissible = dismissible;
    }
}
