/*
 * Shared entry point for initial-view handlers: call looks up the view stack's initial view web
 * view and either fails when there is none or passes the non-null view to the subclass hook.
 */
package com.galvirex.api.app.initialview;

import com.galvirex.android.application.AGAndroidApplicationInterface;
import com.galvirex.api.ApiHandlerBase;
import com.galvirex.api.CallContextInterface;
import com.galvirex.ui.webview.AGWebViewInterface;

public abstract class InitialViewApiHandlerBase extends ApiHandlerBase {

    public InitialViewApiHandlerBase(AGAndroidApplicationInterface agAndroidApplication) {
        super(agAndroidApplication);
    }

    @Override
    public void call(CallContextInterface callContext) {
        AGWebViewInterface initialViewScreen = getViewStack().getInitialViewWebView();
        if (initialViewScreen == null) {
            callContext.fail("initial view does not exists");
        } else {
            callWithInitialView(callContext, initialViewScreen);
        }
    }

    /**
     * Invoked only with a non-null initial view; the base reports nothing on this path, so the
     * implementation reports success or failure itself.
     */
    protected abstract void callWithInitialView(CallContextInterface callContext, AGWebViewInterface initialViewScreen);

}
