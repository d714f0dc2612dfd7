package com.galvirex.api.app;

import com.galvirex.api.ApiHandler;
import com.galvirex.api.CallContextInterface;

/**
 * Always fails, whatever the message holds; edge mode is not available in a stand alone build.
 */
public class GetEdgeMode implements ApiHandler {

	@Override
	public void call(CallContextInterface callContext) {
		// The message is never read, so no parameter changes the outcome.
		callContext.fail("This API is not supported in a stand alone build.");
	}

}
