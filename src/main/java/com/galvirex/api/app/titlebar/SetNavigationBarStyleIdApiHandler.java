/*
 * Reads a style id from the message and sets it through AGStyler.setStyleId on the title bar the
 * base class hands in. It then restyles that bar and acknowledges the call.
 */
package com.galvirex.api.app.titlebar;

import com.galvirex.android.application.AGAndroidApplicationInterface;
import com.galvirex.api.CallContextInterface;
import com.galvirex.ui.AGStyler;
import com.galvirex.ui.TitleBarContainerInterface;
import com.galvirex.ui.TitleBarInterface;

/**
 * Sets the style id of the navigation bar and restyles it.
 */
public class SetNavigationBarStyleIdApiHandler extends TitleBarApiHandlerBase {

	private static final String PARAMETERS_STYLE_ID = "parameters.styleId";

	public SetNavigationBarStyleIdApiHandler(AGAndroidApplicationInterface agAndroidApplication) {
		super(agAndroidApplication);
	}

	@Override
	protected void callWithTitleBar(CallContextInterface callContext, TitleBarContainerInterface titleBarContainer, TitleBarInterface titleBar) {
		String styleId = callContext.getMessage().getString(PARAMETERS_STYLE_ID);
		AGStyler.setStyleId(titleBar.asView(), styleId);
		// The restyle follows setStyleId so that it sees the new id; the value is not checked
		// before success.
		AGStyler.updateStyle(titleBar);
		callContext.success();
	}

}
