/*
 * Checks an initial view configured in the settings. It is shown first, can be dismissed to the
 * root page and can be shown again. Each call fails when the view is already in the state it asks
 * for. Showing fails when no initial view is configured.
 */
package com.galvirex.api.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galvirex.RunningApp;
import com.galvirex.webview.AGWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitialViewTest {

    @Test
    public void dismissShowsTheRootAndShowBringsTheInitialViewBackEachOnlyOnce() {
        RunningApp.writeSettings("{\"initialView\": {\"id\": \"intro\", \"location\": \"http://localhost/intro.html\"}}");
        RunningApp app = RunningApp.start();
        AGWebView intro = app.webView("http://localhost/intro.html");

        assertEquals("failure: initial view is already being displayed", app.outcome(app.call(intro, "showInitialView", "{}")));
        String dismiss = app.call(intro, "dismissInitialView", "{}");
        // The dismiss answer is read after advancing a second, by which point the root page is
        // present.
        app.advance(1000);
        assertEquals("success", app.outcome(dismiss));
        assertFalse(app.viewStack().isInitialViewOpen());
        AGWebView root = app.webView("http://localhost/index.html");
        assertNotNull(root);
        assertEquals("failure: initial view is not being displayed", app.outcome(app.call(root, "dismissInitialView", "{}")));

        // Calls still come from the intro page, which stays usable after dismissal; showing it
        // again leaves the index page no longer found.
        assertEquals("success", app.outcome(app.call(intro, "showInitialView", "{}")));
        app.advance(1000);
        assertTrue(app.viewStack().isInitialViewOpen());
        assertNull(app.webView("http://localhost/index.html"));
    }

    @Test
    public void withoutAnInitialViewShowInitialViewFails() {
        RunningApp app = RunningApp.start();
        AGWebView root = app.webView("http://localhost/index.html");

        assertEquals("failure: initial view does not exists", app.outcome(app.call(root, "showInitialView", "{}")));
    }
}
