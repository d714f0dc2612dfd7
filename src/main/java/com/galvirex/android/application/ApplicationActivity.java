/*
 * Base activity that hosts the shared application in a full-screen frame layout. onCreate
 * registers the activity with the application, builds the root view with a splash image on it,
 * loads or reuses the shared SteroidsApplication, records a launch URL, sets up Cordova and then
 * builds the view stack. Lifecycle callbacks re-register the activity as current and fire named
 * events through EventService. onDestroy tears the shared application down when this was the only
 * registered activity. The Application object must implement AGAndroidApplicationInterface and
 * AGContextAwareInterface, because both are reached through casts.
 */
package com.galvirex.android.application;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galvirex.app.AGContextAwareInterface;
import com.galvirex.app.CordovaFacade;
import com.galvirex.app.SteroidsApplicationActivityInterface;
import com.galvirex.app.SteroidsApplicationInterface;
import com.galvirex.event.EventService;
import com.galvirex.ui.AGFrameLayout;
import com.galvirex.ui.animation.AnimationContext;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * Provides a basic implementations for a steroids application android activity.
 * 
 */
abstract public class ApplicationActivity extends Activity implements
    SteroidsApplicationActivityInterface {

  protected static final String TAG = ApplicationActivity.class.getName();
  private AGFrameLayout mFrameLayout;
  private ImageView mSplashView;

  private static final String REQUEST_CODE = "requestCode";
  private static final String RESULT_CODE = "resultCode";
  private static final String DATA = "data";

  /** Called when the activity is first created. */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Registered before loading, so lookups that reach getCurrentActivity, such as asset reads in
    // openFileInput, find an activity on the stack.
    this.getAGAndroidApplication().setCurrentActivity(this);

    // The root view must exist before the splash is added to it, and the application must be
    // loaded before the startup URL and Cordova steps, because both read it.
    this.createRootView();
    this.displaySplashScreen();
    this.loadSteroidsApplication();
    checkForStartUpUrl();
    this.initCordova();
    EventService.getInstance().fireEvent("ActivityOnCreate", savedInstanceState);
    this.setContentView(mFrameLayout);
    this.getSteroidsApplication().createViewStack();
  }

  private void checkForStartUpUrl() {
    // A launch through a data URI, such as a link intent, stores the full URI string as the
    // startup URL; an intent without data leaves the description unchanged.
    Uri incomingUrl = this.getIntent().getData();
    if (incomingUrl != null) {
      String startUpUrl = incomingUrl.toString();
      Log.d(TAG, "(startUpUrl) -> Application started from URL: " + startUpUrl);
      this.getSteroidsApplication().getApplicationDescription().setStartUpUrl(startUpUrl);
    } else {
      Log.d(TAG, "(startUpUrl) ->  No startUpUrl present !");
    }
  }

  protected void initCordova() {
    new CordovaFacade((AGContextAwareInterface) this.getApplication(), this.getSteroidsApplication());
  }

  protected void createRootView() {
    mFrameLayout = new AGFrameLayout(this);
    mFrameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
  }

  public FrameLayout getRootView() {
    return mFrameLayout;
  }

  @Override
  public void addView(View view) {
    // Index 0 places each new view behind all existing children, so the splash added in onCreate
    // stays on top until hideSplashScreen fades it.
    mFrameLayout.addView(view, 0);
  }

  @Override
  public void hideSplashScreen() {
    AnimationContext.util.fadeOut(mSplashView);
  }

  @Override
  public void showSplashScreen() {
    AnimationContext.util.fadeIn(mSplashView);
  }

  private void displaySplashScreen() {
    mSplashView = getSplashView();
    mFrameLayout.addView(mSplashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
  }

  private ImageView getSplashView() {
    ImageView iv = new ImageView(this);
    iv.setImageResource(R.drawable.splashscreen);
    iv.setScaleType(ImageView.ScaleType.FIT_XY);
    return iv;
  }

  protected void loadSteroidsApplication() {
    this.getAGAndroidApplication().loadSteroidsApplication();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Re-registering does nothing for an activity already on the stack, so this only matters if it
    // was removed.
    this.getAGAndroidApplication().setCurrentActivity(this);
    EventService.getInstance().fireEvent("ActivityOnStart");
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // The result arguments reach listeners as one map under the keys requestCode, resultCode and
    // data; data may be null.
    Map<String, Object> eventContext = new HashMap<String, Object>();
    eventContext.put(REQUEST_CODE, requestCode);
    eventContext.put(RESULT_CODE, resultCode);
    eventContext.put(DATA, data);

    EventService.getInstance().fireEvent("ActivityOnActivityResult", eventContext);
  }

  @Override
  protected void onResume() {
    super.onResume();
    this.getAGAndroidApplication().setCurrentActivity(this);
    EventService.getInstance().fireEvent("ActivityOnResume");
  }

  @Override
  protected void onPause() {
    super.onPause();
    EventService.getInstance().fireEvent("ActivityOnPause");
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    Log.d(TAG, "onDestroy()");
    EventService.getInstance().fireEvent("ActivityOnDestroy");
    // The shared Steroids application is destroyed and cleared with the last activity, so the next
    // activity to be created loads a new one.
    if (this.getAGAndroidApplication().isLastActivity(this)) {
      this.getSteroidsApplication().destroy();
      this.getAGAndroidApplication().setSteroidsApplication(null);
    }
    Log.d(TAG, "onDestroy() -> will clearCurrentActivityReference");
    // Removal comes after the isLastActivity check, because once this activity is removed it no
    // longer counts and the shared application would not be destroyed.
    this.clearCurrentActivityReference();
  }

  private void clearCurrentActivityReference() {
    Log.d(TAG, "Removing this activity from the application as the current activity.");
    this.getAGAndroidApplication().removeCurrentActivity(this);
  }

  protected AGAndroidApplicationInterface getAGAndroidApplication() {
    // Throws ClassCastException if the manifest's application class does not implement
    // AGAndroidApplicationInterface.
    return (AGAndroidApplicationInterface) this.getApplication();
  }

  protected SteroidsApplicationInterface getSteroidsApplication() {
    return this.getAGAndroidApplication().getSteroidsApplication();
  }

}
