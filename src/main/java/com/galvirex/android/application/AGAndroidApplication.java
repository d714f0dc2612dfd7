/*
 * Keeps application-wide state outside any single activity: a stack of registered activities,
 * whose top is the current one, and one shared SteroidsApplication created lazily by
 * loadSteroidsApplication. Activities register and unregister themselves through
 * setCurrentActivity and removeCurrentActivity. openFileInput extends the platform lookup: when
 * reading a private file fails, it asks the application description for candidate paths and tries
 * each one, first as an asset of the current activity and then as a plain file. That fallback
 * needs both a loaded SteroidsApplication and at least one registered activity.
 */
package com.galvirex.android.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import com.galvirex.app.AGContextAwareInterface;
import com.galvirex.app.ApplicationDescription;
import com.galvirex.app.SteroidsApplication;
import com.galvirex.app.SteroidsApplicationInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Stack;

/**
 * 
 * Provides Application context that is not dependent on any specific Activity (if there is one) context.
 * 
 */
public abstract class AGAndroidApplication extends Application implements
    AGAndroidApplicationInterface, AGContextAwareInterface {

  /**
   * Registered activities in registration order; the top is what getCurrentActivity returns, and
   * duplicates are never pushed.
   */
  private Stack<Activity> mActivities = new Stack<Activity>();
  private SteroidsApplicationInterface mSteroidsApplication;

  public void onCreate() {
    super.onCreate();
  }

  public SteroidsApplicationInterface getSteroidsApplication() {
    return mSteroidsApplication;
  }

  public void setSteroidsApplication(SteroidsApplicationInterface steroidsApplication) {
    mSteroidsApplication = steroidsApplication;
  }

  /**
   * Does nothing when an instance already exists, so repeated calls from several activities share
   * one instance; once it is set back to null, the next call builds a fresh one.
   */
  public void loadSteroidsApplication() {
    if (this.getSteroidsApplication() == null) {
      setSteroidsApplication(new SteroidsApplication(this));

      // The legacy JSON is loaded before the GalviRex JSON, and the description is complete before
      // initializeWith receives it.
      ApplicationDescription applicationDescription = new ApplicationDescription(this, this.isLoadedFromAssets());
      applicationDescription.loadLegacyJsonFromAssets();
      applicationDescription.loadGalviRexJson();

      this.getSteroidsApplication().initializeWith(applicationDescription);
      // The web view factory is handed over after initializeWith and before finishInitialization,
      // which receives this application.
      this.getSteroidsApplication().setAGWebViewFactory(getAGWebViewFactory());
      this.getSteroidsApplication().finishInitialization(this);
    }
  }

  @Override
  public FileInputStream openFileInput(String filePath) throws FileNotFoundException {
    FileInputStream returnVal = null;
    
    // Any failure from the platform lookup is swallowed here so the fallback below gets a chance;
    // only a miss on every path surfaces as FileNotFoundException.
    try {
      returnVal = super.openFileInput(filePath);
    } catch (Exception e) {}

    if (returnVal == null) {
      returnVal = loadFileFromAssetsOrSteroidsApp(filePath);
    }

    if (returnVal == null) {
      throw new FileNotFoundException(filePath);
    }

    return returnVal;
  }

  private FileInputStream loadFileFromAssetsOrSteroidsApp(String filePath) {
    ApplicationDescription applicationDescription = this.getSteroidsApplication().getApplicationDescription();
    List<String> possiblePathList = applicationDescription.getPossibleFilePaths(filePath);

    // Candidates are tried in the order the description returns them, and the first stream that
    // opens wins.
    for ( String possiblePath : possiblePathList ) {
      FileInputStream inputStream = loadFileInputStream(possiblePath);
      if ( null != inputStream ) {
        return inputStream;
      }
    }

    return null;
  }

  private FileInputStream loadFileInputStream(String filePath) {
    FileInputStream returnVal = tryAssetsOpenFd(filePath);

    if (returnVal == null) {
      returnVal = tryFileSystem(filePath);
    }

    return returnVal;
  }

  protected FileInputStream tryFileSystem(String filePath) {
    File f = new File(filePath);
    if (f.exists()) {
      try {
        return new FileInputStream(f);
      } catch (FileNotFoundException fnfe) {
      }
    }

    return null;
  }

  protected FileInputStream tryAssetsOpenFd(String filePath) {
    // Assets come from the current activity, so this throws EmptyStackException when no activity
    // is registered; a failure to open the asset itself is swallowed and yields null.
    AssetManager mngr = getCurrentActivity().getAssets();

    try {
      AssetFileDescriptor fd = mngr.openFd(filePath);
      return fd.createInputStream();
    } catch (IOException ioe) {
    }

    return null;
  }

  public Activity getCurrentActivity() {
    return mActivities.peek();
  }

  /**
   * An activity already in the stack is not moved to the top: with A and then B registered,
   * calling this again for A leaves B current.
   */
  public void setCurrentActivity(Activity activity) {
    if (!mActivities.contains(activity)) {
      mActivities.push(activity);
    }
  }

  public void removeCurrentActivity(Activity activity) {
    mActivities.remove(activity);
  }

  public boolean isLastActivity(Activity activity) {
    return mActivities.size() == 1 && mActivities.contains(activity);
  }

  @Override
  public Context getApplicationContext() {
    return this;
  }
}
