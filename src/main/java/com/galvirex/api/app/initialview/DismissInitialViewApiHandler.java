/*
 * Hides the initial view when it is currently open and fails the call otherwise; the base class
 * has already checked that an initial view exists.
 */
package com.galvirex.api.app.initialview;

import com.galvirex.android.application.AGAndroidApplicationInterface;
import com.galvirex.api.CallContextInterface;
import com.galvirex.ui.webview.AGWebViewInterface;

public class DismissInitialViewApiHandler extends InitialViewApiHandlerBase {


    public DismissInitialViewApiHandler(AGAndroidApplicationInterface agAndroidApplication) {
        super(agAndroidApplication);
    }

    @Override
    protected void callWithInitialView(CallContextInterface callContext, AGWebViewInterface initialViewScreen) {
        // Dismissing twice fails the second call rather than succeeding silently.
        if (!getViewStack().isInitialViewOpen()) {
            callContext.fail("initial view is not being displayed");
        } else {
            getViewStack().dismissInitialView();
            callContext.success();
        }
    }
}
