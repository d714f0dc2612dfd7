/*
 * Checks the bridge from a page to the native API handlers. A page's call reaches the named
 * handler, and its answers come back through success, failure or recurring callbacks. Event
 * listeners registered from a page receive each fired event. RunningApp.call returns a callback
 * name, which the tests suffix with .success, .failure or .recurring to wait for one kind of
 * answer. outcome reduces an answer to success or to a failure with its reason.
 */
package com.galvirex.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvirex.RunningApp;
import com.galvirex.event.EventService;
import com.galvirex.json.AGJsonObject;
import com.galvirex.webview.AGWebView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    private static final String INDEX = "http://localhost/index.html";

    @Test
    public void aCallReachesItsHandlerAndEachAnswerComesBackToThePagesCallback() {
        RunningApp app = RunningApp.start();
        AGWebView page = app.webView(INDEX);

        // The path answer must equal the application description's full path, so the bridge and
        // the description agree.
        AGJsonObject paths = app.await(app.call(page, "getApplicationPath", "{}") + ".success");
        assertEquals(app.steroids().getApplicationDescription().getApplicationFullPath(), paths.getString("applicationPath"));

        // With only the root layer there is nothing to pop, so the call fails with a reason.
        AGJsonObject failure = app.await(app.call(page, "popLayer", "{}") + ".failure");
        assertEquals("No layers are open", failure.getString("errorDescription"));

        String listener = app.call(page, "addEventListener", "{\"event\": \"bridgeTestEvent\", \"eventHandlerId\": \"h1\"}");
        assertEquals("success", app.outcome(listener));
        AGJsonObject context = new AGJsonObject("{\"count\": 1}");
        // The event's context fields come back in the recurring answer, joined by the event name:
        // {count: 1} arrives as count 1 with name bridgeTestEvent.
        EventService.getInstance().fireEvent("bridgeTestEvent", context);
        AGJsonObject recurring = app.await(listener + ".recurring");
        assertEquals(1, (int) recurring.getInteger("count"));
        assertEquals("bridgeTestEvent", recurring.getString("name"));
    }

    @Test
    public void wrongCallsFailWithTheirReason() {
        RunningApp app = RunningApp.start();
        AGWebView page = app.webView(INDEX);

        // An unknown method and a missing required parameter each fail with a message naming them.
        assertEquals("failure: No API method found with the name: openLayerz", app.outcome(app.call(page, "openLayerz", "{}")));
        assertEquals("failure: Parameter message is required.", app.outcome(app.call(page, "alert", "{\"title\": \"Hi\"}")));
    }

    /**
     * The page asks about itself, so the answer concerns the calling page, not the top of the
     * stack.
     */
    private static boolean visible(RunningApp app, AGWebView page) {
        return app.await(app.call(page, "getCurrentVisibility", "{}") + ".success").getBoolean("currentVisibility");
    }

    @Test
    public void getCurrentVisibilityAnswersWhetherTheCallingPageIsOnScreen() {
        // Settings with two bottom bar tabs and a preloaded menu: the first tab is on screen and
        // the preload is not.
        RunningApp.writeSettings("{\"bottom_bars\": ["
                + "{\"title\": \"One\", \"target_url\": \"http://localhost/one.html\"},"
                + "{\"title\": \"Two\", \"target_url\": \"http://localhost/two.html\"}],"
                + "\"preloads\": [{\"id\": \"menu\", \"location\": \"http://localhost/menu.html\"}]}");
        RunningApp app = RunningApp.start();
        AGWebView one = app.webView("http://localhost/one.html");
        AGWebView menu = (AGWebView) app.viewStack().getPreLoaded("menu");
        app.finishLoading(menu);

        assertTrue(visible(app, one));
        assertFalse(visible(app, menu));

        String open = app.call(one, "openLayer", "{\"url\": \"http://localhost/second.html\"}");
        app.advance(1000);
        AGWebView second = app.webView("http://localhost/second.html");
        // The page's load is finished before the open call is checked, since that call answers
        // only after the layer's page loads.
        app.finishLoading(second);
        assertEquals("success", app.outcome(open));
        assertTrue(visible(app, second));
        assertFalse(visible(app, one));

        // Selecting index 1, the second tab, brings page two on screen and takes the layered page
        // off it.
        assertEquals("success", app.outcome(app.call(second, "selectTab", "{\"index\": 1}")));
        assertTrue(visible(app, app.webView("http://localhost/two.html")));
        assertFalse(visible(app, second));
    }

    @Test
    public void addEventListenerNeedsTheEventAndRegistersOnlyWithAHandlerId() {
        RunningApp app = RunningApp.start();
        AGWebView page = app.webView(INDEX);

        assertEquals("failure: Parameter event is required.", app.outcome(app.call(page, "addEventListener", "{\"eventHandlerId\": \"h2\"}")));

        // Without eventHandlerId the listener is accepted but gets no recurring answers, as the
        // silent check below shows.
        String legacy = app.call(page, "addEventListener", "{\"event\": \"legacyTestEvent\"}");
        assertEquals("success", app.outcome(legacy));
        EventService.getInstance().fireEvent("legacyTestEvent", new AGJsonObject());

        String listener = app.call(page, "addEventListener", "{\"event\": \"twiceTestEvent\", \"eventHandlerId\": \"h3\"}");
        assertEquals("success", app.outcome(listener));
        EventService.getInstance().fireEvent("twiceTestEvent", new AGJsonObject("{\"n\": 1}"));
        EventService.getInstance().fireEvent("twiceTestEvent", new AGJsonObject("{\"n\": 2}"));
        // answers waits for up to the given count; two fires give two answers here.
        List<AGJsonObject> answers = app.answers(listener + ".recurring", 2);
        assertEquals(2, answers.size());
        assertTrue(app.silent(legacy + ".recurring"));
        EventService.getInstance().removeEventListenerById("h3");
    }

    @Test
    public void pagesHearTheActivitysLifecycleEvents() {
        RunningApp app = RunningApp.start();
        AGWebView page = app.webView(INDEX);
        String pause = app.call(page, "addEventListener", "{\"event\": \"ActivityOnPause\", \"eventHandlerId\": \"p1\"}");
        String resume = app.call(page, "addEventListener", "{\"event\": \"ActivityOnResume\", \"eventHandlerId\": \"r1\"}");
        assertEquals("success", app.outcome(pause));
        assertEquals("success", app.outcome(resume));

        // One step at a time: the helper sees a script only when it differs from the one before.
        for (int i = 1; i <= 2; i++) {
            // Each round adds one pause and one resume answer, so round i expects i of each in
            // total and checks the newest, which carries only the event name.
            app.controller.pause();
            List<AGJsonObject> paused = app.answers(pause + ".recurring", i);
            app.controller.resume();
            List<AGJsonObject> resumed = app.answers(resume + ".recurring", i);
            assertEquals(i, paused.size());
            assertEquals(i, resumed.size());
            assertEquals("{\"name\":\"ActivityOnPause\"}", paused.get(i - 1).toString());
            assertEquals("{\"name\":\"ActivityOnResume\"}", resumed.get(i - 1).toString());
        }
        // The listeners live in the EventService instance, so they are removed by id to keep them
        // out of other tests.
        EventService.getInstance().removeEventListenerById("p1");
        EventService.getInstance().removeEventListenerById("r1");
    }
}
