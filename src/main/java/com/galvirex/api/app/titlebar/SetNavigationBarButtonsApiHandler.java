/*
 * Replaces both button rows of a screen's title bar from the message's parameters.left and
 * parameters.right arrays, then reports success. The inherited call only reaches this code when
 * the web view has a title bar container. addButtonsToTitleBar builds each row through
 * createButtons, so clicks come back as recurring events, and subclasses reuse it with other
 * arrays.
 */
package com.galvirex.api.app.titlebar;

import com.galvirex.android.application.AGAndroidApplicationInterface;
import com.galvirex.api.CallContextInterface;
import com.galvirex.json.AGJsonArray;
import com.galvirex.ui.TitleBarButtonInterface;
import com.galvirex.ui.TitleBarContainerInterface;
import com.galvirex.ui.TitleBarInterface;

import java.util.List;

public class SetNavigationBarButtonsApiHandler extends TitleBarApiHandlerBase {
	private static final String PARAMETERS_OVERRIDE_BACK_BUTTON = "parameters.overrideBackButton";

	private static final String PARAMETERS_LEFT = "parameters.left";

	private static final String PARAMETERS_RIGHT = "parameters.right";
	
	public SetNavigationBarButtonsApiHandler(
			AGAndroidApplicationInterface agAndroidApplication) {
		super(agAndroidApplication);
	}

	@Override
	protected void callWithTitleBar(final CallContextInterface callContext,
			TitleBarContainerInterface titleBarContainer,
			final TitleBarInterface titleBar) {

		AGJsonArray rightButtonsParams = callContext.getMessage().getArray(PARAMETERS_RIGHT);
		AGJsonArray leftButtonsParams = callContext.getMessage().getArray(PARAMETERS_LEFT);
	
		addButtonsToTitleBar(leftButtonsParams, rightButtonsParams, titleBar, callContext);
		callContext.success();
	}
	
	/**
	 * Left buttons get the back button prepended unless overrideBackButton is true; click indexes
	 * leave it out (see createButtons).
	 */
	protected void addButtonsToTitleBar(AGJsonArray leftButtonsParams, AGJsonArray rightButtonsParams, TitleBarInterface titleBar, CallContextInterface callContext) {
		// createButtons returns a fresh ArrayList, which is what lets the back button be inserted
		// at position 0 below.
		List<TitleBarButtonInterface> leftButtons = createButtons(titleBar, callContext, LEFT_LOCATION, leftButtonsParams, false);
        if (!callContext.getMessage().getBoolean(PARAMETERS_OVERRIDE_BACK_BUTTON, false)) {
            leftButtons.add(0, titleBar.getBackButton());
        }
		titleBar.setLeftButtons(leftButtons);
		// Right buttons get no back button, so their click indexes match their position in
		// parameters.right directly.
		List<TitleBarButtonInterface> rightButtons = createButtons(titleBar, callContext, RIGHT_LOCATION, rightButtonsParams, true);
		titleBar.setRightButtons(rightButtons);
	}

}
