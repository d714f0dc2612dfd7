package com.galvirex.api.app.tab;

import com.galvirex.android.application.AGAndroidApplicationInterface;
import com.galvirex.api.CallContextInterface;
import com.galvirex.ui.TabScreenViewInterface;

/**
 * Selects the tab at the given index; an index out of range throws inside the tab bar.
 */
public class SelectTabApiHandler extends TabApiHandlerBase {

	private static final String PARAMETERS_INDEX = "parameters.index";

	public SelectTabApiHandler(AGAndroidApplicationInterface agAndroidApplication) {
		super(agAndroidApplication);
	}

	@Override
	protected void callWithTabScreen(CallContextInterface callContext, TabScreenViewInterface tabScreen) {
		// The index is passed on as given; an exception from the tab bar reaches Dispatcher, which
		// fails the call if it is a RuntimeException.
		tabScreen.selectTab(callContext.getMessage().getInteger(PARAMETERS_INDEX));
		callContext.success();
	}

}
