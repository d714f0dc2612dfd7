/*
 * Shared entry point for handlers that act on the layers screen hosting the calling web view. call
 * takes the web view from the call context, asks it for its screen view, and forwards to
 * callWithLayer only when that screen is a layers screen. Any other screen type, or no screen at
 * all, fails the call.
 */
package com.galvirex.api.app.layer;

import com.galvirex.android.application.AGAndroidApplicationInterface;
import com.galvirex.api.ApiHandlerBase;
import com.galvirex.api.CallContextInterface;
import com.galvirex.ui.LayersScreenViewInterface;
import com.galvirex.ui.ScreenViewInterface;
import com.galvirex.ui.webview.AGWebViewInterface;

public abstract class LayerApiHandlerBase extends ApiHandlerBase {

    public LayerApiHandlerBase(AGAndroidApplicationInterface androidApplication) {
        super(androidApplication);
    }

    @Override
    public void call(CallContextInterface callContext) {
        final AGWebViewInterface webView = callContext.getWebView();
        // With no web view in the call context, neither success nor fail is called on it.
        if (webView != null) {
            ScreenViewInterface screenView = callContext.getWebView().getScreenView();
            LayersScreenViewInterface currentLayer = null;
            if (screenView instanceof LayersScreenViewInterface) {
                currentLayer = (LayersScreenViewInterface) screenView;
            }
            if (currentLayer == null) {
                callContext.fail("WebView is not in the view stack.");
            } else {
                callWithLayer(callContext, currentLayer);
            }
        }
    }

    protected abstract void callWithLayer(CallContextInterface callContext, LayersScreenViewInterface currentLayer);
}
