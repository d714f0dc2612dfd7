/*
 * Shows or hides the splash screen from one boolean in the message. It uses the application's
 * current activity rather than the one from the call context.
 */
package com.galvirex.api.app;

import com.galvirex.android.application.AGAndroidApplicationInterface;
import com.galvirex.api.ApiHandlerBase;
import com.galvirex.api.CallContextInterface;
import com.galvirex.app.SteroidsApplicationActivityInterface;

/**
 * Shows or hides the splash screen of the current activity; a message without "visible" hides it.
 */
public class SetSplashScreenVisibilityApiHandler extends ApiHandlerBase {

    private static final String PARAMETERS_VISIBLE = "parameters.visible";

    public SetSplashScreenVisibilityApiHandler(AGAndroidApplicationInterface agAndroidApplication) {
        super(agAndroidApplication);
    }

    @Override
    public void call(CallContextInterface callContext) {
        boolean visible = callContext.getMessage().getBoolean(PARAMETERS_VISIBLE, false);
        // The cast requires the current activity to implement
        // SteroidsApplicationActivityInterface. Any other activity throws ClassCastException,
        // which the dispatcher reports as a failed call.
        SteroidsApplicationActivityInterface activity = (SteroidsApplicationActivityInterface) mAGAndroidApplication.getCurrentActivity();

        if (visible) {
            activity.showSplashScreen();
        } else {
            activity.hideSplashScreen();
        }
        callContext.success();
    }

}
