/*
 * Base for API handlers. It gives them access to the shared SteroidsApplication's view stack and a
 * helper that either picks a preloaded web view by id or creates one from a url, reporting failure
 * through the call context.
 */
package com.galvirex.api;

import com.galvirex.android.application.AGAndroidApplicationInterface;
import com.galvirex.app.SteroidsApplicationInterface;
import com.galvirex.ui.ViewStackInterface;
import com.galvirex.ui.webview.AGWebViewInterface;

public abstract class ApiHandlerBase implements ApiHandler {

  protected AGAndroidApplicationInterface mAGAndroidApplication;

  protected static final String PARAMETERS_ID = "parameters.id";
  protected static final String PARAMETERS_URL = "parameters.url";

  public ApiHandlerBase(AGAndroidApplicationInterface aGAndroidApplication) {
    mAGAndroidApplication = aGAndroidApplication;
  }

  /**
   * Read on every call rather than cached, so handlers follow whichever instance the application
   * holds now, including null after the last activity is destroyed.
   */
  protected SteroidsApplicationInterface getSteroidsApplication() {
    return mAGAndroidApplication.getSteroidsApplication();
  }

  protected ViewStackInterface getViewStack() {
    return this.getSteroidsApplication().getViewStack();
  }

  protected AGWebViewInterface getPreloadedWebView(String uuid) {
    return this.getViewStack().getPreLoaded(uuid);
  }

  protected AGWebViewInterface createWebView(String url) {
    return this.getViewStack().createWebView(url);
  }

  /**
   * An id takes precedence over a url. With neither present, or with an unknown id, the call is
   * failed and null is returned, so callers must check for null.
   */
  protected AGWebViewInterface getPreLoadedOrCreateNewWebView(CallContextInterface context) {
    // fail only queues a failure callback and does not throw, so execution continues and returns
    // the still-null webview.
    AGWebViewInterface webview = null;

    if (context.getMessage().isNull(PARAMETERS_ID)) {
      String url;
      if (context.getMessage().isNull(PARAMETERS_URL)) {
        context.fail("WebView location is required for non-preloaded webviews.");
      } else {
        url = context.getMessage().getString(PARAMETERS_URL);
        webview = this.createWebView(url);
      }
    } else {
      String uuid = context.getMessage().getString(PARAMETERS_ID);
      webview = this.getPreloadedWebView(uuid);
      if (webview == null) {
        context.fail("Could not find a preloaded layer with the identifier provided");
      }
    }

    return webview;
  }
}
