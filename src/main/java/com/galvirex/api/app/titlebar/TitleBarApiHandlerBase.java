/*
 * Gives every title-bar handler a shared entry point and the button-building helpers. call looks
 * up the web view's title bar container, fails the call when there is none, and otherwise hands
 * the container and its title bar to callWithTitleBar. createButtons turns a JSON array into
 * buttons through createButtonFromParameters, which picks a text or image button and then applies
 * optional style settings. Each button's click listener reports its location and index as a
 * recurring event on the same call context, so one call can deliver many clicks.
 */
package com.galvirex.api.app.titlebar;

import android.view.View;
import android.widget.ImageView;

import com.galvirex.android.application.AGAndroidApplicationInterface;
import com.galvirex.api.ApiHandlerBase;
import com.galvirex.api.CallContextInterface;
import com.galvirex.json.AGJsonArray;
import com.galvirex.json.AGJsonObject;
import com.galvirex.ui.AGStyler;
import com.galvirex.ui.TitleBarButtonInterface;
import com.galvirex.ui.TitleBarContainerInterface;
import com.galvirex.ui.TitleBarInterface;
import com.galvirex.ui.titlebar.BackButton;
import com.galvirex.ui.titlebar.TitleBarButton;

import java.util.ArrayList;
import java.util.List;

public abstract class TitleBarApiHandlerBase extends ApiHandlerBase {

	/**
	 * Values sent as the event's location field; subclasses pass them as buttonType.
	 */
	protected static final String LEFT_LOCATION = "left";
	protected static final String RIGHT_LOCATION = "right";
	private static final String LOCATION = "location";
	private static final String INDEX = "index";

	private static final String TITLE = "title";
	private static final String IMAGE_PATH = "imagePath";
	private static final String BUTTON_IMAGE_CSS_ID = "buttonImage";

	public TitleBarApiHandlerBase(AGAndroidApplicationInterface agAndroidApplication) {
		super(agAndroidApplication);
	}

	@Override
	public void call(CallContextInterface callContext) {
		
		// Without a container there is no title bar to change, so the subclass method is never
		// run.
		if (callContext.getWebView().getTitleBarContainer() != null) {
			
			TitleBarContainerInterface titleBarContainer = callContext.getWebView().getTitleBarContainer();
			
			TitleBarInterface navBar = titleBarContainer.getTitleBar();
			callWithTitleBar(callContext, titleBarContainer,navBar);
			
		} else {
			callContext.fail("This webView is not contained in a screen which contains navigation bar");
		}

	}
	
	/**
	 * Builds one button per JSON object; a null array gives an empty list. Each click sends a
	 * recurring event with the location and the button's position among the given buttons.
	 */
	protected List<TitleBarButtonInterface> createButtons(final TitleBarInterface titleBar, final CallContextInterface callContext, final String buttonType, AGJsonArray buttonsParams, boolean reversed) {
		
		final List<TitleBarButtonInterface> listOfButtons = new ArrayList<TitleBarButtonInterface>();
		        	
		for (int idx = 0; buttonsParams != null && idx < buttonsParams.length(); idx++) {
			AGJsonObject params = buttonsParams.getObject(idx);
			final TitleBarButtonInterface titleBarButton = createButtonFromParameters(params);
			
			// idx equals the list size at this point, so this appends in array order.
			listOfButtons.add(idx, titleBarButton);
			
			View.OnClickListener clickListener = new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					AGJsonObject event = new AGJsonObject();
					event.put(LOCATION, buttonType);
					// The index is looked up at click time in the returned list, so elements
					// inserted before this button later (the back button at 0, or as many
					// placeholders as balancing adds on the right) are not counted.
					int index = 0;
					// For a left list [back, A, B], clicking B scans [back, A], skips the back
					// button and reports index 1.
					for (TitleBarButtonInterface button : listOfButtons.subList(0, listOfButtons.indexOf(titleBarButton))) {
						if (!(button instanceof BackButton) && !titleBar.isButtonPlaceHolder(button)) {
							index++;
						}
					}
					event.put(INDEX, index);
					callContext.recurring(event);
				}
			};
			
			titleBarButton.asView().setOnClickListener(clickListener);
			
		}
		return listOfButtons;
	
	}
	
	protected TitleBarButtonInterface createButtonFromParameters(
			AGJsonObject params) {
		TitleBarButtonInterface titleBarButton;
		// An imagePath wins over title; only when it is null is a text button made from title.
		if (params.isNull(IMAGE_PATH)) {
			titleBarButton = createButton(params.getString(TITLE));
		} else {
			titleBarButton = createImageButton(params
					.getString(IMAGE_PATH));
		}
		updateTitleBarButtonStyles(params, titleBarButton);
		return titleBarButton;
	}	


	/**
	 * Each of the three settings is applied only when non-blank, in the order class, id, inline
	 * CSS, so the inline style is set last.
	 */
	private void updateTitleBarButtonStyles(AGJsonObject params, TitleBarButtonInterface titleBarButton) {
		String styleClass = params.getString("styleClass");
		String styleId = params.getString("styleId");
		String styleCSS = params.getString("styleCSS");

		if (styleClass != null && styleClass.trim().length() > 0) {
			AGStyler.setStyleClass(titleBarButton.asView(), styleClass);
		}
		if (styleId != null && styleId.trim().length() > 0) {
			AGStyler.setStyleId(titleBarButton.asView(), styleId);
		}

		if (styleCSS != null && styleCSS.trim().length() > 0) {
			AGStyler.setStyle(titleBarButton.asView(), styleCSS);
		}
	}

	protected TitleBarButtonInterface createButton(String text) {
		TitleBarButton titleBarButton = new TitleBarButton(mAGAndroidApplication.getCurrentActivity());
		titleBarButton.setText(text);
		return titleBarButton;
	}

	/**
	 * Used for a replacement back button: an image path gives an image view styled by id
	 * buttonImage, otherwise the title becomes its text.
	 */
	protected BackButton createBackButton(AGJsonObject params) {
		BackButton backButton = new BackButton(mAGAndroidApplication.getCurrentActivity());
		
		if (!params.isNull(IMAGE_PATH)) {
			String imagePath = params.getString(IMAGE_PATH);
			ImageView imageView = getViewStack().loadImageView(imagePath);
			AGStyler.setStyleId(imageView, BUTTON_IMAGE_CSS_ID);
			backButton.setMainView(imageView);

		} else {
			String title = params.getString(TITLE);
			backButton.setText(title);
		}

		return backButton;
	}
	
	/**
	 * Here buttonImage is applied as a style class, whereas createBackButton applies it as a style
	 * id.
	 */
	protected TitleBarButtonInterface createImageButton(String imagePath) {
		TitleBarButton titleBarButton = new TitleBarButton(mAGAndroidApplication.getCurrentActivity());
		ImageView imageView = getViewStack().loadImageView(imagePath);
		AGStyler.setStyleClass(imageView, BUTTON_IMAGE_CSS_ID);
		titleBarButton.setMainView(imageView);
        return titleBarButton;
	}
	
	
	/**
	 * Called only after call has found a non-null container; the handlers here each end the call
	 * with success.
	 */
	protected abstract void callWithTitleBar(CallContextInterface callContext, TitleBarContainerInterface titleBarContainer, TitleBarInterface titleBar);
	
}
