package com.galvirex.api;

import android.util.Log;

import java.util.Hashtable;
import java.util.Map;

/**
 * Runs each API call on the UI thread with the handler bound to its method name.
 */
public class Dispatcher {

  private static final String TAG = Dispatcher.class.getName();

  private static Dispatcher sInstance;

  /**
   * Hashtable throws NullPointerException on a null key or value, so binding a null handler, or
   * dispatching a call whose name is null, throws instead of failing the call.
   */
  private Map<String, ApiHandler> mHandlers = new Hashtable<String, ApiHandler>();

  public static synchronized Dispatcher getInstance() {
    if (sInstance == null) {
      sInstance = new Dispatcher();
    }
    return sInstance;
  }

  /**
   * Binds each handler of the group under its name.
   */
  public void bind(ApiGroupBase apiGroup) {
    // A name bound earlier is replaced by the group's handler of the same name.
    mHandlers.putAll(apiGroup.getApiHandlers());
  }

  public void bind(String name, ApiHandler apiHandler) {
    mHandlers.put(name, apiHandler);
  }

  /**
   * A method that nothing is bound to fails the call; so does a RuntimeException thrown by the
   * handler.
   */
  public void dispatch(final CallContextInterface callContext) {
    // Looked up on the calling thread before the hop to the UI thread, so a handler bound after
    // this is not used for this call.
    final ApiHandler apiHandler = mHandlers.get(callContext.getName());
    callContext.getAGContextAware().getCurrentActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (apiHandler == null) {
          callContext.fail("No API method found with the name: " + callContext.getName());
          return;
        }
        try {
          apiHandler.call(callContext);
        } catch (RuntimeException e) {
          Log.e(TAG, "API method " + callContext.getName() + " failed", e);
          callContext.fail(e);
        }
      }
    });
  }
}
