/*
 * Supplies the WebViewClient used by AGWebView. Page start, finish and error callbacks first run
 * the default handling and then the matching handlers of this class and its base. Requests to
 * localhost are answered from local resources instead of the network.
 */
package com.galvirex.webview;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvirex.android.application.AGAndroidApplication;
import com.galvirex.app.AGContextAwareInterface;
import com.galvirex.app.AGWebViewClientBase;

import java.io.InputStream;

import org.apache.cordova.CordovaWebViewInterface;

public class AGWebViewClient extends AGWebViewClientBase {

    private static final String TAG = AGWebViewClient.class.getName();

    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public void onReceivedError(final WebView webView, final int errorCode, final String description, final String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            AGWebViewClient.this.onReceivedError(webView, errorCode, description, failingUrl);
        }

        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            AGWebViewClient.this.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            AGWebViewClient.this.onPageFinished(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String urlString) {
            WebResourceResponse response = null;

            Uri url = Uri.parse(urlString);

            // Only localhost requests are intercepted; for anything else null is returned and the
            // WebView loads the URL itself.
            if (isLocalhostRequest(url)) {
                InputStream inputStream = getResource(url);
                if(inputStream != null) {
                    // The content type is chosen from the URL path alone, without the query.
                    String contentType = getContentType(url.getPath());
                    response = respondWith(inputStream, contentType);
                } else {
                    //Use 404 if file not found
                    Log.d(TAG, "Returning 404 for " + urlString);
                    // A response with no data still replaces the network load, so a missing local
                    // file is never fetched from elsewhere.
                    response = respondWith(null, "text/plain");
                }

            }

            return response;
        }

        @TargetApi(11)
        private WebResourceResponse respondWith(InputStream data, String contentType) {
            // ENCODING is declared for every response, including the empty one.
            return new WebResourceResponse(contentType, ENCODING, data);
        }


    };

    public AGWebViewClient(AGContextAwareInterface contextAware, CordovaWebViewInterface cordovaWebView) {
        // The application context must be an AGAndroidApplication, or the cast throws.
        super(contextAware, ((AGAndroidApplication) contextAware.getApplicationContext()).getSteroidsApplication(), cordovaWebView);
    }

    public WebViewClient getWebViewClient() {
        return mWebViewClient;
    }

}
