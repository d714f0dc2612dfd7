// Stand-in for Apache Cordova 3.x (not served by any registry): the members this project calls.
package org.apache.cordova;

/**
 * Runs the plugin calls of one web view. This project registers no plugin, so every call answers
 * its callback with a class-not-found error.
 */
public class PluginManager {

    private final CordovaWebView mApp;
    private final CordovaInterface mCordova;

    public PluginManager(CordovaWebView app, CordovaInterface cordova) {
        mApp = app;
        mCordova = cordova;
    }

    /**
     * There are no plugins to load.
     */
    public void init() {
    }

    /**
     * A new page has started: there are no plugins to reset.
     */
    public void onReset() {
    }

    public void exec(String service, String action, String callbackId, String rawArgs) {
        mApp.sendPluginResult(new PluginResult(PluginResult.Status.CLASS_NOT_FOUND_EXCEPTION), callbackId);
    }

    /**
     * Hands the message to the Cordova host.
     */
    public Object postMessage(String id, Object data) {
        return mCordova.onMessage(id, data);
    }
}
