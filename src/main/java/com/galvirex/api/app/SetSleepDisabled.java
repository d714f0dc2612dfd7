/*
 * Adds or clears the keep-screen-on flag of the current activity's window from one boolean in the
 * message, then acknowledges.
 */
package com.galvirex.api.app;

import android.view.WindowManager;

import com.galvirex.api.ApiHandler;
import com.galvirex.api.CallContextInterface;

/**
 * Keeps the screen on while sleep is disabled; a message without "disabled" disables sleep.
 */
public class SetSleepDisabled implements ApiHandler {

    private static final String PARAMETERS_DISABLED = "parameters.disabled";

    @Override
    public void call(CallContextInterface callContext) {
        // Adding or clearing a window flag that is already in that state changes nothing, so
        // repeated calls with the same value have no further effect.
        boolean disabled = callContext.getMessage().getBoolean(PARAMETERS_DISABLED, true);

        if (disabled) {
            callContext.getAGContextAware().getCurrentActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            callContext.getAGContextAware().getCurrentActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        callContext.success();
    }

}
