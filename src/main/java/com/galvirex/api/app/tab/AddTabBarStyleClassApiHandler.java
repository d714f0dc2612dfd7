/*
 * Reads one style class from the message and adds it to the tab bar of the tab screen around the
 * calling web view, then reapplies styles and acknowledges.
 */
package com.galvirex.api.app.tab;

import com.galvirex.android.application.AGAndroidApplicationInterface;
import com.galvirex.api.CallContextInterface;
import com.galvirex.ui.AGStyler;
import com.galvirex.ui.TabScreenViewInterface;

/**
 * Appends a style class to those already on the tab bar and restyles it.
 */
public class AddTabBarStyleClassApiHandler extends TabApiHandlerBase {

	private static final String PARAMETERS_STYLE_CLASS = "parameters.styleClass";

	public AddTabBarStyleClassApiHandler(AGAndroidApplicationInterface agAndroidApplication) {
		super(agAndroidApplication);
	}

	@Override
	protected void callWithTabScreen(CallContextInterface callContext, TabScreenViewInterface tabScreen) {
		String styleClass = callContext.getMessage().getString(PARAMETERS_STYLE_CLASS);
		AGStyler.addStyleClass(tabScreen.getTabBar().asView(), styleClass);
		// updateStyle runs after addStyleClass so that the restyle sees the added class.
		AGStyler.updateStyle(tabScreen.getTabBar());
		callContext.success();
	}

}
