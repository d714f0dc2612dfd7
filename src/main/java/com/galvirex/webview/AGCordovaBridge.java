package com.galvirex.webview;

import org.apache.cordova.ExposedJsApi;
import org.apache.cordova.NativeToJsMessageQueue;
import org.apache.cordova.PluginManager;

/**
 * The Cordova bridge that AGWebView exposes to its page as _cordovaNative.
 */
public class AGCordovaBridge extends ExposedJsApi {

    public AGCordovaBridge(PluginManager pluginManager, NativeToJsMessageQueue jsMessageQueue) {
        // Only passes the plugin manager and queue to ExposedJsApi, which handles the page's
        // calls.
        super(pluginManager, jsMessageQueue);
    }
}
