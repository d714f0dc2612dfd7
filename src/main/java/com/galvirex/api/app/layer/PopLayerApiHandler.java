/*
 * Removes the top container of the calling web view's layers screen, keeping touch disabled until
 * the pop's Async resolves and only then reporting success.
 */
package com.galvirex.api.app.layer;

import com.galvirex.android.application.AGAndroidApplicationInterface;
import com.galvirex.api.CallContextInterface;
import com.galvirex.ui.LayersScreenViewInterface;
import com.galvirex.utils.Async;

public class PopLayerApiHandler extends LayerApiHandlerBase {

    public PopLayerApiHandler(AGAndroidApplicationInterface androidApplication) {
        super(androidApplication);
    }

    @Override
    public void callWithLayer(final CallContextInterface callContext, LayersScreenViewInterface currentLayer) {
        // The bottom view is never popped: with one view countViews is 1 and the call fails, while
        // with three the top one is removed, leaving two.
        if (currentLayer.countViews() > 1) {
            getViewStack().disableTouchOnWebViews();
            Async layerView = currentLayer.popTopContainer();
            layerView.onResolved(new Runnable() {
                @Override
                public void run() {
                    getViewStack().enableTouchOnWebViews();
                    callContext.success();
                }
            });
        } else {
            callContext.fail("No layers are open");
        }
    }

}
