package com.galvirex.api.app.statusbar;

import com.galvirex.api.ApiHandler;
import com.galvirex.api.CallContextInterface;

/**
 * Status bar taps are an iOS setting; the call is acknowledged without any change.
 */
public class SetupStatusBarOnTapApiHandler implements ApiHandler {

    /**
     * The message is never read; every call succeeds with no change on Android.
     */
    @Override
    public void call(CallContextInterface callContext) {
        // No Android counterpart: acknowledges the call with success and does nothing else.
        callContext.success();
    }

}
