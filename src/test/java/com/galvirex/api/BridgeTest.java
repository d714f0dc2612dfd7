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
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    private static final String INDEX = "http://localhost/index.html";

    @Test
    public void aCallReachesItsHandlerAndEachAnswerComesBackToThePagesCallback() {
        RunningApp app = RunningApp.start();
        AGWebView page = app.webView(INDEX);

        AGJsonObject paths = app.await(app.call(page, "getApplicationPath", "{}") + ".success");
        assertEquals(app.steroids().getApplicationDescription().getApplicationFullPath(), paths.getString("applicationPath"));

        AGJsonObject failure = app.await(app.call(page, "popLayer", "{}") + ".failure");
        assertEquals("No layers are open", failure.getString("errorDescription"));

        String listener = app.call(page, "addEventListener", "{\"event\": \"bridgeTestEvent\", \"eventHandlerId\": \"h1\"}");
        assertEquals("success", app.outcome(listener));
        AGJsonObject context = new AGJsonObject("{\"count\": 1}");
        EventService.getInstance().fireEvent("bridgeTestEvent", context);
        AGJsonObject recurring = app.await(listener + ".recurring");
        assertEquals(1, (int) recurring.getInteger("count"));
        assertEquals("bridgeTestEvent", recurring.getString("name"));
    }

    @Test
    public void wrongCallsFailWithTheirReason() {
        RunningApp app = RunningApp.start();
        AGWebView page = app.webView(INDEX);

        assertEquals("failure: No API method found with the name: openLayerz", app.outcome(app.call(page, "openLayerz", "{}")));
        assertEquals("failure: Parameter message is required.", app.outcome(app.call(page, "alert", "{\"title\": \"Hi\"}")));
    }

    @Test
    public void getCurrentVisibilityAnswersForTheCallingWebView() {
        RunningApp app = RunningApp.start();
        AGWebView page = app.webView(INDEX);

        ReflectionHelpers.setStaticField(com.galvirex.ui.webview.AGWebViewBase.class, "sVisibleWebViewUuid", page.getWebViewUuid().toString());
        assertTrue(app.await(app.call(page, "getCurrentVisibility", "{}") + ".success").getBoolean("currentVisibility"));
        ReflectionHelpers.setStaticField(com.galvirex.ui.webview.AGWebViewBase.class, "sVisibleWebViewUuid", "another");
        assertFalse(app.await(app.call(page, "getCurrentVisibility", "{}") + ".success").getBoolean("currentVisibility"));
    }

    @Test
    public void addEventListenerNeedsTheEventAndRegistersOnlyWithAHandlerId() {
        RunningApp app = RunningApp.start();
        AGWebView page = app.webView(INDEX);

        assertEquals("failure: Parameter event is required.", app.outcome(app.call(page, "addEventListener", "{\"eventHandlerId\": \"h2\"}")));

        String legacy = app.call(page, "addEventListener", "{\"event\": \"legacyTestEvent\"}");
        assertEquals("success", app.outcome(legacy));
        EventService.getInstance().fireEvent("legacyTestEvent", new AGJsonObject());

        String listener = app.call(page, "addEventListener", "{\"event\": \"twiceTestEvent\", \"eventHandlerId\": \"h3\"}");
        assertEquals("success", app.outcome(listener));
        EventService.getInstance().fireEvent("twiceTestEvent", new AGJsonObject("{\"n\": 1}"));
        EventService.getInstance().fireEvent("twiceTestEvent", new AGJsonObject("{\"n\": 2}"));
        List<AGJsonObject> answers = app.answers(listener + ".recurring", 2);
        assertEquals(2, answers.size());
        assertTrue(app.silent(legacy + ".recurring"));
        EventService.getInstance().removeEventListenerById("h3");
    }
}
