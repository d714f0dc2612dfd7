/*
 * Pairs a web view with its title bar as one view; LayersScreenView shows loading or the web view
 * through it and links it to its layers screen.
 */
package com.galvirex.ui;

import com.galvirex.ui.webview.AGWebViewInterface;

public interface TitleBarContainerInterface extends HasView {
    AGWebViewInterface getWebView();

    TitleBarInterface getTitleBar();


    boolean requestFocus();

    void removeAllViews();

    void presentLoading();

    void hideLoading();
    void hideLoading(int delayInMilliSeconds);

    void presentWebView();

    void setLayersScreenView(LayersScreenViewInterface layersScreenView);

    LayersScreenViewInterface getLayersScreenView();

    void setViewStack(ViewStackInterface viewStack);
}
