/*
 * Handles a request to close the drawer screen, optionally replacing its main content first. The
 * new center view is a preloaded web view found by id, or else a new web view made from a URL.
 * That view is wrapped in a title bar container inside a fresh layers screen, which becomes the
 * drawer's main content. The drawer is then closed and success reported in every case.
 */
package com.galvirex.api.app.drawer;

import com.galvirex.android.application.AGAndroidApplicationInterface;
import com.galvirex.api.CallContextInterface;
import com.galvirex.ui.DrawerScreenViewInterface;
import com.galvirex.ui.LayersScreenViewInterface;
import com.galvirex.ui.TitleBarContainerInterface;
import com.galvirex.ui.webview.AGWebViewInterface;

public class CloseDrawerApiHandler extends DrawerApiHandlerBase {

    /**
     * Message keys read by callWithDrawer.
     */
    public static final String PARAMETERS_CENTER_ID = "parameters.center.id";
    public static final String PARAMETERS_CENTER_URL = "parameters.center.url";

    public CloseDrawerApiHandler(AGAndroidApplicationInterface agAndroidApplication) {
        super(agAndroidApplication, true);
    }

    @Override
    protected void callWithDrawer(CallContextInterface callContext, DrawerScreenViewInterface drawerScreen) {
        String centerViewId = callContext.getMessage().getString(PARAMETERS_CENTER_ID);
        String url = callContext.getMessage().getString(PARAMETERS_CENTER_URL);

        AGWebViewInterface newCenterView = null;
        // The id wins when both keys are present; if no preloaded view has that id, newCenterView
        // stays null and the main content is left as it is.
        if (centerViewId != null) {
            newCenterView = getPreloadedWebView(centerViewId);
        } else if (url != null) {
            newCenterView = createWebView(url);
        }

        if (newCenterView != null) {
            TitleBarContainerInterface centerContainer = getViewStack().createTitleBarContainer(newCenterView);
            LayersScreenViewInterface layersScreen = getViewStack().createLayersScreenView();
            layersScreen.presentContainer(centerContainer);
            drawerScreen.setMainContent(layersScreen);
        }

        drawerScreen.close();
        callContext.success();
    }

}
