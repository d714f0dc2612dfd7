package com.galvirex.api.app.statusbar;

import android.view.WindowManager;

import com.galvirex.api.ApiHandler;
import com.galvirex.api.CallContextInterface;

/**
 * Shows the status bar again by clearing the full screen flag of the current activity's window.
 */
public class ShowStatusBarApiHandler implements ApiHandler {

    @Override
    public void call(CallContextInterface callContext) {
        // Clearing a flag that is not set changes nothing, so repeated calls still succeed.
        callContext.getAGContextAware().getCurrentActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        callContext.success();
    }

}
