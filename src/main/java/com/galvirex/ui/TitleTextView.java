package com.galvirex.ui;

import android.content.Context;
import android.widget.TextView;

/**
 * The title text of a title bar, styled apart from other text views.
 */
public class TitleTextView extends TextView {

    /**
     * Only a Context constructor, so it cannot be inflated from XML.
     */
    public TitleTextView(Context context) {
        super(context);
    }
}
