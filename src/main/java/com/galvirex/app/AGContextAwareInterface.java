package com.galvirex.app;

import android.app.Activity;
import android.content.Context;

/**
 * Gives access to the current activity and the application context without holding either.
 */
public interface AGContextAwareInterface {

  /**
   * The activity on top, which web views and dialogs are created on.
   */
  public Activity getCurrentActivity();

  /**
   * GetApplicationPath casts this to Application, so it has to return one.
   */
  public Context getApplicationContext();

}
