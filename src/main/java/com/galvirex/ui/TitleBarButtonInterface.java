package com.galvirex.ui;

import android.view.View;

public interface TitleBarButtonInterface extends HasView {

    /**
     * Click handler for the button.
     */
    void setOnClickListener(View.OnClickListener canGoBackButtonClickListener);

    void setText(String canGoBackButtonTextValue);

    void hide();

    void show();

    void setElementPrefix(String identifierPrefix);

    String getElementPrefix();
}
