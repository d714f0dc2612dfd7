/*
 * Builds AGWebView instances wired to a Cordova facade that shares this factory's context and the
 * Steroids application.
 */
package com.galvirex.webview;

import com.galvirex.android.application.AGAndroidApplicationInterface;
import com.galvirex.app.AGContextAwareInterface;
import com.galvirex.app.CordovaFacade;
import com.galvirex.app.SteroidsApplicationInterface;
import com.galvirex.ui.webview.AGWebViewFactoryInterface;
import com.galvirex.ui.webview.AGWebViewInterface;

import org.apache.cordova.CordovaWebView;

/*
Custom WebViewFactory that creates AGWebView
 */
public class AGWebViewFactory implements AGWebViewFactoryInterface {

    private final AGContextAwareInterface mAGContextAware;

    public AGWebViewFactory(AGContextAwareInterface agContextAware) {
        mAGContextAware = agContextAware;
    }

    public AGWebViewInterface createWebView(String url) {

        // The facade is created first because the web view takes it as its CordovaInterface. Only
        // after the view exists and has started loading is the view handed back to the facade,
        // completing the two-way link.
        CordovaFacade cordovaInterface = new CordovaFacade(mAGContextAware, getSteroidsApplication());
        AGWebViewInterface webView = new AGWebView(mAGContextAware, cordovaInterface);
        webView.loadUrl(url);
        cordovaInterface.setCordovaWebView((CordovaWebView) webView);

        return webView;
    }

    private SteroidsApplicationInterface getSteroidsApplication() {
        return getAGAndroidApplication().getSteroidsApplication();
    }

    private AGAndroidApplicationInterface getAGAndroidApplication() {
        // The application context must implement AGAndroidApplicationInterface, or the cast
        // throws.
        return (AGAndroidApplicationInterface)mAGContextAware.getApplicationContext();
    }
}
