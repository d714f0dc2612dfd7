/*
 * Builds a RunningApp and finishes the page load of each web view it reports. It prints the root
 * view tree twice, around a four-second advance, so the splash's hidden state shows in the second
 * print. Last, it fetches the start page's response through the page's web view client. The print
 * helper walks the views depth first, indenting two spaces per level.
 */
package com.galvirex;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.widget.ImageView;

import com.galvirex.webview.AGWebView;

import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app: launches its launcher activity on the bundled app, lets the browser finish the
 * pages, and prints what the first screen holds. Run with mvn -q test -Dtest=StartApp (the README's
 * start command); the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        RunningApp app = RunningApp.start();
        System.out.println("Started " + app.activity.getClass().getName());
        for (AGWebView webView : app.webViews()) {
            app.finishLoading(webView);
        }
        print(app.activity.getRootView(), "");
        app.advance(4000);
        System.out.println("After the splash screen fades:");
        print(app.activity.getRootView(), "");
        // The start page is looked up by the start URL in the application description, so this
        // follows whatever the bundled settings name.
        AGWebView start = app.webView(app.steroids().getApplicationDescription().getStartUrl());
        // Asking the client to intercept the page's own URL returns the response the client would
        // hand the browser for it.
        WebResourceResponse page = RunningApp.client(start).shouldInterceptRequest(RunningApp.inner(start), RunningApp.url(start));
        System.out.println("The start page " + RunningApp.url(start) + " (" + page.getMimeType() + "):");
        // The body is decoded as UTF-8 whatever the response declares.
        System.out.println(IOUtils.toString(page.getData(), StandardCharsets.UTF_8));
    }

    private static void print(View view, String indent) {
        String line = indent + view.getClass().getSimpleName();
        if (view instanceof AGWebView) {
            line += " showing " + RunningApp.url((AGWebView) view);
        } else if (view instanceof ImageView) {
            line += " (the splash screen)";
        }
        // A view counts as hidden when it is not visible or fully transparent, which is how the
        // faded splash shows up in the second print.
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0) {
            line += " hidden";
        }
        System.out.println(line);
        // Recursion stops at AGWebView, so only the URL it shows is printed and never its inner
        // views.
        if (view instanceof ViewGroup && !(view instanceof AGWebView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
