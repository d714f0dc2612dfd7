package com.galvirex.ui;

import android.view.View;

/**
 * Anything that is shown through an Android view.
 */
public interface HasView {
    /**
     * The view to add to a layout for this object.
     */
    View asView();
}
