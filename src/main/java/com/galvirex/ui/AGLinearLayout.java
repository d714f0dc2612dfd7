package com.galvirex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Base LinearLayout of the title bar, tab and container views.
 */
public class AGLinearLayout extends LinearLayout {

    /**
     * The two-argument constructor lets this layout be inflated from XML.
     */
    public AGLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
