/*
 * Tests the web view layer. It covers how the client answers localhost requests from the app
 * files, what a page start and finish trigger, how the back key moves through layers and modals,
 * the Cordova bridge's reply, touch blocking while a layer opens, and keyboard action events. The
 * Android WebView and its client are reached through RunningApp.inner and RunningApp.client and
 * inspected with Robolectric shadows.
 */
package com.galvirex.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvirex.RunningApp;
import com.galvirex.app.AGWebViewClientBase;
import com.galvirex.event.EventService;
import com.galvirex.json.AGJsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.cordova.ExposedJsApi;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AGWebViewTest {

    private static final String INDEX = "http://localhost/index.html";

    /**
     * Writes a UTF-8 file under the app's files directory, creating any missing parent directories
     * first.
     */
    private static void write(String path, String content) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Reads a response body as UTF-8. The response must have non-null data.
     */
    private static String body(WebResourceResponse response) throws Exception {
        return IOUtils.toString(response.getData(), StandardCharsets.UTF_8);
    }

    @Test
    public void localhostRequestsAnswerTheAppFilesAndNothingOutsideThem() throws Exception {
        RunningApp app = RunningApp.start();
        WebView webView = RunningApp.inner(app.webView(INDEX));
        WebViewClient client = RunningApp.client(app.webView(INDEX));
        // These files are written after the app has started, and the requests below still return
        // them.
        write("www/page.html", "plain");
        write("www/page.android.html", "android");
        write("www/notes.qqq", "notes");
        write("cordova/cordova.js", "cordova");
        write("userFiles/voice.3ga", "voice");
        write("secret.txt", "secret");

        WebResourceResponse index = client.shouldInterceptRequest(webView, INDEX);
        assertEquals("text/html", index.getMimeType());
        assertTrue(body(index).contains("<h1>"));
        // page.html is answered with the contents of page.android.html when that file exists.
        assertEquals("android", body(client.shouldInterceptRequest(webView, "http://localhost/page.html")));
        WebResourceResponse cordova = client.shouldInterceptRequest(webView, "http://localhost/cordova.js");
        assertEquals("text/javascript", cordova.getMimeType());
        assertEquals("cordova", body(cordova));
        // A file in userFiles is also served, and the .3ga extension gets audio/3gpp.
        WebResourceResponse voice = client.shouldInterceptRequest(webView, "http://localhost/voice.3ga");
        assertEquals("audio/3gpp", voice.getMimeType());
        assertEquals("voice", body(voice));
        // An unknown extension falls back to text/html.
        assertEquals("text/html", client.shouldInterceptRequest(webView, "http://localhost/notes.qqq").getMimeType());
        write("www/my style.css", "style");
        // css is registered in the shadowed MIME map so the type is found. The %20 in the URL is
        // decoded to match the space in the file name.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("css", "text/css");
        assertEquals("text/css", client.shouldInterceptRequest(webView, "http://localhost/my%20style.css").getMimeType());

        // A path that climbs out with "..", a missing file and the bare root each get a response
        // with null data. A host other than localhost gets no response at all.
        assertNull(client.shouldInterceptRequest(webView, "http://localhost/../secret.txt").getData());
        assertNull(client.shouldInterceptRequest(webView, "http://localhost/missing.html").getData());
        assertNull(client.shouldInterceptRequest(webView, "http://localhost/").getData());
        assertNull(client.shouldInterceptRequest(webView, "http://example.org/index.html"));
        assertFalse(webView.getSettings().getAllowFileAccessFromFileURLs());
        assertFalse(webView.getSettings().getAllowUniversalAccessFromFileURLs());

        app.webView(INDEX).loadUrl("http://localhost/page.html");
        // loadUrl rewrites the page to its android variant and keeps any fragment.
        assertEquals("http://localhost/page.android.html", shadowOf(webView).getLastLoadedUrl());
        app.webView(INDEX).loadUrl("http://localhost/page.html#/home");
        assertEquals("http://localhost/page.android.html#/home", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void aFinishedPageRunsTheInitialScriptSetsTheGlobalsAndFiresPageLoadedOncePerStart() throws Exception {
        // The configured script is expected to be the first one evaluated once the page finishes.
        RunningApp.writeSettings("{\"configuration\": {\"initial_eval_js_string\": \"window.ready = 1;\"}}");
        RunningApp app = RunningApp.start();
        AGWebView page = app.webView(INDEX);
        WebView webView = RunningApp.inner(page);
        WebViewClient client = RunningApp.client(page);
        final List<Object> loaded = new ArrayList<>();
        page.on("pageLoadedEvent", new EventService.EventHandler() {
            @Override
            public void call(Object envelope) {
                loaded.add(envelope);
            }
        });
        // watch records the scripts evaluated on the page, which scripts() returns in order.
        app.watch(page);

        // A script queued before the page starts is dropped by onPageStarted, so nothing is left
        // to encode.
        page.getNativeToJsMessageQueue().addJavaScript("stale();");
        client.onPageStarted(webView, INDEX, null);
        assertNull(page.getNativeToJsMessageQueue().popAndEncode());
        // An error between page start and finish is logged under the client base class tag.
        client.onReceivedError(webView, -2, "host lookup", "http://localhost/gone.js");
        // Off the UI thread, each script is posted apart and recorded apart.
        Thread browser = new Thread(() -> {
            // Two finishes follow one start, yet pageLoadedEvent fires once and only two scripts
            // are recorded.
            client.onPageFinished(webView, INDEX);
            client.onPageFinished(webView, INDEX);
        });
        browser.start();
        browser.join();
        // An error after the page has finished is not logged, as the missing late.js entry shows.
        client.onReceivedError(webView, -2, "host lookup", "http://localhost/late.js");

        assertEquals(1, loaded.size());
        List<String> scripts = app.scripts();
        assertEquals("window.ready = 1;", scripts.get(0));
        String uuid = page.getWebViewUuid().toString();
        // The second script sets the globals. The startup URL is the text 'null' here, and both
        // the UDID and UUID globals carry the web view's uuid.
        assertEquals("(function (){  window.AG_CLIENT_VERSION='1.0.1';  window.AG_APP_STARTUP_URL='null';"
                + "  window.AG_WEBVIEW_UDID='" + uuid + "';  window.AG_WEBVIEW_UUID='" + uuid + "';  })(); ", scripts.get(1));
        assertEquals(2, scripts.size());
        String errors = ShadowLog.getLogsForTag(AGWebViewClientBase.class.getName()).toString();
        assertTrue(errors.contains("gone.js"));
        assertFalse(errors.contains("late.js"));

        // Starting and finishing about:blank makes the activity finish.
        client.onPageStarted(webView, "about:blank", null);
        client.onPageFinished(webView, "about:blank");
        assertTrue(app.activity.isFinishing());
    }

    @Test
    public void theBackKeyPopsALayerClosesAModalAndBubblesAtTheRoot() {
        RunningApp app = RunningApp.start();
        AGWebView root = app.webView(INDEX);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // The openLayer answer is checked only after time is advanced and the new page has
        // finished loading.
        String layer = app.call(root, "openLayer", "{\"url\": \"http://localhost/second.html\"}");
        app.advance(1000);
        AGWebView second = app.webView("http://localhost/second.html");
        app.finishLoading(second);
        assertEquals("success", app.outcome(layer));
        // Back on the layer page pops it and returns true, leaving one view in the root screen.
        assertTrue(RunningApp.inner(second).onKeyDown(KeyEvent.KEYCODE_BACK, back));
        app.advance(1000);
        assertEquals(1, root.getScreenView().countViews());

        String modal = app.call(root, "openModal", "{\"url\": \"http://localhost/modal.html\"}");
        app.advance(1000);
        AGWebView modalPage = app.webView("http://localhost/modal.html");
        app.finishLoading(modalPage);
        assertEquals("success", app.outcome(modal));
        // Back on the modal's page closes the modal.
        assertTrue(RunningApp.inner(modalPage).onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertFalse(app.viewStack().hasOpenModal());

        // Back is pressed while the modal page is still loading. The call still answers success,
        // and the root's touch listener is cleared.
        String leftWhileLoading = app.call(root, "openModal", "{\"url\": \"http://localhost/slow.html\"}");
        AGWebView slowPage = app.webView("http://localhost/slow.html");
        app.advance(1000);
        assertTrue(RunningApp.inner(slowPage).onKeyDown(KeyEvent.KEYCODE_BACK, back));
        app.advance(1000);
        assertEquals("success", app.outcome(leftWhileLoading));
        assertNull(shadowOf(RunningApp.inner(root)).getOnTouchListener());
        app.finishLoading(slowPage);

        app.call(root, "openModal", "{\"url\": \"http://localhost/form.html\"}");
        app.advance(1000);
        AGWebView form = app.webView("http://localhost/form.html");
        app.finishLoading(form);
        app.call(form, "openLayer", "{\"url\": \"http://localhost/inner.html\"}");
        app.advance(1000);
        AGWebView inner = app.webView("http://localhost/inner.html");
        app.finishLoading(inner);
        // closeModal sent from a layer inside the modal closes the modal. After that, back on the
        // root has nothing to pop and returns false.
        assertEquals("success", app.outcome(app.call(inner, "closeModal", "{}")));
        app.advance(1000);

        assertFalse(RunningApp.inner(root).onKeyDown(KeyEvent.KEYCODE_BACK, back));
    }

    @Test
    public void theCordovaBridgeAnswersEveryPluginCallWithAnError() {
        RunningApp app = RunningApp.start();
        // The bridge is the JavaScript interface named _cordovaNative on the inner web view.
        ExposedJsApi cordova = (ExposedJsApi) shadowOf(RunningApp.inner(app.webView(INDEX))).getJavascriptInterface("_cordovaNative");

        // The plugin call is answered with an error callback for callback id Camera7, carrying
        // status 2 and "Class not found".
        assertEquals("cordova.callbackFromNative(\"Camera7\",false,2,[\"Class not found\"],false);",
                cordova.exec("Camera", "takePicture", "Camera7", "[]"));
    }

    @Test
    public void touchesAreBlockedWhileALayerSlidesIn() {
        RunningApp app = RunningApp.start();
        AGWebView root = app.webView(INDEX);
        WebView webView = RunningApp.inner(root);

        String layer = app.call(root, "openLayer", "{\"url\": \"http://localhost/second.html\"}");
        // While the layer opens, the root's touch listener consumes touches by returning true.
        assertTrue(shadowOf(webView).getOnTouchListener().onTouch(webView, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        app.advance(1000);
        app.finishLoading(app.webView("http://localhost/second.html"));
        assertEquals("success", app.outcome(layer));
        // Once the layer has opened, the root's touch listener is removed.
        assertNull(shadowOf(webView).getOnTouchListener());

        String leftWhileLoading = app.call(root, "openLayer", "{\"url\": \"http://localhost/third.html\"}");
        app.advance(1000);
        // Back during the loading of third.html is consumed, the open call still answers success,
        // and the listener is removed.
        assertTrue(webView.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        app.advance(1000);
        assertEquals("success", app.outcome(leftWhileLoading));
        assertNull(shadowOf(webView).getOnTouchListener());
    }

    @Test
    public void goNextAndDoneFireTheKeyboardActionEventWithTheWebViewContext() {
        RunningApp app = RunningApp.start();
        AGWebView root = app.webView(INDEX);
        final List<AGJsonObject> pressed = new ArrayList<>();
        // The listener is registered on the shared event service under "keyboardTest" and removed
        // before the asserts, so it does not carry over to later tests.
        EventService.getInstance().addEventListener(EventService.ACTION_BUTTON_PRESSED, "keyboardTest", new EventService.EventHandler() {
            @Override
            public void call(Object envelope) {
                pressed.add((AGJsonObject) envelope);
            }
        });
        // Editor actions are sent through the input connection that the inner web view creates.
        InputConnection input = RunningApp.inner(root).onCreateInputConnection(new EditorInfo());

        input.performEditorAction(EditorInfo.IME_ACTION_GO);
        // SEARCH fires no event, so only GO and DONE are recorded.
        input.performEditorAction(EditorInfo.IME_ACTION_SEARCH);
        input.performEditorAction(EditorInfo.IME_ACTION_DONE);
        EventService.getInstance().removeEventListenerById("keyboardTest");

        assertEquals(2, pressed.size());
        assertEquals(EditorInfo.IME_ACTION_GO, (int) pressed.get(0).getInteger("action"));
        // Each envelope carries the web view's uuid under "webview.uuid", along with a
        // "webview.id".
        assertEquals(root.getWebViewUuid().toString(), pressed.get(0).getString("webview.uuid"));
        assertEquals(EditorInfo.IME_ACTION_DONE, (int) pressed.get(1).getInteger("action"));
        assertNotNull(pressed.get(1).getString("webview.id"));
    }
}
