package com.galvirex.ui.tab;

import android.view.View;

/**
 * The bottom marker of a tab item, as a styleable child of its own.
 */
public class VirtualTabBarItemBottomMarker {

    private final View mMarker;

    /**
     * Wraps the marker view so it is styled apart from its item.
     */
    public VirtualTabBarItemBottomMarker(View marker) {
        mMarker = marker;
    }
}
