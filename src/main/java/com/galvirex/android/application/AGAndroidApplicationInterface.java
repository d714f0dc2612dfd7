package com.galvirex.android.application;

import android.app.Activity;

import com.galvirex.app.SteroidsApplicationInterface;
import com.galvirex.ui.webview.AGWebViewFactoryInterface;

/**
 * Contract for the application object, which holds the single SteroidsApplicationInterface
 * instance and tracks the current activity.
 */
public interface AGAndroidApplicationInterface {
  /**
   * Create & load a SteroidsApplicationInterface instance and store it into internal field.
   */
  public void loadSteroidsApplication();

  /**
   * Get the stored SteroidsApplicationInterface instance.
   * 
   * @return SteroidsApplicationInterface instance.
   */
  public SteroidsApplicationInterface getSteroidsApplication();

  /**
   * Store SteroidsApplicationInterface instance into internal field.
   * 
   * @param steroidsApplication instance to store.
   */
  public void setSteroidsApplication(SteroidsApplicationInterface steroidsApplication);
  
  /**
   * Set's Activity as current;
   * 
   * @param activity
   */
  public void setCurrentActivity(Activity activity);
  
  /**
   * Removes Activity as current;
   * 
   * @param activity
   */
  public void removeCurrentActivity(Activity activity);
  
  /**
   * Get current Activity.
   * 
   * @return the current activity.
   */
  public Activity getCurrentActivity();

  /**
   * Whether the activity is the only one registered.
   */
  public boolean isLastActivity(Activity activity);

  /**
   * Factory passed to the Steroids application while it is loaded.
   */
  public AGWebViewFactoryInterface getAGWebViewFactory();

  /**
   * Passed to ApplicationDescription when it is created.
   */
  public boolean isLoadedFromAssets();
}
