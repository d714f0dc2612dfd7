package com.galvirex.ui;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * FrameLayout that can be moved by a fraction of its own size.
 */
public class AGFrameLayout extends FrameLayout {

    public AGFrameLayout(Context context) {
        super(context);
    }

    /**
     * Moves the layout horizontally by the fraction of its width, e.g. 1 moves it one width to the
     * right.
     */
    public void setXFraction(float fraction) {
        // The width is read now: before layout it is 0 and nothing moves; width 300 at 0.5 moves
        // 150.
        setTranslationX(getWidth() * fraction);
    }

    public void setYFraction(float fraction) {
        setTranslationY(getHeight() * fraction);
    }
}
