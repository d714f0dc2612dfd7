package com.galvirex.app;

import android.app.Activity;
import android.util.Log;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;

/**
 * The Cordova host of a web view: hands Cordova the current activity and handles the messages its
 * plugin manager posts.
 */
public class CordovaFacade implements CordovaInterface {

  private static final String TAG = CordovaFacade.class.getName();
  private static final String EXIT = "exit";

  private AGContextAwareInterface mAGContextAware;
  private SteroidsApplicationInterface mSteroidsApplication;
  private CordovaWebView mCordovaWebView;

  public CordovaFacade(AGContextAwareInterface aGContextAware, SteroidsApplicationInterface steroidsApplication) {
    mAGContextAware = aGContextAware;
    mSteroidsApplication = steroidsApplication;
  }

  /**
   * Until this is called the field stays null.
   */
  public void setCordovaWebView(CordovaWebView cordovaWebView) {
    mCordovaWebView = cordovaWebView;
  }

  @Override
  public Activity getActivity() {
    // Looked up on every call, so Cordova gets the activity that is current at that moment, not
    // one fixed at construction.
    return mAGContextAware.getCurrentActivity();
  }

  /**
   * Only "exit" is acted on: it finishes the current activity. Every message answers null.
   */
  @Override
  public Object onMessage(String id, Object data) {
    if (EXIT.equals(id)) {
      Log.d(TAG, "onMessage(exit) -> finishing the current activity");
      // Finishes whichever activity is current when the message arrives.
      getActivity().finish();
    }
    return null;
  }
}
