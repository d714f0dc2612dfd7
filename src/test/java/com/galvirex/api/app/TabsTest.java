/*
 * Exercises the tab bridge calls of a two-tab app and the back key across tabs. Settings with
 * bottom_bars give each target URL its own tab in one TabScreenView. Calls sent from a page act on
 * the tab screen that contains it, while a preloaded page outside any tab screen gets a failure
 * for each call. The second test opens a layer in each tab and checks that back pops only the
 * selected tab's layer.
 */
package com.galvirex.api.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.galvirex.RunningApp;
import com.galvirex.ui.TabScreenView;
import com.galvirex.ui.tab.TabItem;
import com.galvirex.webview.AGWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    /**
     * Reads the title text of the tab at the given index. The cast assumes the tab item is a
     * TabItem.
     */
    private static String title(TabScreenView tabs, int index) {
        return ((TabItem) tabs.getTabItem(index)).getTitle().getText().toString();
    }

    @Test
    public void tabCallsShowHideSelectAndUpdateTheTabsOfTheCallingPage() {
        RunningApp.writeAppImage("img/one.png");
        RunningApp.writeSettings("{\"bottom_bars\": ["
                + "{\"title\": \"One\", \"target_url\": \"http://localhost/one.html\"},"
                + "{\"title\": \"Two\", \"target_url\": \"http://localhost/two.html\"}],"
                + "\"preloads\": [{\"id\": \"menu\", \"location\": \"http://localhost/menu.html\"}]}");
        RunningApp app = RunningApp.start();
        AGWebView one = app.webView("http://localhost/one.html");
        AGWebView two = app.webView("http://localhost/two.html");
        TabScreenView tabs = (TabScreenView) app.viewStack().getTabScreen(one);
        // The tab screen's view is attached to the activity under its own resource id, so
        // findViewById returns that same view.
        assertSame(tabs.asView(), app.activity.findViewById(tabs.getViewResourceId()));

        assertEquals("success", app.outcome(app.call(one, "hideTabBar", "{}")));
        assertEquals(View.GONE, tabs.getTabBar().getVisibility());
        assertEquals("success", app.outcome(app.call(one, "showTabBar", "{}")));
        assertEquals(View.VISIBLE, tabs.getTabBar().getVisibility());

        assertEquals("success", app.outcome(app.call(one, "selectTab", "{\"index\": 1}")));
        assertTrue(((TabItem) tabs.getTabItem(1)).isSelected());
        assertFalse(((TabItem) tabs.getTabItem(0)).isSelected());
        // Selecting tab 1 shows page two's screen and makes page one's screen INVISIBLE rather
        // than GONE.
        assertEquals(View.VISIBLE, two.getScreenView().asView().getVisibility());
        assertEquals(View.INVISIBLE, one.getScreenView().asView().getVisibility());
        // With 2 tabs the valid indexes are 0 and 1. Index 2 is rejected, and the message states
        // the tab count.
        assertEquals("failure: Invalid tabIndex. There are 2 tabs.", app.outcome(app.call(one, "selectTab", "{\"index\": 2}")));

        // updateTab sent from page two changes tab 1, the tab that holds the calling page.
        assertEquals("success", app.outcome(app.call(two, "updateTab", "{\"title\": \"Deux\", \"imagePath\": \"img/one.png\"}")));
        assertEquals("Deux", title(tabs, 1));
        assertNotNull(((TabItem) tabs.getTabItem(1)).getTabIcon().getDrawable());
        TabItem second = (TabItem) tabs.getTabItem(1);
        // Clearing the icon must leave the title attached to the same tab item.
        second.setTabIcon(null);
        assertSame(second, second.getTitle().getParent());
        // updateTabs applies titles by position, so "A" goes to tab 0 and "B" to tab 1.
        assertEquals("success", app.outcome(app.call(one, "updateTabs", "{\"tabs\": [{\"title\": \"A\"}, {\"title\": \"B\"}]}")));
        assertEquals("A", title(tabs, 0));
        assertEquals("B", title(tabs, 1));
        assertEquals("success", app.outcome(app.call(one, "replaceTabs", "{\"tabs\": []}")));
        // replaceTabs with an empty list succeeds but leaves both tabs in place.
        assertEquals(2, tabs.getTabBar().tabCount());

        AGWebView menu = (AGWebView) app.viewStack().getPreLoaded("menu");
        // Each listed call from the preloaded menu page fails with the same message. replaceTabs
        // is not among them.
        for (String method : new String[] {"showTabBar", "hideTabBar", "selectTab", "updateTab", "updateTabs"}) {
            assertEquals("failure: This webView is not contained in a tab screen", app.outcome(app.call(menu, method, "{\"index\": 0}")));
        }
    }

    @Test
    public void theBackKeyPopsOnlyTheSelectedTabsLayers() {
        RunningApp.writeSettings("{\"bottom_bars\": ["
                + "{\"title\": \"One\", \"target_url\": \"http://localhost/one.html\"},"
                + "{\"title\": \"Two\", \"target_url\": \"http://localhost/two.html\"}]}");
        RunningApp app = RunningApp.start();
        AGWebView one = app.webView("http://localhost/one.html");
        AGWebView two = app.webView("http://localhost/two.html");
        // In each tab a layer is opened, time is advanced and the new page is finished loading, so
        // each tab screen ends up holding two views.
        app.call(one, "openLayer", "{\"url\": \"http://localhost/one-more.html\"}");
        app.advance(1000);
        app.finishLoading(app.webView("http://localhost/one-more.html"));
        app.call(one, "selectTab", "{\"index\": 1}");
        app.call(two, "openLayer", "{\"url\": \"http://localhost/two-more.html\"}");
        app.advance(1000);
        app.finishLoading(app.webView("http://localhost/two-more.html"));
        // Tab 0 is selected again from page two, making tab one the selected tab before back is
        // pressed.
        app.call(two, "selectTab", "{\"index\": 0}");
        app.advance(100);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // Back on tab one's page pops its layer and returns true. After time advances, tab one's
        // screen holds one view.
        assertTrue(RunningApp.inner(one).onKeyDown(KeyEvent.KEYCODE_BACK, back));
        app.advance(1000);
        assertEquals(1, one.getScreenView().countViews());
        // A second back finds no layer left in tab one and returns false, so the key is not
        // consumed. Tab two still holds both of its views.
        assertFalse(RunningApp.inner(one).onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(2, two.getScreenView().countViews());
    }
}
