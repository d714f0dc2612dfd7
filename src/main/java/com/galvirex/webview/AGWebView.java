/*
 * Wraps an Android WebView as a Cordova-capable view. The constructor builds the WebView, applies
 * its settings and clients and adds it to the parent view. It then exposes two JavaScript bridges,
 * one for the Steroids API and one for Cordova's native calls. Key events go first to the view
 * stack, then to this class's own handlers, and only then to the WebView's default handling. Most
 * public methods delegate directly to the wrapped WebView; loadUrl first rewrites paths that the
 * client reports as having an Android-prefixed variant. After destroy the WebView reference is
 * null, so only the timer methods may still be called.
 */
package com.galvirex.webview;

import android.annotation.TargetApi;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.galvirex.api.Dispatcher;
import com.galvirex.app.AGContextAwareInterface;
import com.galvirex.app.EventDelegateResult;
import com.galvirex.cordova.AGCordovaWebView;
import com.galvirex.json.AGJsonObject;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.ExposedJsApi;
import org.apache.cordova.LOG;

public class AGWebView extends AGCordovaWebView {

    private WebView mWebView;
    /**
     * Field initializers run once super(...) has returned, so mAGContextAware is read after the
     * superclass constructor has finished; configure later installs this object's WebViewClient on
     * mWebView.
     */
    private AGWebViewClient mAGWebViewClient = new AGWebViewClient(mAGContextAware, this);

    public AGWebView(AGContextAwareInterface agContext, CordovaInterface ci) {
        super(agContext, ci);
        // createWebView must run first, since configure, addWebView and both attach methods use
        // mWebView; the bridges are attached last, after the settings have enabled JavaScript.
        createWebView();
        configure();

        addWebView(mWebView);

        attachSteroidsApi();
        attachCordovaApi();
    }

    @Override
    public void destroy() {
        super.destroy();
        // The view is hidden before it is destroyed, and then the fields are cleared, so later
        // calls other than pauseTimers and resumeTimers would hit a null mWebView.
        mWebView.setVisibility(View.GONE);
        mWebView.destroy();
        mWebView = null;
        mAGWebViewClient = null;
    }

    @Override
    public void enableTouch() {
        mWebView.setOnTouchListener(null);
    }

    @Override
    public void disableTouch() {
        // A listener that returns true consumes every touch event, so the WebView receives none
        // until enableTouch removes the listener.
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d(TAG, "disableTouch() -> intercepted touch event, while web view touch is disabled");
                return true;
            }
        });
    }

    /**
     * Creates the javascriptinterface used for Steroids interface
     */
    @Override
    protected void attachSteroidsApi() {
        mWebViewBridge = new AGWebViewBridge(mAGContextAware, this, Dispatcher.getInstance());
        // Pages reach the bridge object as the global FreshAndroidAPIBridge; the same object is
        // also kept in mWebViewBridge.
        mWebView.addJavascriptInterface(mWebViewBridge, "FreshAndroidAPIBridge");
    }

    public void attachCordovaApi() {
        // The superclass setup runs before the bridge is built from pluginManager and
        // mCordovaJsMessageQueue; pages see the bridge as _cordovaNative.
        super.configureCordovaApi();
        ExposedJsApi exposedJsApi = new AGCordovaBridge(pluginManager, mCordovaJsMessageQueue);
        mWebView.addJavascriptInterface(exposedJsApi, "_cordovaNative");
    }

    private void createWebView() {
        mWebView = new WebView(mAGContextAware.getCurrentActivity()) {
            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                // The view stack gets the event first; only a NOT_HANDLED result falls through to
                // handleOnKeyDownEvent.
                EventDelegateResult result = getViewStack().delegateOnKeyDown(keyCode, event);

                if (result == EventDelegateResult.NOT_HANDLED) {
                    result = handleOnKeyDownEvent(keyCode, event);
                }

                // BUBBLE returns false so the event propagates past this view, and NO_BUBBLE
                // returns true to consume it. Any other result uses the WebView's default
                // handling; for example, if both steps return NOT_HANDLED, the key goes to
                // super.onKeyDown.
                return result == EventDelegateResult.BUBBLE ? false : (result == EventDelegateResult.NO_BUBBLE ? true : super.onKeyDown(keyCode, event));
            }

            @Override
            public boolean onKeyUp(int keyCode, KeyEvent event) {
                // Same routing as onKeyDown, applied to key releases.
                EventDelegateResult result = getViewStack().delegateOnKeyUp(keyCode, event);

                if (result == EventDelegateResult.NOT_HANDLED) {
                    result = handleOnKeyUpEvent(keyCode, event);
                }

                return result == EventDelegateResult.BUBBLE ? false : (result == EventDelegateResult.NO_BUBBLE ? true : super.onKeyUp(keyCode, event));
            }

            @Override
            public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
              InputConnection superInputConnection = super.onCreateInputConnection(outAttrs);
              // Only a real connection is wrapped in AGInputConnectionWrapper; a null from the
              // WebView is returned as it is.
              if (superInputConnection != null) {
                return AGWebView.this.new AGInputConnectionWrapper(superInputConnection);
              } else {
                return null;
              }
            }
        };
    }

    @Override
    public AGJsonObject getWebViewContext() {
        AGJsonObject jsonObject = new AGJsonObject();
        jsonObject.put("id", getWebViewId());
        jsonObject.put("uuid", getWebViewUuid());
        // location is whatever the WebView currently reports, which is null before any page has
        // loaded.
        jsonObject.put("location", mWebView.getUrl());
        return jsonObject;
    }

    protected void configure() {
        // The client's inner WebViewClient receives page lifecycle callbacks and serves
        // intercepted localhost requests.
        mWebView.setWebViewClient(mAGWebViewClient.getWebViewClient());

        WebSettings s = mWebView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setJavaScriptCanOpenWindowsAutomatically(true);
        s.setAllowFileAccess(true);
        s.setGeolocationEnabled(true);

        // The file-URL access restrictions apply only from API 16, where those setters exist.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            configureJellyBeanOrHigher(s);
        }

        enableLocalStorage(s);

        AGWebChromeClient webChromeClient = new AGWebChromeClient(this);
        mWebView.setWebChromeClient(webChromeClient);

        // Remote debugging of web contents is left to debuggable builds.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT
                && (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            enableDebugging();
        }
    }

    private void enableLocalStorage(WebSettings s) {
        //Set up the HTML5 local storage in Android WebView
        s.setDomStorageEnabled(true);
        s.setDatabaseEnabled(true);

        // Deprecated in API level 19
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            // Before API 19 the database path is set explicitly, pointing into the app's own
            // databases directory.
            s.setDatabasePath("/data/data/" + getContext().getPackageName() + "/databases/");
        }
    }

    @TargetApi(16)
    private void configureJellyBeanOrHigher(WebSettings s) {
        // file:// pages may read neither other files nor other origins
        s.setAllowFileAccessFromFileURLs(false);
        s.setAllowUniversalAccessFromFileURLs(false);
    }

    @TargetApi(19)
    private void enableDebugging() {
        WebView.setWebContentsDebuggingEnabled(true);
    }

    @Override
    public void loadUrl(String url) {
        if (mAGWebViewClient.hasFileWithAndroidPrefix(url)) {
            // Only the path takes the variant's name; the query and fragment stay as they are.
            Uri uri = Uri.parse(url);
            url = uri.buildUpon().encodedPath(mAGWebViewClient.getUrlWithAndroidPrefix(uri.getEncodedPath())).build().toString();
        }

        // The rewritten URL, not the caller's original, is both loaded and recorded by
        // setLoadedUrl.
        mWebView.loadUrl(url);
        setLoadedUrl(url);
    }

    public void setNetworkAvailable(boolean isOnline) {
        mWebView.setNetworkAvailable(isOnline);
    }

    public boolean startOfHistory() {
        // Fetch the current item in history (copy of history, so won't change from user initiated history changes)
        WebBackForwardList currentList = mWebView.copyBackForwardList();
        // Get the item in the first position in history
        WebHistoryItem i = currentList.getItemAtIndex(0);
        // With an empty history, index 0 yields null and the method returns false; otherwise it
        // returns true only when the current page is the first history entry.
        if (i != null) {
            String url = i.getUrl();
            String currentUrl = mWebView.getUrl();
            LOG.d(TAG, "The current URL is: " + currentUrl);
            LOG.d(TAG, "The URL at item 0 is: " + url);
            return currentUrl.equals(url);
        } else {
            return false;
        }
    }

    public String getUrl() {
        return mWebView.getUrl();
    }

    public void goBack() {
        mWebView.goBack();
    }

    public void clearCache(boolean includeDiskFiles) {
        mWebView.clearCache(includeDiskFiles);
    }

    public void clearHistory() {
        // Posted to the UI thread, unlike the other delegating methods, which run on the caller's
        // thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.clearHistory();
            }
        });
    }

    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    public boolean backHistory() {
        // Returns true only when there was a page to go back to and navigation was started.
        if (canGoBack()) {
            goBack();
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void pauseTimers() {
        // Checked against the null that destroy leaves behind.
        if(mWebView != null) {
            mWebView.pauseTimers();
        }
    }

    @Override
    protected void resumeTimers() {
        if(mWebView != null) {
            mWebView.resumeTimers();
        }
    }

    @Override
    public void reload() {
        mWebView.reload();
    }
}
