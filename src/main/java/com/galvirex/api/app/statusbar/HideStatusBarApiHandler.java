package com.galvirex.api.app.statusbar;

import android.view.WindowManager;

import com.galvirex.api.ApiHandler;
import com.galvirex.api.CallContextInterface;

/**
 * Hides the status bar by making the current activity's window full screen.
 */
public class HideStatusBarApiHandler implements ApiHandler {

    @Override
    public void call(CallContextInterface callContext) {
        // FLAG_FULLSCREEN is set on the current activity's window only; other windows keep their
        // status bar.
        callContext.getAGContextAware().getCurrentActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        callContext.success();
    }

}
