/*
 * Checks the layer and modal APIs from the root page. New or preloaded pages open as layers and
 * pop back to the root. preloadLayer needs its parameters, and the application state lists the
 * preloads. Modals open over everything and close one at a time or all at once. An open call
 * answers only after the opened page finishes loading, so the tests advance time and finish that
 * load before reading the outcome.
 */
package com.galvirex.api.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.galvirex.RunningApp;
import com.galvirex.json.AGJsonObject;
import com.galvirex.ui.LayersScreenView;
import com.galvirex.ui.TitleBarContainerView;
import com.galvirex.webview.AGWebView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayersAndModalsTest {

    private static final String INDEX = "http://localhost/index.html";

    @Test
    public void openLayerPushesANewOrPreloadedPageAndPopLayerPopsItUntilTheRoot() {
        RunningApp app = RunningApp.start();
        AGWebView root = app.webView(INDEX);
        // The root's screen view counts the layer stack, which starts at one for the root page.
        LayersScreenView layers = (LayersScreenView) root.getScreenView();

        String open = app.call(root, "openLayer", "{\"url\": \"http://localhost/second.html\"}");
        app.advance(1000);
        // Until the new page finishes loading, the open call stays unanswered.
        assertTrue(app.silent(open + ".success"));
        AGWebView second = app.webView("http://localhost/second.html");
        app.finishLoading(second);
        assertEquals("success", app.outcome(open));
        assertEquals(2, layers.countViews());
        // popLayer called from the root still pops the top layer, taking the count from two back
        // to one.
        String pop = app.call(root, "popLayer", "{}");
        app.advance(1000);
        assertEquals("success", app.outcome(pop));
        assertEquals(1, layers.countViews());

        String preload = app.call(root, "preloadLayer", "{\"id\": \"p1\", \"url\": \"http://localhost/p1.html\"}");
        AGWebView preloaded = (AGWebView) app.viewStack().getPreLoaded("p1");
        // preloadLayer answers only after the preloaded page has loaded.
        app.finishLoading(preloaded);
        assertEquals("success", app.outcome(preload));
        String openPreloaded = app.call(root, "openLayer", "{\"id\": \"p1\"}");
        app.advance(1000);
        assertEquals("success", app.outcome(openPreloaded));
        // Opening by id reuses the preloaded web view itself as the top layer.
        assertSame(preloaded, layers.getTopContainer().getWebView());

        String popPreloaded = app.call(root, "popLayer", "{}");
        app.advance(1000);
        assertEquals("success", app.outcome(popPreloaded));
        // Popping a preloaded layer keeps it registered under its id, so it can be opened again.
        assertSame(preloaded, app.viewStack().getPreLoaded("p1"));
        // Back at the root alone, another pop fails.
        assertEquals("failure: No layers are open", app.outcome(app.call(root, "popLayer", "{}")));
    }

    @Test
    public void openLayerWithAPreloadedIdShowsItsPageInTheNewLayer() {
        RunningApp.writeSettings("{\"preloads\": [{\"id\": \"menu\", \"location\": \"http://localhost/menu.html\"}]}");
        RunningApp app = RunningApp.start();
        AGWebView root = app.webView(INDEX);
        AGWebView menu = (AGWebView) app.viewStack().getPreLoaded("menu");
        app.finishLoading(menu);

        String open = app.call(root, "openLayer", "{\"id\": \"menu\"}");
        app.advance(1000);
        assertEquals("success", app.outcome(open));
        TitleBarContainerView top = (TitleBarContainerView) ((LayersScreenView) root.getScreenView()).getTopContainer();
        assertSame(menu, top.getWebView());
        // The preloaded page must be presented in its container and shown, not merely attached.
        assertTrue(top.isWebViewPresented());
        assertTrue(menu.isShown());
    }

    @Test
    public void openLayerWithoutAPageFailsOnceAndLeavesTouchOn() {
        RunningApp app = RunningApp.start();
        AGWebView root = app.webView(INDEX);

        String open = app.call(root, "openLayer", "{}");
        // Asking for up to two failures gets one, so the failure is answered exactly once.
        List<AGJsonObject> failures = app.answers(open + ".failure", 2);
        assertEquals(1, failures.size());
        assertEquals("WebView location is required for non-preloaded webviews.", failures.get(0).getString("errorDescription"));
        // No touch listener is left on the root's browser after the failed open, and the same
        // holds after an unknown id.
        assertNull(shadowOf(RunningApp.inner(root)).getOnTouchListener());

        assertEquals("failure: Could not find a preloaded layer with the identifier provided",
                app.outcome(app.call(root, "openLayer", "{\"id\": \"missing\"}")));
        assertNull(shadowOf(RunningApp.inner(root)).getOnTouchListener());
    }

    @Test
    public void preloadLayerNeedsUrlAndAFreshIdAndGetApplicationStateListsThePreloads() {
        RunningApp.writeSettings("{\"preloads\": [{\"id\": \"menu\", \"location\": \"http://localhost/menu.html\"}]}");
        RunningApp app = RunningApp.start();
        AGWebView root = app.webView(INDEX);

        // Missing location, missing id and an id already taken each fail without adding a preload,
        // so the state below lists only menu.
        assertEquals("failure: The location parameter is required.", app.outcome(app.call(root, "preloadLayer", "{\"id\": \"p2\"}")));
        assertEquals("failure: The id parameter is required.", app.outcome(app.call(root, "preloadLayer", "{\"url\": \"http://localhost/p2.html\"}")));
        assertEquals("failure: A preloaded layer with this identifier already exists",
                app.outcome(app.call(root, "preloadLayer", "{\"id\": \"menu\", \"url\": \"http://localhost/p2.html\"}")));

        // getApplicationState lists each preload with its id and the uuid of its web view.
        AGJsonObject state = app.await(app.call(root, "getApplicationState", "{}") + ".success");
        assertEquals(1, state.getArray("preloads").length());
        AGJsonObject menu = state.getArray("preloads").getObject(0);
        assertEquals("menu", menu.getString("id"));
        assertEquals(app.viewStack().getPreLoaded("menu").getWebViewUuid().toString(), menu.getString("uuid"));
    }

    @Test
    public void modalsOpenOverEverythingAndCloseOneOrAll() {
        RunningApp app = RunningApp.start();
        AGWebView root = app.webView(INDEX);
        // With no modal open, both close calls fail.
        assertEquals("failure: No modals are open", app.outcome(app.call(root, "closeModal", "{}")));
        assertEquals("failure: No modals are open", app.outcome(app.call(root, "closeAllModal", "{}")));

        String first = app.call(root, "openModal", "{\"url\": \"http://localhost/modal.html\"}");
        app.advance(1000);
        AGWebView modal = app.webView("http://localhost/modal.html");
        app.finishLoading(modal);
        assertEquals("success", app.outcome(first));
        assertTrue(app.viewStack().hasOpenModal());
        // An open modal hides the action bar; closing every modal shows it again.
        assertFalse(app.activity.getActionBar().isShowing());

        String second = app.call(modal, "openModal", "{\"url\": \"http://localhost/modal2.html\"}");
        app.advance(1000);
        app.finishLoading(app.webView("http://localhost/modal2.html"));
        assertEquals("success", app.outcome(second));

        // closeModal closes only the top one of the two modals.
        String close = app.call(root, "closeModal", "{}");
        app.advance(1000);
        assertEquals("success", app.outcome(close));
        assertTrue(app.viewStack().hasOpenModal());
        // modal3 is opened but never finishes loading before closeAll, yet its pending open still
        // answers success, and no modal is left open.
        String loading = app.call(modal, "openModal", "{\"url\": \"http://localhost/modal3.html\"}");
        app.advance(1000);
        String closeAll = app.call(root, "closeAllModal", "{\"disableAnimation\": true}");
        app.advance(1000);
        assertEquals("success", app.outcome(closeAll));
        assertEquals("success", app.outcome(loading));
        assertFalse(app.viewStack().hasOpenModal());
        assertTrue(app.activity.getActionBar().isShowing());
    }
}
