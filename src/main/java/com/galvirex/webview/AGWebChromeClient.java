/*
 * Holds the AGWebView it serves; every WebChromeClient callback keeps its default behaviour.
 */
package com.galvirex.webview;

import android.webkit.WebChromeClient;

/**
 * Chrome client of an AGWebView.
 */
public class AGWebChromeClient extends WebChromeClient {

    private AGWebView mWebView;

    public AGWebChromeClient(AGWebView webView) {
        mWebView = webView;
    }
}
