/*
 * Opens one side of the drawer screen around the calling web view. The base class has already
 * failed the call when there is no drawer, so drawerScreen is never null here.
 */
package com.galvirex.api.app.drawer;

import com.galvirex.android.application.AGAndroidApplicationInterface;
import com.galvirex.api.CallContextInterface;
import com.galvirex.ui.DrawerScreenViewInterface;

/**
 * Opens the drawer on the given side; a message without a side opens the left one.
 */
public class OpenDrawerApiHandler extends DrawerApiHandlerBase {

    private static final String PARAMETERS_SIDE = "parameters.side";
    private static final String LEFT_SIDE = "left";

    public OpenDrawerApiHandler(AGAndroidApplicationInterface agAndroidApplication) {
        super(agAndroidApplication, true);
    }

    @Override
    protected void callWithDrawer(CallContextInterface callContext, DrawerScreenViewInterface drawerScreen) {
        String side = LEFT_SIDE;
        // The side string is passed on unchecked, e.g. "right" goes to open as it is.
        if (!callContext.getMessage().isNull(PARAMETERS_SIDE)) {
            side = callContext.getMessage().getString(PARAMETERS_SIDE);
        }
        drawerScreen.open(side);
        callContext.success();
    }

}
