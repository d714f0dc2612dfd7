/*
 * Replaces the left and/or right side views of the drawer screen with preloaded web views named in
 * the message. Each id present is looked up, wrapped in a title bar container, presented, and set
 * on its side. A side whose id is absent is left untouched, and success is reported only after
 * both sides are handled.
 */
package com.galvirex.api.app.drawer;

import com.galvirex.android.application.AGAndroidApplicationInterface;
import com.galvirex.api.CallContextInterface;
import com.galvirex.ui.DrawerScreenViewInterface;
import com.galvirex.ui.TitleBarContainerInterface;
import com.galvirex.ui.webview.AGWebViewInterface;

public class UpdateDrawerApiHandler extends DrawerApiHandlerBase {

    public UpdateDrawerApiHandler(AGAndroidApplicationInterface agAndroidApplication) {
        super(agAndroidApplication, true);
    }

    @Override
    protected void callWithDrawer(CallContextInterface callContext, DrawerScreenViewInterface drawerScreen) {
        String leftId = callContext.getMessage().getString("parameters.left.id");
        String rightId = callContext.getMessage().getString("parameters.right.id");

        // The left side is applied before the right id is looked up, so a missing right view fails
        // the call while the new left view stays set.
        if (leftId != null) {
            AGWebViewInterface webView = getPreloadedWebView(leftId);
            if (webView == null) {
                callContext.fail("Could not find a preloaded layer with the identifier provided");
                return;
            }
            TitleBarContainerInterface titleBarContainer = getViewStack().createTitleBarContainer(webView);
            titleBarContainer.presentWebView();
            drawerScreen.setDrawerLeftSideView(titleBarContainer);
        }

        if (rightId != null) {
            AGWebViewInterface webView = getPreloadedWebView(rightId);
            if (webView == null) {
                callContext.fail("Could not find a preloaded layer with the identifier provided");
                return;
            } else {
                TitleBarContainerInterface titleBarContainer = getViewStack().createTitleBarContainer(webView);
                titleBarContainer.presentWebView();
                drawerScreen.setDrawerRightSideView(titleBarContainer);
            }
        }
        // Also reached when neither id is given, in which case nothing changes.
        callContext.success();
    }

}
