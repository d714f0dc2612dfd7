/*
 * Answers every call with success at once; the message is not read and no tab or view is touched
 * by this handler.
 */
package com.galvirex.api.app.tab;

import com.galvirex.android.application.AGAndroidApplicationInterface;
import com.galvirex.api.ApiHandlerBase;
import com.galvirex.api.CallContextInterface;

public class ReplaceTabsApiHandler extends ApiHandlerBase {
	public ReplaceTabsApiHandler(AGAndroidApplicationInterface agAndroidApplication) {
		super(agAndroidApplication);
	}

	@Override
	public void call(CallContextInterface callContext) {
		callContext.success();	}
}
