package com.galvirex.api;

import com.galvirex.app.AGContextAwareInterface;
import com.galvirex.json.AGJsonObject;
import com.galvirex.ui.webview.AGWebViewInterface;

/**
 * One JS interface call. Every callback method answers through the callback id named in the
 * message.
 */
public interface CallContextInterface {

  /**
   * Get WebView for this context.
   */
  public AGWebViewInterface getWebView();
  /**
   * Get call data.
   */
  public AGJsonObject getMessage();
  /**
   * Call success callback without parameters.
   */
  public void success();
  /**
   * Call success callback with provided parameters.
   */
  public void success(AGJsonObject parameters);
  /**
   * Call failure callback with provided parameters.
   */
  public void fail(AGJsonObject parameters);
  /**
   * Call failure callback with given error.
   */
  public void fail(Exception exp);
  /**
   * Call failure callback with given String (errorDescription).
   */
  public void fail(String description);
  /**
   * Call recurring callback with given parameters.
   */
  public void recurring(AGJsonObject message);

  /**
   * Return name of the current API call context. (= js method name)
   */
  public String getName();

  /**
   * Get context-aware interface associated with this context.
   */
  public AGContextAwareInterface getAGContextAware();
}
