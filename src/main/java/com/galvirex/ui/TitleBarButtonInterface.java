/*
 * A title-bar button with a click listener, text, visibility and an element prefix.
 */
package com.galvirex.ui;

import android.view.View;

public interface TitleBarButtonInterface extends HasView {

    void setOnClickListener(View.OnClickListener clickListener);

    void setText(String text);

    void hide();

    void show();

    void setElementPrefix(String prefix);

    String getElementPrefix();
}
