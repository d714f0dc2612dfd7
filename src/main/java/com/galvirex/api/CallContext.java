/*
 * Wraps one call arriving from a web view: the JSON message names the method and carries callback
 * ids under callbacks.success, callbacks.failure and callbacks.recurring. Reporting a result
 * builds a ResponseItem with the matching callback id, the parameters and the bridge, and queues
 * it on RESPONSE_THREAD, one thread shared by every context. That thread starts on the first
 * queued response and then loops, taking items off the top of a stack and sending each one through
 * its bridge's sendCallback.
 */
package com.galvirex.api;

import com.galvirex.api.webview.WebViewBridgeInterface;
import com.galvirex.app.AGContextAwareInterface;
import com.galvirex.json.AGJsonObject;
import com.galvirex.ui.webview.AGWebViewInterface;

import java.util.Stack;

/**
 * Representation of one JS interface call. Provides helper methods for triggering callbacks and
 * providing information about each API call.
 */
public class CallContext implements CallContextInterface {
  public static final String ERROR_DESCRIPTION = "errorDescription";

  public static final String CALLBACKS_FAILURE = "callbacks.failure";
  public static final String CALLBACKS_SUCCESS = "callbacks.success";
  public static final String CALLBACKS_RECURRING = "callbacks.recurring";

  public static final String METHOD = "method";

  private AGWebViewInterface mWebView;
  private WebViewBridgeInterface mWebViewBridge;
  private AGJsonObject mMessage;
  private String mName;

  private AGContextAwareInterface mAGContextAware;

  public CallContext(AGContextAwareInterface aGContextAware, WebViewBridgeInterface webViewBridge,
      AGWebViewInterface webView, AGJsonObject message) {
    mAGContextAware = aGContextAware;
    mWebViewBridge = webViewBridge;
    mWebView = webView;
    mMessage = message;
    // The method name is read once at construction, so later changes to the message do not change
    // getName.
    mName = mMessage.getString(METHOD);
  }

  @Override
  public AGWebViewInterface getWebView() {
    return mWebView;
  }

  public WebViewBridgeInterface getWebViewBridge() {
    return mWebViewBridge;
  }

  @Override
  public AGJsonObject getMessage() {
    return mMessage;
  }

  @Override
  public void success() {
    // Sends an empty object, so the success callback still fires with no fields.
    success(new AGJsonObject());
  }

  @Override
  public void success(AGJsonObject parameters) {
    // The callback id is looked up from the message when the response is queued, not at
    // construction.
    RESPONSE_THREAD.queueResponse(new ResponseItem(mMessage.getString(CALLBACKS_SUCCESS), parameters, this.getWebViewBridge()));
  }

  @Override
  public void fail(AGJsonObject parameters) {
    RESPONSE_THREAD.queueResponse(new ResponseItem(mMessage.getString(CALLBACKS_FAILURE), parameters,this.getWebViewBridge()));
  }

  @Override
  public void fail(Exception exp) {
    AGJsonObject parameters = new AGJsonObject();
    // The description is whatever getMessage returns, which can be null for exceptions created
    // without a message.
    parameters.put(ERROR_DESCRIPTION, exp.getMessage());
    fail(parameters);
  }

  @Override
  public void fail(String description) {
    AGJsonObject parameters = new AGJsonObject();
    parameters.put(ERROR_DESCRIPTION, description);
    fail(parameters);
  }

  @Override
  public void recurring(AGJsonObject parameters) {
    RESPONSE_THREAD.queueResponse(new ResponseItem(mMessage.getString(CALLBACKS_RECURRING), parameters, this.getWebViewBridge()));
  }

  @Override
  public String getName() {
    return mName;
  }

  @Override
  public AGContextAwareInterface getAGContextAware() {
    return mAGContextAware;
  }

  public static final ResponseThread RESPONSE_THREAD = new ResponseThread();

  public static class ResponseThread extends Thread {
    private static final String TAG = ResponseThread.class.getName();

    /**
     * A stack makes delivery last-in first-out: if success and then recurring are queued before
     * the loop runs, recurring is sent first.
     */
    private Stack<ResponseItem> mResponseItems = new Stack<ResponseItem>();
    private boolean alive = true;
    private boolean started = false;

    public synchronized void queueResponse(ResponseItem responseItem) {
      // The item is pushed before start, so the thread's first pass already finds it.
      mResponseItems.push(responseItem);

      // Synchronized, so only the first of two concurrent first calls starts the thread.
      if (!started) {
        started = true;
        this.start();
      }
    }

    public void run() {
      while (alive) {
        if (mResponseItems.size() == 0) {
          // With nothing queued, the loop yields and checks again instead of blocking.
          yield();
        } else {
          ResponseItem responseItem = mResponseItems.pop();

          responseItem.getWebViewBridge().sendCallback(responseItem.getCallBackId(), responseItem.getParameters());
        }
      }
    }
    public void clear() {
      // Drops every pending response without sending it.
      synchronized(mResponseItems) {
        mResponseItems.clear();
      }
    }
  }
  /**
   * Captures the callback id, parameters and bridge at queue time, so delivery on the response
   * thread needs nothing else from the call context.
   */
  static class ResponseItem {
    private String mCallBackId;
    private WebViewBridgeInterface mWebViewBridge;
    private AGJsonObject mParameters;
    public ResponseItem(String callbackId, AGJsonObject parameters, WebViewBridgeInterface wvb) {
      mCallBackId = callbackId;
      mWebViewBridge = wvb;
      mParameters = parameters;
    }
    public String getCallBackId() {
      return mCallBackId;
    }
    public WebViewBridgeInterface getWebViewBridge() {
      return mWebViewBridge;
    }
    public AGJsonObject getParameters() {
      return mParameters;
    }
  }
}
