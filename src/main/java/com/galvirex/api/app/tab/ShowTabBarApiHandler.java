package com.galvirex.api.app.tab;

import com.galvirex.android.application.AGAndroidApplicationInterface;
import com.galvirex.api.CallContextInterface;
import com.galvirex.ui.TabScreenViewInterface;

/**
 * Shows the tab bar of the tab screen hosting the calling web view.
 */
public class ShowTabBarApiHandler extends TabApiHandlerBase {

	public ShowTabBarApiHandler(AGAndroidApplicationInterface agAndroidApplication) {
		super(agAndroidApplication);
	}

	/**
	 * Reached only when the web view is in a tab screen; otherwise TabApiHandlerBase already
	 * failed the call.
	 */
	@Override
	protected void callWithTabScreen(CallContextInterface callContext, TabScreenViewInterface tabScreen) {
		tabScreen.showTabBar();
		callContext.success();
	}

}
