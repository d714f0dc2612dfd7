/*
 * Calls the application APIs from the start page and checks their effect on the activity. These
 * cover file paths, the locale and alert dialogs, window flags, the requested orientation and the
 * splash screen. Script broadcast is checked too, along with the calls a stand alone build rejects
 * or accepts without effect.
 */
package com.galvirex.api.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.galvirex.RunningApp;
import com.galvirex.json.AGJsonObject;
import com.galvirex.webview.AGWebView;

import java.io.File;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ApplicationServicesTest {

    private static final String INDEX = "http://localhost/index.html";

    /**
     * True when the given bit is set in the window's layout flags.
     */
    private static boolean flag(RunningApp app, int flag) {
        return (app.activity.getWindow().getAttributes().flags & flag) != 0;
    }

    @Test
    public void pathsLocaleAndAlert() {
        RunningApp app = RunningApp.start();
        AGWebView page = app.webView(INDEX);
        File files = app.activity.getFilesDir();

        AGJsonObject paths = app.await(app.call(page, "getApplicationPath", "{}") + ".success");
        // Both paths sit under the activity's files directory, in www and userFiles.
        assertEquals(new File(files, "www").getAbsolutePath(), paths.getString("applicationPath"));
        assertEquals(new File(files, "userFiles").getAbsolutePath(), paths.getString("userFilesPath"));
        assertEquals(Locale.getDefault().toString(), app.await(app.call(page, "getUserLocale", "{}") + ".success").getString("locale"));

        // Later lands on the neutral button, and clicking the negative button answers buttonIndex
        // 1, the position of No among the labels.
        String alert = app.call(page, "alert", "{\"title\": \"Delete\", \"message\": \"Sure?\", \"buttonLabels\": [\"Yes\", \"No\", \"Later\", \"Never\"]}");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Sure?", shadowOf(dialog).getMessage().toString());
        assertEquals("Later", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(1, (int) app.await(alert + ".success").getInteger("buttonIndex"));

        // With a message and no labels the dialog has a single OK button and the negative button
        // is gone.
        app.call(page, "alert", "{\"message\": \"Saved\"}");
        AlertDialog single = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("OK", single.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(View.GONE, single.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void windowFlagsOrientationAndSplashScreen() {
        RunningApp app = RunningApp.start();
        AGWebView page = app.webView(INDEX);

        // An empty argument object counts as disabling sleep, so the keep screen on flag is set;
        // passing disabled false clears it.
        assertEquals("success", app.outcome(app.call(page, "setSleepDisabled", "{}")));
        assertTrue(flag(app, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
        assertEquals("success", app.outcome(app.call(page, "setSleepDisabled", "{\"disabled\": false}")));
        assertEquals(false, flag(app, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
        assertEquals("success", app.outcome(app.call(page, "hideStatusBar", "{}")));
        assertTrue(flag(app, WindowManager.LayoutParams.FLAG_FULLSCREEN));
        assertEquals("success", app.outcome(app.call(page, "showStatusBar", "{}")));
        assertEquals(false, flag(app, WindowManager.LayoutParams.FLAG_FULLSCREEN));

        // landscapeLeft maps to reverse landscape; an unknown value fails and leaves the last
        // orientation in place.
        assertEquals("success", app.outcome(app.call(page, "setOrientation", "{\"orientation\": \"landscapeLeft\"}")));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, app.activity.getRequestedOrientation());
        assertEquals("failure: Invalid orientation parameter: sideways",
                app.outcome(app.call(page, "setOrientation", "{\"orientation\": \"sideways\"}")));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, app.activity.getRequestedOrientation());

        View splash = app.activity.getRootView().getChildAt(app.activity.getRootView().getChildCount() - 1);
        // Waiting four seconds lets the automatic fade finish first, so the later alpha changes
        // come from the API calls alone, each settling within a second.
        app.advance(4000);
        assertEquals("success", app.outcome(app.call(page, "setSplashScreenVisibility", "{\"visible\": true}")));
        app.advance(1000);
        assertEquals(1f, splash.getAlpha(), 0f);
        assertEquals("success", app.outcome(app.call(page, "setSplashScreenVisibility", "{\"visible\": false}")));
        app.advance(1000);
        assertEquals(0f, splash.getAlpha(), 0f);
    }

    @Test
    public void broadcastJavascriptRunsTheScriptInEveryWebView() {
        RunningApp app = RunningApp.start();
        AGWebView page = app.webView(INDEX);
        WebView loading = RunningApp.inner(app.webView("http://localhost/loading.html"));

        // The script is required; once given, it reaches the loading view's browser as a
        // javascript: URL, not only the calling page.
        assertEquals("failure: Parameter javascript is required.", app.outcome(app.call(page, "broadcastJavascript", "{}")));
        assertEquals("success", app.outcome(app.call(page, "broadcastJavascript", "{\"javascript\": \"window.news = 1;\"}")));
        assertTrue(app.scripts().contains("window.news = 1;"));
        assertEquals("javascript:window.news = 1;", shadowOf(loading).getLastLoadedUrl());
    }

    @Test
    public void unsupportedCallsFailOrSucceedWithoutChange() {
        RunningApp app = RunningApp.start();
        AGWebView page = app.webView(INDEX);

        // These two fail in a stand alone build, while the three below answer success with no
        // checked change.
        for (String method : new String[] {"getEndpointURL", "getEdgeMode"}) {
            assertEquals("failure: This API is not supported in a stand alone build.", app.outcome(app.call(page, method, "{}")));
        }
        for (String method : new String[] {"updateKeyboard", "setupStatusBarOnTap", "setWebViewBounceShadowVisibility"}) {
            assertEquals("success", app.outcome(app.call(page, method, "{}")));
        }
    }
}
