/*
 * Reads CSS text from the message and sets it as the inline style of the title bar the base class
 * hands in. It then restyles that bar and acknowledges the call.
 */
package com.galvirex.api.app.titlebar;

import com.galvirex.android.application.AGAndroidApplicationInterface;
import com.galvirex.api.CallContextInterface;
import com.galvirex.ui.AGStyler;
import com.galvirex.ui.TitleBarContainerInterface;
import com.galvirex.ui.TitleBarInterface;

/**
 * Sets inline CSS on the navigation bar and restyles it.
 */
public class SetNavigationBarStyleCSSApiHandler extends TitleBarApiHandlerBase {

	private static final String PARAMETERS_STYLE_CSS = "parameters.styleCSS";

	public SetNavigationBarStyleCSSApiHandler(AGAndroidApplicationInterface agAndroidApplication) {
		super(agAndroidApplication);
	}

	@Override
	protected void callWithTitleBar(CallContextInterface callContext, TitleBarContainerInterface titleBarContainer, TitleBarInterface titleBar) {
		String styleCSS = callContext.getMessage().getString(PARAMETERS_STYLE_CSS);
		AGStyler.setStyle(titleBar.asView(), styleCSS);
		// The restyle follows setStyle so that it applies the new inline CSS; the text itself is
		// not checked before success.
		AGStyler.updateStyle(titleBar);
		callContext.success();
	}

}
