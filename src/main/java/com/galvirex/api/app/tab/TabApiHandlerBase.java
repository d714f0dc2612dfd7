package com.galvirex.api.app.tab;

import com.galvirex.android.application.AGAndroidApplicationInterface;
import com.galvirex.api.ApiHandlerBase;
import com.galvirex.api.CallContextInterface;
import com.galvirex.json.AGJsonObject;
import com.galvirex.ui.TabScreenViewInterface;
import com.galvirex.ui.tab.TabItemInterface;

/**
 * Base for tab handlers: subclasses run only when the calling web view is hosted by a tab screen,
 * otherwise the call fails with a fixed message.
 */
public abstract class TabApiHandlerBase extends ApiHandlerBase {

	private static final String TITLE = "title";
	private static final String IMAGE_PATH = "imagePath";

	public TabApiHandlerBase(AGAndroidApplicationInterface agAndroidApplication) {
		super(agAndroidApplication);
	}

	@Override
	public void call(CallContextInterface callContext) {
		TabScreenViewInterface tabScreen = getViewStack().getTabScreen(callContext.getWebView());
		// Subclasses never get a null tabScreen: the null case fails here first.
		if (tabScreen == null) {
			callContext.fail("This webView is not contained in a tab screen");
		} else {
			callWithTabScreen(callContext, tabScreen);
		}
	}

	/**
	 * A missing title keeps the current text, and a blank image path keeps the current icon.
	 */
	protected void updateTab(TabItemInterface tabItem, AGJsonObject params) {
		// params must not be null; getString is called on it directly.
		String title = params.getString(TITLE);
		String imagePath = params.getString(IMAGE_PATH);

		// An empty string still sets the text, so "" clears the title; only null keeps it.
		if (title != null) {
			tabItem.setText(title);
		}
		if (imagePath != null && imagePath.trim().length() > 0) {
			// The path is passed untrimmed, as read from params; trim only decides whether to
			// load.
			tabItem.setTabIcon(getViewStack().loadImageView(imagePath));
		}
	}

	protected abstract void callWithTabScreen(CallContextInterface callContext, TabScreenViewInterface tabScreen);

}
