package com.galvirex.webview;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.galvirex.api.CallContext;
import com.galvirex.api.Dispatcher;
import com.galvirex.api.webview.WebViewBridgeInterface;
import com.galvirex.app.AGContextAwareInterface;
import com.galvirex.json.AGJsonObject;

/**
 * The bridge that AGWebView exposes to its page as FreshAndroidAPIBridge: each call from the page
 * is dispatched to its API handler, and the answers come back to the page's callbacks.
 */
public class AGWebViewBridge implements WebViewBridgeInterface {

    private static final String TAG = AGWebViewBridge.class.getName();

    private AGContextAwareInterface mAGContextAware;
    private AGWebView mWebView;
    private Dispatcher mDispatcher;

    public AGWebViewBridge(AGContextAwareInterface aGContextAware, AGWebView webView, Dispatcher dispatcher) {
        mAGContextAware = aGContextAware;
        mWebView = webView;
        mDispatcher = dispatcher;
    }

    /**
     * Takes the JSON of one call, e.g. {"method": "openLayer", "parameters": {...}, "callbacks":
     * {"success": "cb1", "failure": "cb2", "recurring": "cb3"}}.
     */
    @JavascriptInterface
    public void send(String message) {
        // Logs the whole message, parameters included.
        Log.d(TAG, "send(" + message + ")");
        // Runs on a WebView background thread, not the UI thread; the bridge is passed along so
        // handlers answer through sendCallback.
        mDispatcher.dispatch(new CallContext(mAGContextAware, this, mWebView, new AGJsonObject(message)));
    }

    /**
     * Runs window['callbackId'](parameters) in the page; nothing without a callback id.
     */
    @Override
    public void sendCallback(String callbackId, AGJsonObject parameters) {
        // A null id means the page gave no callback for this outcome.
        if (callbackId != null) {
            // The parameters are inserted through toString and must form a JavaScript expression:
            // cb1 with {"a":1} runs window['cb1']({"a":1});
            mWebView.executeJavascript("window['" + callbackId + "'](" + parameters + ");");
        }
    }
}
