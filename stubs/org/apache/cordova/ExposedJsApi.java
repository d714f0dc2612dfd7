// Stand-in for Apache Cordova 3.x (not served by any registry): the members this project calls.
package org.apache.cordova;

import android.webkit.JavascriptInterface;

/**
 * The bridge that the page's Cordova calls go through.
 */
public class ExposedJsApi {

    private final PluginManager mPluginManager;
    private final NativeToJsMessageQueue mJsMessageQueue;

    public ExposedJsApi(PluginManager pluginManager, NativeToJsMessageQueue jsMessageQueue) {
        mPluginManager = pluginManager;
        mJsMessageQueue = jsMessageQueue;
    }

    /**
     * Runs the call and answers with the messages waiting for the page.
     */
    @JavascriptInterface
    public String exec(String service, String action, String callbackId, String arguments) {
        mPluginManager.exec(service, action, callbackId, arguments);
        return mJsMessageQueue.popAndEncode();
    }
}
