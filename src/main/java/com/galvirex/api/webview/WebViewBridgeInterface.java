package com.galvirex.api.webview;

import com.galvirex.json.AGJsonObject;

/**
 * Sends the answers of API calls back to the page that made them.
 */
public interface WebViewBridgeInterface {

  /**
   * Calls the page's callback function with the given parameters.
   */
  public void sendCallback(String callbackId, AGJsonObject parameters);

}
