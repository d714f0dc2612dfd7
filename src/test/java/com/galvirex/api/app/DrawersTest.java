/*
 * Checks the drawer APIs on a root page that the settings place in a drawer screen. Drawers open
 * one side at a time and close while putting a new page in the center. Drawer pages can be swapped
 * for preloaded ones. Failures are checked for a bad side, an unknown id and a page outside any
 * drawer screen.
 */
package com.galvirex.api.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.galvirex.RunningApp;
import com.galvirex.ui.DrawerScreenView;
import com.galvirex.ui.TitleBarContainerView;
import com.galvirex.webview.AGWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawersTest {

    private static final String INDEX = "http://localhost/index.html";

    @Test
    public void drawerCallsOpenCloseSwapTheCenterAndUpdateTheSides() {
        // Left and right drawers plus two preloads: menu2 to swap into a drawer, and other to
        // stand outside any drawer screen.
        RunningApp.writeSettings("{\"drawers\": {"
                + "\"left\": {\"id\": \"menu\", \"location\": \"http://localhost/menu.html\"},"
                + "\"right\": {\"id\": \"info\", \"location\": \"http://localhost/info.html\"}},"
                + "\"preloads\": [{\"id\": \"menu2\", \"location\": \"http://localhost/menu2.html\"},"
                + "{\"id\": \"other\", \"location\": \"http://localhost/other.html\"}]}");
        RunningApp app = RunningApp.start();
        AGWebView root = app.webView(INDEX);
        DrawerScreenView drawers = (DrawerScreenView) root.getScreenView().getParentScreen();
        ViewGroup layout = (ViewGroup) drawers.asView();
        // Children 1 and 2 of the drawer layout are taken as the left and right drawers.
        View left = layout.getChildAt(1);
        View right = layout.getChildAt(2);
        assertEquals(View.GONE, left.getVisibility());

        // Without a side, openDrawer opens the left drawer.
        assertEquals("success", app.outcome(app.call(root, "openDrawer", "{}")));
        assertEquals(View.VISIBLE, left.getVisibility());
        // Opening the right drawer hides the left, so only one drawer shows at a time.
        assertEquals("success", app.outcome(app.call(root, "openDrawer", "{\"side\": \"right\"}")));
        assertEquals(View.GONE, left.getVisibility());
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals("failure: Invalid side parameter: up", app.outcome(app.call(root, "openDrawer", "{\"side\": \"up\"}")));

        // Closing with a center URL hides the open drawer and puts a new page in the center of the
        // same drawer screen.
        assertEquals("success", app.outcome(app.call(root, "closeDrawer", "{\"center\": {\"url\": \"http://localhost/center.html\"}}")));
        assertEquals(View.GONE, right.getVisibility());
        AGWebView center = app.webView("http://localhost/center.html");
        assertSame(drawers, center.getScreenView().getParentScreen());

        assertEquals("success", app.outcome(app.call(center, "updateDrawer", "{\"left\": {\"id\": \"menu2\"}}")));
        // After the update, the preload's screen view is the drawer screen itself.
        assertSame(drawers, app.viewStack().getPreLoaded("menu2").getScreenView());
        assertEquals("failure: Could not find a preloaded layer with the identifier provided",
                app.outcome(app.call(center, "updateDrawer", "{\"right\": {\"id\": \"missing\"}}")));

        AGWebView other = (AGWebView) app.viewStack().getPreLoaded("other");
        // A preload never placed in a drawer has no drawer screen, so a drawer call from it fails.
        assertEquals("failure: This webView is not contained in a drawer screen", app.outcome(app.call(other, "openDrawer", "{}")));
    }

    @Test
    public void updateDrawerShowsTheNewPagesInTheDrawers() {
        // Only a left drawer is configured, yet the update below sets pages for both sides, and
        // both become presented.
        RunningApp.writeSettings("{\"drawers\": {\"left\": {\"id\": \"menu\", \"location\": \"http://localhost/menu.html\"}},"
                + "\"preloads\": [{\"id\": \"menu2\", \"location\": \"http://localhost/menu2.html\"},"
                + "{\"id\": \"info2\", \"location\": \"http://localhost/info2.html\"}]}");
        RunningApp app = RunningApp.start();
        AGWebView root = app.webView(INDEX);

        assertEquals("success", app.outcome(app.call(root, "updateDrawer", "{\"left\": {\"id\": \"menu2\"}, \"right\": {\"id\": \"info2\"}}")));
        AGWebView menu2 = (AGWebView) app.viewStack().getPreLoaded("menu2");
        AGWebView info2 = (AGWebView) app.viewStack().getPreLoaded("info2");
        assertTrue(((TitleBarContainerView) menu2.getTitleBarContainer()).isWebViewPresented());
        assertTrue(((TitleBarContainerView) info2.getTitleBarContainer()).isWebViewPresented());
        assertEquals("success", app.outcome(app.call(root, "openDrawer", "{}")));
        assertTrue(menu2.isShown());
    }
}
