/*
 * Registers the application's API with the dispatcher singleton: the handlers of the two groups
 * under their field names, plus addEventListener under an explicit name.
 */
package com.galvirex.api.binder;

import com.galvirex.android.application.AGAndroidApplicationInterface;
import com.galvirex.api.Dispatcher;
import com.galvirex.api.app.SteroidsApplicationApiGroup;
import com.galvirex.api.ui.webview.WebViewApiGroup;
import com.galvirex.common.event.AddEventListener;

/**
 * Binds the API that pages call to the dispatcher.
 */
public class SteroidsApiBinder {

	private AGAndroidApplicationInterface mAGAndroidApplication;

	public SteroidsApiBinder(AGAndroidApplicationInterface aGAndroidApplication) {
		mAGAndroidApplication = aGAndroidApplication;
	}

	public void bindAll() {
		Dispatcher dispatcher = Dispatcher.getInstance();
		// All binds put into one map, so a later bind under a name that is already bound replaces
		// the earlier handler; the order here decides which one wins.
		dispatcher.bind(new SteroidsApplicationApiGroup(mAGAndroidApplication));
		dispatcher.bind(new WebViewApiGroup());
		dispatcher.bind("addEventListener", new AddEventListener());
	}
}
