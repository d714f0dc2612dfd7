package com.galvirex.api.app;

import com.galvirex.api.ApiHandler;
import com.galvirex.api.CallContextInterface;

/**
 * The web view bounce shadow exists only on iOS; the call is acknowledged without any change.
 */
public class SetWebViewBounceShadowVisibilityApiHandler implements ApiHandler {

    /**
     * The message is not read, so any visibility value answers the same success.
     */
    @Override
    public void call(CallContextInterface callContext) {
        // No Android counterpart: acknowledges the call with success and does nothing else.
        callContext.success();
    }

}
