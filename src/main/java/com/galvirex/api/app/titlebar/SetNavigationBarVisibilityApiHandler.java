/*
 * Shows or hides the title bar as parameters.visible asks, and records the choice in the layer
 * options of the container's layers screen, if it has one.
 */
package com.galvirex.api.app.titlebar;

import com.galvirex.android.application.AGAndroidApplicationInterface;
import com.galvirex.api.CallContextInterface;
import com.galvirex.ui.TitleBarContainerInterface;
import com.galvirex.ui.TitleBarInterface;

public class SetNavigationBarVisibilityApiHandler extends TitleBarApiHandlerBase {

	public SetNavigationBarVisibilityApiHandler(
			AGAndroidApplicationInterface agAndroidApplication) {
		super(agAndroidApplication);
	}

	@Override
	protected void callWithTitleBar(final CallContextInterface callContext,
			TitleBarContainerInterface titleBarContainer,
			final TitleBarInterface titleBar) {

		// Animation defaults to on, while a missing visible flag counts as false and so hides the
		// bar.
		boolean animated = callContext.getMessage().getBoolean("parameters.animated", true);
		boolean visible = callContext.getMessage().getBoolean("parameters.visible", false);

		if (visible) {
			titleBar.show(animated);
		} else {
			titleBar.hide(animated);
		}
		
		// Stored inverted: visible true sets hidesNavigationBar false.
		if (titleBarContainer.getLayersScreenView() != null) {
			titleBarContainer.getLayersScreenView().getLayerOptions().setHidesNavigationBar(!visible);
		}
		
		callContext.success();
	}

}
