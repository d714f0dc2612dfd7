/*
 * Takes a style id string from the message, sets it on the tab bar of the calling web view's tab
 * screen, then restyles the bar and acknowledges.
 */
package com.galvirex.api.app.tab;

import com.galvirex.android.application.AGAndroidApplicationInterface;
import com.galvirex.api.CallContextInterface;
import com.galvirex.ui.AGStyler;
import com.galvirex.ui.TabScreenViewInterface;

/**
 * Sets the style id of the tab bar and restyles it.
 */
public class SetTabBarStyleIdApiHandler extends TabApiHandlerBase {

	private static final String PARAMETERS_STYLE_ID = "parameters.styleId";

	public SetTabBarStyleIdApiHandler(AGAndroidApplicationInterface agAndroidApplication) {
		super(agAndroidApplication);
	}

	@Override
	protected void callWithTabScreen(CallContextInterface callContext, TabScreenViewInterface tabScreen) {
		String styleId = callContext.getMessage().getString(PARAMETERS_STYLE_ID);
		AGStyler.setStyleId(tabScreen.getTabBar().asView(), styleId);
		// The restyle runs after setStyleId so that it sees the new id.
		AGStyler.updateStyle(tabScreen.getTabBar());
		callContext.success();
	}

}
