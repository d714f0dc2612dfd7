/*
 * Declares the application-wide services: file streams, view stack, WebView factory, application
 * description, context holder and thread pool.
 */
package com.galvirex.app;

import android.app.Application;

import com.galvirex.ui.ViewStackInterface;
import com.galvirex.ui.webview.AGWebViewFactoryInterface;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;

public interface SteroidsApplicationInterface {

	InputStream openInputStream(String filePath);

	void destroy();

	void setAGWebViewFactory(AGWebViewFactoryInterface factory);

	ViewStackInterface createViewStack();

	ViewStackInterface getViewStack();

	ApplicationDescription getApplicationDescription();

	void initializeWith(ApplicationDescription applicationDescription);

	/**
	 * In the shown implementation this reads the description stored by initializeWith, so
	 * initializeWith must be called first.
	 */
	void finishInitialization(Application application);

	AGContextAwareInterface getAGContextAware();

	ExecutorService getThreadPool();

}
