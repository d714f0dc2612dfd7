/*
 * Declares the web view contract that Cordova code relies on. It extends AGWebViewInterface with
 * plugin messaging, JavaScript execution, button binding, activity lifecycle hooks, and view and
 * navigation operations. AGWebView implements it and backs the navigation methods by delegating to
 * its Android WebView.
 */
package org.apache.cordova;

import android.view.View;
import android.view.ViewParent;
import android.webkit.WebChromeClient;

import com.galvirex.ui.webview.AGWebViewInterface;

import java.util.HashMap;

public interface CordovaWebViewInterface extends AGWebViewInterface {

    // -- Cordova specific methods

    public void sendPluginResult(PluginResult pluginResult, String callbackId);

    public void sendJavascript(String statement);

    public void showWebPage(String url, boolean openExternal, boolean clearHistory, HashMap<String, Object> params);

    public void hideCustomView();

    public void showCustomView(View view, WebChromeClient.CustomViewCallback callback);

    public NativeToJsMessageQueue getNativeToJsMessageQueue();

    public PluginManager getPluginManager();

    public void postMessage(String id, Object data);

    /**
     * Two overloads: one takes only the override flag, and the other also names the button.
     */
    public void bindButton(boolean override);
    public void bindButton(String button, boolean override);
    public boolean isBackButtonBound();
    public void handleActivityDestroy();
    /**
     * keepRunning is passed on both pause and resume; resume also receives whether the view is
     * active.
     */
    public void handleActivityPause(boolean keepRunning);
    public void handleActivityResume(boolean keepRunning, boolean isActive);

    public CordovaResourceApi getResourceApi();

    // -- View and navigation methods

    public boolean backHistory();

    public void clearCache(boolean includeDiskFiles);

    public void clearHistory();

    public ViewParent getParent();

    public String getUrl();

    public int getVisibility();

    /**
     * Redeclared so that loadUrl appears in this interface's own method list while still
     * overriding the one in AGWebViewInterface.
     */
    @Override
    public void loadUrl(String url);

    public void reload();

    public void setNetworkAvailable(boolean networkAvailable);

    public void setVisibility(int visibility);
}
