/*
 * Names title bar buttons for styling as "bar-button", with the side prefix when one is set, for
 * example "left-bar-button". It gives the main view as the text view.
 */
package com.galvirex.ui.titlebar;

import android.widget.TextView;

public class TitleBarButtonStyleAdapter extends ButtonStyleAdapterBase {
    public static final String BAR_BUTTON = "bar-button";

    @Override
    public String getElementName(Object object) {
        if (object instanceof TitleBarButtonBase) {
            TitleBarButtonBase titleBarButton = (TitleBarButtonBase) object;

            if (titleBarButton.getElementPrefix() != null) {
                return titleBarButton.getElementPrefix() + "-" + BAR_BUTTON;
            }
        }

        return BAR_BUTTON;
    }

    @Override
    protected TextView getTextView(Object styleable) {
        TitleBarButtonBase button = (TitleBarButtonBase) styleable;
        // Throws ClassCastException when the main view is not a TextView, for example an image.
        return (TextView) button.getMainView();
    }
}
