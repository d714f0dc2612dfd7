// Stand-in for Apache Cordova 3.x (not served by any registry): the members this project calls.
package org.apache.cordova;

import org.json.JSONObject;

import java.util.LinkedList;

/**
 * Messages from native code waiting for the page, each a JavaScript statement. The page takes them
 * as the answer of its next exec call.
 */
public class NativeToJsMessageQueue {

    private final LinkedList<String> mQueue = new LinkedList<String>();

    public NativeToJsMessageQueue(CordovaWebView webView, CordovaInterface cordova) {
    }

    /**
     * Queues cordova.callbackFromNative(callbackId, success, status, [message], keepCallback).
     */
    public synchronized void addPluginResult(PluginResult result, String callbackId) {
        boolean success = result.getStatus() == PluginResult.Status.OK
                || result.getStatus() == PluginResult.Status.NO_RESULT;
        // keepCallback is always false here, whereas Cordova takes it from the result.
        mQueue.add("cordova.callbackFromNative(" + JSONObject.quote(callbackId) + "," + success + ","
                + result.getStatus().ordinal() + ",[" + JSONObject.quote(result.getMessage()) + "],false);");
    }

    public synchronized void addJavaScript(String statement) {
        mQueue.add(statement);
    }

    public synchronized void reset() {
        mQueue.clear();
    }

    /**
     * Takes every queued message, joined into one script; null when none waits.
     */
    public synchronized String popAndEncode() {
        if (mQueue.isEmpty()) {
            return null;
        }
        StringBuilder script = new StringBuilder();
        while (!mQueue.isEmpty()) {
            script.append(mQueue.removeFirst());
        }
        return script.toString();
    }
}
