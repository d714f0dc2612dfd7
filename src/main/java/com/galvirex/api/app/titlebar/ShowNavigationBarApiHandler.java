/*
 * Makes the title bar visible, first applying an optional title text and title image, and clears
 * the layers screen's hide flag so the bar is not marked hidden there.
 */
package com.galvirex.api.app.titlebar;

import android.widget.ImageView;

import com.galvirex.android.application.AGAndroidApplicationInterface;
import com.galvirex.api.CallContextInterface;
import com.galvirex.ui.TitleBarContainerInterface;
import com.galvirex.ui.TitleBarInterface;

public class ShowNavigationBarApiHandler extends TitleBarApiHandlerBase {

	public ShowNavigationBarApiHandler(AGAndroidApplicationInterface agAndroidApplication) {
		super(agAndroidApplication);
	}

	@Override
	protected void callWithTitleBar(final CallContextInterface callContext, TitleBarContainerInterface titleBarContainer, final TitleBarInterface titleBar) {
		
		String title = callContext.getMessage().getString("parameters.title");
		String imagePath = callContext.getMessage().getString("parameters.titleImagePath");
		// A blank or missing path leaves the current title image in place.
		if (imagePath != null && imagePath.trim().length() > 0) {
			ImageView imageView = getViewStack().loadImageView(imagePath);
			titleBar.setImageTitle(imageView);
		}
		// Unlike the visibility handler, animation here defaults to off.
		boolean animated = callContext.getMessage().getBoolean("parameters.animated", false);
		// A missing title keeps the old text; an empty string still replaces it.
		if (title != null) {
			titleBar.setTitle(title);
		}
		titleBar.show(animated);
		if (titleBarContainer.getLayersScreenView() != null) {
			titleBarContainer.getLayersScreenView().getLayerOptions().setHidesNavigationBar(false);
		}
		callContext.success();
	}

}
