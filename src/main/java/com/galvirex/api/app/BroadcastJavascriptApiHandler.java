/*
 * Forwards a script string from the page to every web view on the view stack, then acknowledges
 * right away; what the script itself does is not reported back to the caller.
 */
package com.galvirex.api.app;

import com.galvirex.android.application.AGAndroidApplicationInterface;
import com.galvirex.api.ApiHandlerBase;
import com.galvirex.api.CallContextInterface;

/**
 * Runs the given JavaScript in every web view of the view stack.
 */
public class BroadcastJavascriptApiHandler extends ApiHandlerBase {

    private static final String PARAMETERS_JAVASCRIPT = "parameters.javascript";

    public BroadcastJavascriptApiHandler(AGAndroidApplicationInterface agAndroidApplication) {
        super(agAndroidApplication);
    }

    @Override
    public void call(CallContextInterface callContext) {
        // Without a script the call fails and nothing is broadcast.
        if (callContext.getMessage().isNull(PARAMETERS_JAVASCRIPT)) {
            callContext.fail("Parameter javascript is required.");
        } else {
            String javascript = callContext.getMessage().getString(PARAMETERS_JAVASCRIPT);
            getViewStack().broadcastToAllWebViews(javascript);
            callContext.success();
        }
    }

}
