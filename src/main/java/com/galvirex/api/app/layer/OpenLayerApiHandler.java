/*
 * Pushes a web view onto the layers screen of the calling web view. The view comes from
 * getPreLoadedOrCreateNewWebView, is wrapped in a title bar container and is presented on top of
 * the current layer. Touch on web views is disabled for the duration, then re-enabled with success
 * reported once the presentation's Async resolves.
 */
package com.galvirex.api.app.layer;

import com.galvirex.android.application.AGAndroidApplicationInterface;
import com.galvirex.api.CallContextInterface;
import com.galvirex.ui.AnimationOptions;
import com.galvirex.ui.LayerOptions;
import com.galvirex.ui.LayersScreenViewInterface;
import com.galvirex.ui.TitleBarContainerInterface;
import com.galvirex.ui.webview.AGWebViewInterface;
import com.galvirex.utils.Async;

public class OpenLayerApiHandler extends LayerApiHandlerBase {

    public OpenLayerApiHandler(AGAndroidApplicationInterface androidApplication) {
        super(androidApplication);
    }

    @Override
    public void callWithLayer(final CallContextInterface callContext, LayersScreenViewInterface currentLayer) {
        final AGWebViewInterface webView = getPreLoadedOrCreateNewWebView(callContext);
        // When no web view is obtained, the call returns before touch is disabled.
        if (webView == null) {
            return;
        }
        getViewStack().disableTouchOnWebViews();

        // Add animation specific options
        LayerOptions layerOptions = currentLayer.getLayerOptions();
        // The options come from the current layer, and defaults are written before update so that
        // values read from the message are applied last.
        setupDefaultLayerAnimationOptions(layerOptions.getAnimationOptions());
        layerOptions.update(callContext.getMessage());

        // Present webview in a new container on top of stack
        TitleBarContainerInterface layerContainer = getViewStack().createTitleBarContainer(webView);
        Async layerView = currentLayer.presentContainer(layerContainer);
        layerView.onResolved(new Runnable() {
            @Override
            public void run() {
                getViewStack().enableTouchOnWebViews();
                callContext.success();
            }
        });
    }

    /**
     * Enabled slide-from-right animation is the layer default.
     */
    private void setupDefaultLayerAnimationOptions(AnimationOptions animationOptions) {
        animationOptions.setEnabled(true);
        animationOptions.setAnimation(AnimationOptions.SLIDE_FROM_RIGHT);
    }

}
