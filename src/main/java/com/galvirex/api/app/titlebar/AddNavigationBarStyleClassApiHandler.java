package com.galvirex.api.app.titlebar;

import android.view.View;

import com.galvirex.android.application.AGAndroidApplicationInterface;
import com.galvirex.api.CallContextInterface;
import com.galvirex.ui.AGStyler;
import com.galvirex.ui.TitleBarContainerInterface;
import com.galvirex.ui.TitleBarInterface;

/**
 * Appends a style class to those already on the navigation bar and restyles it.
 */
public class AddNavigationBarStyleClassApiHandler extends TitleBarApiHandlerBase {

	private static final String PARAMETERS_STYLE_CLASS = "parameters.styleClass";

	public AddNavigationBarStyleClassApiHandler(AGAndroidApplicationInterface agAndroidApplication) {
		super(agAndroidApplication);
	}

	@Override
	protected void callWithTitleBar(CallContextInterface callContext, TitleBarContainerInterface titleBarContainer, TitleBarInterface titleBar) {
		String styleClass = callContext.getMessage().getString(PARAMETERS_STYLE_CLASS);
		View titleBarView = titleBar.asView();
		String currentStyleClass = AGStyler.getStyleClass(titleBarView);

		// With no current classes the new class is set alone, without a leading space.
		if (currentStyleClass != null && currentStyleClass.trim().length() > 0) {
			AGStyler.setStyleClass(titleBarView, currentStyleClass + " " + styleClass);
		} else {
			AGStyler.setStyleClass(titleBarView, styleClass);
		}
		AGStyler.updateStyle(titleBar);
		callContext.success();
	}

}
