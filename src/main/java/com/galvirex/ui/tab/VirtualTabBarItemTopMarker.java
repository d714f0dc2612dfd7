package com.galvirex.ui.tab;

import android.view.View;

/**
 * The top marker of a tab item, as a styleable child of its own.
 */
public class VirtualTabBarItemTopMarker {

    private final View mMarker;

    /**
     * Wraps the marker view so it is styled apart from its item.
     */
    public VirtualTabBarItemTopMarker(View marker) {
        mMarker = marker;
    }
}
