package com.galvirex.api.app.tab;

import com.galvirex.android.application.AGAndroidApplicationInterface;
import com.galvirex.api.CallContextInterface;
import com.galvirex.ui.TabScreenViewInterface;

/**
 * Updates the title and icon of the tab that holds the calling web view.
 */
public class UpdateTabApiHandler extends TabApiHandlerBase {

	private static final String PARAMETERS = "parameters";

	public UpdateTabApiHandler(AGAndroidApplicationInterface agAndroidApplication) {
		super(agAndroidApplication);
	}

	@Override
	protected void callWithTabScreen(CallContextInterface callContext, TabScreenViewInterface tabScreen) {
		// The tab holding the calling web view gets the whole parameters object; updateTab reads
		// title and imagePath from it.
		updateTab(tabScreen.getTabItem(callContext.getWebView()), callContext.getMessage().getObject(PARAMETERS));
		callContext.success();
	}

}
