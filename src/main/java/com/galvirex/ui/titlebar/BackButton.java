package com.galvirex.ui.titlebar;

import android.content.Context;

/**
 * The button that pops the top layer; the first of the left buttons.
 */
public class BackButton extends TitleBarButton {

    public BackButton(Context context) {
        // Built exactly like any TitleBarButton; only its type differs.
        super(context);
    }
}
