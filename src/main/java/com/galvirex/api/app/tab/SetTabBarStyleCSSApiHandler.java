/*
 * Puts the CSS text from the message on the tab bar as its inline style, then restyles the bar.
 * The base class has already failed the call when the web view has no tab screen.
 */
package com.galvirex.api.app.tab;

import com.galvirex.android.application.AGAndroidApplicationInterface;
import com.galvirex.api.CallContextInterface;
import com.galvirex.ui.AGStyler;
import com.galvirex.ui.TabScreenViewInterface;

/**
 * Sets inline CSS on the tab bar and restyles it.
 */
public class SetTabBarStyleCSSApiHandler extends TabApiHandlerBase {

	private static final String PARAMETERS_STYLE_CSS = "parameters.styleCSS";

	public SetTabBarStyleCSSApiHandler(AGAndroidApplicationInterface agAndroidApplication) {
		super(agAndroidApplication);
	}

	@Override
	protected void callWithTabScreen(CallContextInterface callContext, TabScreenViewInterface tabScreen) {
		String styleCSS = callContext.getMessage().getString(PARAMETERS_STYLE_CSS);
		AGStyler.setStyle(tabScreen.getTabBar().asView(), styleCSS);
		// The restyle comes after setStyle so that it uses the new inline CSS.
		AGStyler.updateStyle(tabScreen.getTabBar());
		callContext.success();
	}

}
