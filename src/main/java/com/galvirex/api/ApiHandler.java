package com.galvirex.api;

/**
 * One API method that page JavaScript can call through the bridge.
 */
public interface ApiHandler {

  /**
   * Dispatcher runs this on the UI thread; a RuntimeException thrown here fails the call.
   */
  public void call(CallContextInterface callContext);

}
