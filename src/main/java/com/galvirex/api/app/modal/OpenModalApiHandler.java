/*
 * Presents a web view as a modal over the view stack. The view is preloaded or newly created by
 * getPreLoadedOrCreateNewWebView. A fresh LayerOptions gets the modal defaults, then the message
 * values, and is passed to presentModal. Touch on web views is off until the presentation's Async
 * resolves, when it is restored and success is reported.
 */
package com.galvirex.api.app.modal;

import com.galvirex.android.application.AGAndroidApplicationInterface;
import com.galvirex.api.ApiHandlerBase;
import com.galvirex.api.CallContextInterface;
import com.galvirex.ui.AnimationOptions;
import com.galvirex.ui.LayerOptions;
import com.galvirex.ui.webview.AGWebViewInterface;
import com.galvirex.utils.Async;

public class OpenModalApiHandler extends ApiHandlerBase {

    public OpenModalApiHandler(AGAndroidApplicationInterface agAndroidApplication) {
        super(agAndroidApplication);
    }

    @Override
    public void call(final CallContextInterface callContext) {
        AGWebViewInterface webView = getPreLoadedOrCreateNewWebView(callContext);
        // When no web view is obtained, the call has already failed.
        if (webView != null) {
            getViewStack().disableTouchOnWebViews();
            // Add animation specific options
            LayerOptions layerOptions = new LayerOptions();
            setupDefaultModalAnimationOptions(layerOptions.getAnimationOptions());
            layerOptions.update(callContext.getMessage());

            Async modalView = getViewStack().presentModal(webView, layerOptions);
            modalView.onResolved(new Runnable() {
                @Override
                public void run() {
                    getViewStack().enableTouchOnWebViews();
                    callContext.success();
                }
            });
        }
    }

    /**
     * Enabled slide-from-top animation is the modal default, written before the message values are
     * applied.
     */
    public void setupDefaultModalAnimationOptions(AnimationOptions animationOptions) {
        animationOptions.setEnabled(true);
        animationOptions.setAnimation(AnimationOptions.SLIDE_FROM_TOP);
    }
}
