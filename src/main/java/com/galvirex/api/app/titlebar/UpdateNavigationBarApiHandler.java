/*
 * Applies a whole title bar description in one call: title text, title image, an optional
 * replacement back button, and then both button rows. It reuses the inherited addButtonsToTitleBar
 * but reads the rows from parameters.buttons.left and parameters.buttons.right, while the
 * back-button override flag is still read from parameters.overrideBackButton.
 */
package com.galvirex.api.app.titlebar;

import android.widget.ImageView;

import com.galvirex.android.application.AGAndroidApplicationInterface;
import com.galvirex.api.CallContextInterface;
import com.galvirex.json.AGJsonArray;
import com.galvirex.json.AGJsonObject;
import com.galvirex.ui.TitleBarContainerInterface;
import com.galvirex.ui.TitleBarInterface;
import com.galvirex.ui.titlebar.BackButton;

public class UpdateNavigationBarApiHandler extends SetNavigationBarButtonsApiHandler {

	private static final String PARAMETERS_TITLE_IMAGE_PATH = "parameters.titleImagePath";

	private static final String PARAMETERS_TITLE = "parameters.title";
	
	private static final String PARAMETERS_BACK_BUTTON = "parameters.backButton";

	private static final String PARAMETERS_BUTTONS_RIGHT = "parameters.buttons.right";

	private static final String PARAMETERS_BUTTONS_LEFT = "parameters.buttons.left";

	private static final String TITLE = "title";

	public UpdateNavigationBarApiHandler(
			AGAndroidApplicationInterface agAndroidApplication) {
		super(agAndroidApplication);
	}

	@Override
	protected void callWithTitleBar(final CallContextInterface callContext,
			TitleBarContainerInterface titleBarContainer,
			final TitleBarInterface titleBar) {

		AGJsonArray rightButtonsParams = callContext.getMessage().getArray(PARAMETERS_BUTTONS_RIGHT);
		AGJsonArray leftButtonsParams = callContext.getMessage().getArray(PARAMETERS_BUTTONS_LEFT);
		callContext.getMessage().getInteger("parameters.border.size");
		callContext.getMessage().getString("parameters.border.color");
		
		// Only a present value changes the title; an empty string still replaces it.
		if (!callContext.getMessage().isNull(PARAMETERS_TITLE)) {
			String title = callContext.getMessage().getString(PARAMETERS_TITLE);
			titleBar.setTitle(title);
		}
		
		// The path must be present and non-blank; otherwise the existing title image stays.
		if (!callContext.getMessage().isNull(PARAMETERS_TITLE_IMAGE_PATH)
				&& callContext.getMessage().getString(PARAMETERS_TITLE_IMAGE_PATH).trim().length() > 0
				) {
			String titleImagePath = callContext.getMessage().getString(PARAMETERS_TITLE_IMAGE_PATH);
			ImageView imageView = getViewStack().loadImageView(titleImagePath);
			titleBar.setImageTitle(imageView);
		}

		// Replacing the back button before addButtonsToTitleBar matters, since that method
		// prepends titleBar.getBackButton() to the left row.
		if (!callContext.getMessage().isNull(PARAMETERS_BACK_BUTTON)) {
			AGJsonObject backButtonParams = callContext.getMessage().getObject(PARAMETERS_BACK_BUTTON);
			BackButton backButton = createBackButton(backButtonParams);

			titleBar.setBackButton(backButton);
		}
		
		// Runs last so the button rows are set after the title and back button changes.
		addButtonsToTitleBar(leftButtonsParams, rightButtonsParams, titleBar, callContext);
		
		callContext.success();
	}
}
