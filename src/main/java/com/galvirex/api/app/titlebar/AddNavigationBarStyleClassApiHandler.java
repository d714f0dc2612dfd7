/*
 * Reads one style class from the message and adds it through AGStyler.addStyleClass to the title
 * bar the base class hands in. It then restyles that bar and acknowledges the call.
 */
package com.galvirex.api.app.titlebar;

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
		AGStyler.addStyleClass(titleBar.asView(), styleClass);
		// updateStyle comes after addStyleClass so that the restyle includes the added class; the
		// value is not checked before success.
		AGStyler.updateStyle(titleBar);
		callContext.success();
	}

}
