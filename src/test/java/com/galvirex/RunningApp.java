package com.galvirex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvirex.android.application.AGAndroidApplication;
import com.galvirex.app.SteroidsApplicationInterface;
import com.galvirex.json.AGJsonObject;
import com.galvirex.standalone.StandaloneActivity;
import com.galvirex.ui.TitleBarContainerInterface;
import com.galvirex.ui.ViewStackInterface;
import com.galvirex.ui.webview.AGWebViewInterface;
import com.galvirex.webview.AGWebView;
import com.galvirex.webview.AGWebViewBridge;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app as a test drives it: launched under Robolectric, pages simulated through the web view
 * clients, and the bridge called as page JavaScript calls it.
 */
public class RunningApp {

    public final ActivityController<StandaloneActivity> controller;
    public final StandaloneActivity activity;

    /** Every javascript: URL loaded in a watched web view, in order. */
    private final List<String> mScripts = new ArrayList<>();
    /**
     * Per watched inner WebView, the last URL seen; only changes are recorded, so one script
     * loaded twice in a row counts once.
     */
    private final Map<WebView, String> mLastUrls = new LinkedHashMap<>();
    /**
     * Gives each call its own callback names: c1, c2 and so on.
     */
    private int mCallCounter;

    private RunningApp(ActivityController<StandaloneActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    /** Writes www/__galvirex_settings.json into the app folder on storage. */
    public static void writeSettings(String json) {
        writeAppFile("__galvirex_settings.json", json);
    }

    public static File writeAppFile(String path, String content) {
        // Lands under files/www, e.g. path a/b.json becomes files/www/a/b.json.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "www/" + path);
        // Creates missing folders; an existing file is replaced.
        file.getParentFile().mkdirs();
        try {
            Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        return file;
    }

    /** Writes a small PNG into the app folder on storage. */
    public static void writeAppImage(String path) {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // A 4x4 bitmap is enough for a valid PNG; the quality of 100 has no effect on PNG.
        android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        // Written empty first only to make the folders and get the file; the PNG bytes then
        // replace it.
        File file = writeAppFile(path, "");
        try {
            Files.write(file.toPath(), png.toByteArray());
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static RunningApp start() {
        return start(new Intent(RuntimeEnvironment.getApplication(), StandaloneActivity.class));
    }

    public static RunningApp start(Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible.
        RunningApp app = new RunningApp(Robolectric.buildActivity(StandaloneActivity.class, intent).setup());
        // 100 ms of app time lets the tasks posted during startup run.
        app.advance(100);
        return app;
    }

    public AGAndroidApplication application() {
        return (AGAndroidApplication) RuntimeEnvironment.getApplication();
    }

    public SteroidsApplicationInterface steroids() {
        return application().getSteroidsApplication();
    }

    public ViewStackInterface viewStack() {
        return steroids().getViewStack();
    }

    /**
     * The web views in the activity's views and their containers, in layout order, then the
     * preloaded ones.
     */
    public List<AGWebView> webViews() {
        List<AGWebView> found = new ArrayList<>();
        collect(activity.getRootView(), found);
        // Preloaded views come after the laid-out ones and are added once.
        for (AGWebViewInterface webView : viewStack().getPreLoadedWebViews().values()) {
            if (!found.contains(webView)) {
                found.add((AGWebView) webView);
            }
        }
        return found;
    }

    private static void collect(View view, List<AGWebView> found) {
        if (view instanceof AGWebView && !found.contains(view)) {
            found.add((AGWebView) view);
        }
        // A title bar container's web view is added when the container is met; contains() keeps it
        // from being listed twice.
        if (view instanceof TitleBarContainerInterface && !found.contains(((TitleBarContainerInterface) view).getWebView())) {
            found.add((AGWebView) ((TitleBarContainerInterface) view).getWebView());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** The first web view in the activity's views that loaded the url. */
    public AGWebView webView(String url) {
        for (AGWebView webView : webViews()) {
            if (url.equals(url(webView))) {
                return webView;
            }
        }
        return null;
    }

    /** The first url that the web view loaded. */
    public static String url(AGWebView webView) {
        // Relies on AGWebView.toString() starting with this exact prefix.
        return webView.toString().substring("AGWebView -> URL: ".length());
    }

    public static WebView inner(AGWebView webView) {
        // The inner WebView has to be the first child.
        return (WebView) webView.getChildAt(0);
    }

    public static WebViewClient client(AGWebView webView) {
        return shadowOf(inner(webView)).getWebViewClient();
    }

    /** The browser's page started and finished for the web view's url. */
    public void finishLoading(AGWebView webView) {
        String url = url(webView);
        // Started, then finished, as the browser reports them; advance(0) then runs what the
        // client posted.
        client(webView).onPageStarted(inner(webView), url, null);
        client(webView).onPageFinished(inner(webView), url);
        advance(0);
    }

    /** Runs the main looper for the given milliseconds of app time, one task at a time. */
    public void advance(long millis) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The target is fixed before any task runs, so tasks that take time do not push it back.
        long target = SystemClock.uptimeMillis() + millis;
        while (true) {
            Duration next = looper.getNextScheduledTaskTime();
            // A zero time means nothing is queued; a task due after the target is left for
            // idleFor.
            if (next.isZero() || next.toMillis() > target) {
                break;
            }
            // One task at a time, so record() sees each loaded URL before the next load replaces
            // it.
            looper.runOneTask();
            record();
        }
        long left = target - SystemClock.uptimeMillis();
        if (left > 0) {
            // Moves the clock to the target and runs the tasks due by then.
            looper.idleFor(Duration.ofMillis(left));
        }
        record();
    }

    private void record() {
        for (Map.Entry<WebView, String> entry : mLastUrls.entrySet()) {
            String url = shadowOf(entry.getKey()).getLastLoadedUrl();
            if (url != null && !url.equals(entry.getValue())) {
                entry.setValue(url);
                if (url.startsWith("javascript:")) {
                    mScripts.add(url.substring("javascript:".length()));
                }
            }
        }
    }

    /** Starts recording the scripts that the web view runs. */
    public void watch(AGWebView webView) {
        // putIfAbsent keeps an earlier baseline; the URL present now is not recorded, only later
        // changes.
        mLastUrls.putIfAbsent(inner(webView), shadowOf(inner(webView)).getLastLoadedUrl());
    }

    public List<String> scripts() {
        // Runs what is already due, so scripts it loads are included.
        advance(0);
        return mScripts;
    }

    public static AGWebViewBridge bridge(AGWebView webView) {
        return (AGWebViewBridge) shadowOf(inner(webView)).getJavascriptInterface("FreshAndroidAPIBridge");
    }

    /**
     * Calls the method as page JavaScript does; the callbacks are named c<n>.success, c<n>.failure
     * and c<n>.recurring, and the returned prefix is c<n>.
     */
    public String call(AGWebView webView, String method, String parametersJson) {
        watch(webView);
        String id = "c" + (++mCallCounter);
        AGJsonObject message = new AGJsonObject();
        message.put("method", method);
        message.put("parameters", new AGJsonObject(parametersJson));
        AGJsonObject callbacks = new AGJsonObject();
        callbacks.put("success", id + ".success");
        callbacks.put("failure", id + ".failure");
        callbacks.put("recurring", id + ".recurring");
        message.put("callbacks", callbacks);
        // Calls the bridge directly on the test thread.
        bridge(webView).send(message.toString());
        return id;
    }

    /**
     * Waits for the callback to run in its page and returns its parameters; null when it does not
     * come within five seconds.
     */
    public AGJsonObject await(String callbackId) {
        // Index 1 holds the parameters.
        return awaitAny(5000, callbackId)[1];
    }

    /** True when none of the callbacks runs within a third of a second. */
    public boolean silent(String... callbackIds) {
        return awaitAny(300, callbackIds)[0] == null;
    }

    /** Waits for the first of the callbacks: its id and its parameters, or nulls. */
    private AGJsonObject[] awaitAny(long millis, String... callbackIds) {
        // Real time, since answers may come from another thread; each round also runs the looper.
        long end = System.currentTimeMillis() + millis;
        do {
            advance(0);
            // Every script is scanned from the start, so an answer that came before this call is
            // found too; the first match wins.
            for (String script : mScripts) {
                for (String callbackId : callbackIds) {
                    String prefix = "window['" + callbackId + "'](";
                    if (script.startsWith(prefix)) {
                        AGJsonObject found = new AGJsonObject();
                        found.put("id", callbackId);
                        // Strips the prefix and the trailing ");": window['c1.success']({"a":1});
                        // gives {"a":1}.
                        return new AGJsonObject[] {found, new AGJsonObject(script.substring(prefix.length(), script.length() - 2))};
                    }
                }
            }
            pause();
        } while (System.currentTimeMillis() < end);
        // Both entries are null when nothing came.
        return new AGJsonObject[2];
    }

    /** The parameters of the answers to the callback, in order, once there are count of them. */
    public List<AGJsonObject> answers(String callbackId, int count) {
        String prefix = "window['" + callbackId + "'](";
        List<AGJsonObject> found = new ArrayList<>();
        long end = System.currentTimeMillis() + 5000;
        while (found.size() < count && System.currentTimeMillis() < end) {
            // Rebuilt from all scripts each round, so no answer is counted twice.
            found.clear();
            for (String script : scripts()) {
                if (script.startsWith(prefix)) {
                    found.add(new AGJsonObject(script.substring(prefix.length(), script.length() - 2)));
                }
            }
            pause();
        }
        // Holds fewer than count when five seconds pass first.
        return found;
    }

    /** Lets the response thread run between two looks. */
    private static void pause() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** The answer of the call: "success", "failure: <description>" or null when none comes. */
    public String outcome(String callId) {
        AGJsonObject[] answer = awaitAny(5000, callId + ".success", callId + ".failure");
        if (answer[0] == null) {
            return null;
        }
        // Only an id ending in success counts as success; a failure takes errorDescription from
        // its parameters.
        return answer[0].getString("id").endsWith("success") ? "success" : "failure: " + answer[1].getString("errorDescription");
    }
}
