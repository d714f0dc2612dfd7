/*
 * Sets the current activity's requested screen orientation from the "parameters.orientation" value
 * of the incoming message, then reports success or failure to the caller.
 */
package com.galvirex.api.app;

import android.content.pm.ActivityInfo;

import com.galvirex.api.ApiHandler;
import com.galvirex.api.CallContextInterface;

public class SetOrientationApiHandler implements ApiHandler {

    /**
     * Accepted orientation names. Matching ignores case, so "LandscapeLeft" selects reverse
     * landscape.
     */
    private static final String PORTRAIT = "portrait";
    private static final String PORTRAITUPSIDEDOWN = "portraitupsidedown";
    private static final String LANDSCAPERIGHT = "landscaperight";
    private static final String LANDSCAPELEFT = "landscapeleft";

    @Override
    public void call(CallContextInterface callContext) {
        // Calling equalsIgnoreCase on the constants rather than on this value means a null
        // orientation simply matches nothing instead of throwing.
        String orientation = callContext.getMessage().getString("parameters.orientation");

        // A name outside these four, or a missing one, changes nothing and fails the call.
        if (PORTRAIT.equalsIgnoreCase(orientation))
            callContext.getAGContextAware().getCurrentActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else if (PORTRAITUPSIDEDOWN.equalsIgnoreCase(orientation))
            callContext.getAGContextAware().getCurrentActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
        else if (LANDSCAPERIGHT.equalsIgnoreCase(orientation))
            callContext.getAGContextAware().getCurrentActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else if (LANDSCAPELEFT.equalsIgnoreCase(orientation))
            callContext.getAGContextAware().getCurrentActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        else {
            // The rejected value is echoed in the message, so a missing parameter reads as
            // "Invalid orientation parameter: null".
            callContext.fail("Invalid orientation parameter: " + orientation);
            return;
        }
        // Reached only after one of the four branches has set the orientation.
        callContext.success();
    }

}
