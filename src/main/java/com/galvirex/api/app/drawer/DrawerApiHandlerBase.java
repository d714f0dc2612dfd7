package com.galvirex.api.app.drawer;

import com.galvirex.android.application.AGAndroidApplicationInterface;
import com.galvirex.api.ApiHandlerBase;
import com.galvirex.api.CallContextInterface;
import com.galvirex.ui.DrawerScreenViewInterface;

/**
 * Base for drawer handlers: resolves the drawer screen around the calling web view. When the
 * subclass requires a drawer and there is none, the call fails; otherwise the drawer may be null.
 */
public abstract class DrawerApiHandlerBase extends ApiHandlerBase {

    private boolean mRequiresDrawer;

    public DrawerApiHandlerBase(AGAndroidApplicationInterface agAndroidApplication, boolean requiresDrawer) {
        super(agAndroidApplication);
        mRequiresDrawer = requiresDrawer;
    }

    @Override
    public void call(CallContextInterface callContext) {
        // The drawer is found from the screen view of the calling web view; null means there is
        // none.
        DrawerScreenViewInterface drawerScreen = getViewStack().getDrawerViewForScreenView(callContext.getWebView().getScreenView());
        if (drawerScreen == null && mRequiresDrawer) {
            callContext.fail("This webView is not contained in a drawer screen");
        } else {
            // When requiresDrawer is false, subclasses get here with a null drawerScreen and have
            // to handle it.
            callWithDrawer(callContext, drawerScreen);
        }
    }

    /**
     * Runs only after the drawer check; drawerScreen is non-null when the subclass requires a
     * drawer.
     */
    protected abstract void callWithDrawer(CallContextInterface callContext, DrawerScreenViewInterface drawerScreen);

}
