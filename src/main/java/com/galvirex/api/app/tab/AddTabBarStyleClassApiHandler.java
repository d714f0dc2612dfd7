package com.galvirex.api.app.tab;

import android.view.View;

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
		View tabBarView = tabScreen.getTabBar().asView();
		String currentStyleClass = AGStyler.getStyleClass(tabBarView);

		// With no current classes the new class is set alone, without a leading space.
		if (currentStyleClass != null && currentStyleClass.trim().length() > 0) {
			AGStyler.setStyleClass(tabBarView, currentStyleClass + " " + styleClass);
		} else {
			AGStyler.setStyleClass(tabBarView, styleClass);
		}
		AGStyler.updateStyle(tabScreen.getTabBar());
		callContext.success();
	}

}
