package com.galvirex.api.app.tab;

import com.galvirex.android.application.AGAndroidApplicationInterface;
import com.galvirex.api.CallContextInterface;
import com.galvirex.json.AGJsonArray;
import com.galvirex.ui.TabScreenViewInterface;

/**
 * Updates the tabs by position: entry i of the tabs array updates the title and icon of tab i.
 */
public class UpdateTabsApiHandler extends TabApiHandlerBase {

	private static final String PARAMETERS_TABS = "parameters.tabs";

	public UpdateTabsApiHandler(AGAndroidApplicationInterface agAndroidApplication) {
		super(agAndroidApplication);
	}

	@Override
	protected void callWithTabScreen(CallContextInterface callContext, TabScreenViewInterface tabScreen) {
		AGJsonArray tabsParams = callContext.getMessage().getArray(PARAMETERS_TABS);

		// A missing tabs array updates nothing yet still succeeds; e.g. two entries update tabs 0
		// and 1 and leave the rest unchanged.
		for (int idx = 0; tabsParams != null && idx < tabsParams.length(); idx++) {
			updateTab(tabScreen.getTabItem(idx), tabsParams.getObject(idx));
		}
		callContext.success();
	}

}
