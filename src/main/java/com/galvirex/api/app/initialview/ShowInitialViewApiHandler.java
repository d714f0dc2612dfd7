/*
 * Shows the initial view when it exists but is not already open, and fails the call if it is
 * already displayed.
 */
package com.galvirex.api.app.initialview;

import com.galvirex.android.application.AGAndroidApplicationInterface;
import com.galvirex.api.CallContextInterface;
import com.galvirex.ui.webview.AGWebViewInterface;

public class ShowInitialViewApiHandler extends InitialViewApiHandlerBase {

    public ShowInitialViewApiHandler(AGAndroidApplicationInterface agAndroidApplication) {
        super(agAndroidApplication);
    }

    @Override
    protected void callWithInitialView(CallContextInterface callContext, AGWebViewInterface initialViewScreen) {
        if (getViewStack().isInitialViewOpen()) {
            callContext.fail("initial view is already being displayed");
        } else {
            // Success is reported as soon as showInitialView returns, with no Async to wait on,
            // unlike the layer and modal handlers.
            getViewStack().showInitialView();
            callContext.success();
        }
    }
}
