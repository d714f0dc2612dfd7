package com.galvirex.standalone;

import com.galvirex.android.application.AGAndroidApplication;

/**
 * Application of a stand alone build: the Steroids application is bundled in the APK's assets and
 * the API is bound once the application is created.
 */
public abstract class StandaloneApplication extends AGAndroidApplication {

  @Override
  public void onCreate() {
    super.onCreate();
    // Runs after super.onCreate(), so binding can rely on what the base application set up there.
    bindSteroidsApi();
  }

  @Override
  public boolean isLoadedFromAssets() {
    return true;
  }

  /**
   * Binds the API handlers that pages call through the bridge.
   */
  protected abstract void bindSteroidsApi();
}
