/*
 * Checks the style bridge calls against a started RunningApp. For both the navigation bar and the
 * tab bar, the style id, classes and inline CSS set through app.call must land on the bar's view.
 * Separately, loadStyleTheme must read a theme file from the app files, which is checked through
 * the AGStyler log.
 */
package com.galvirex.api.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.galvirex.RunningApp;
import com.galvirex.ui.AGStyler;
import com.galvirex.webview.AGWebView;
import com.pixate.freestyle.util.ViewUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StylesTest {

    @Test
    public void theStyleCallsSetTheIdClassesAndInlineStyleOfTheNavigationAndTabBars() {
        // One bottom bar is configured so that the page sits in a tab screen with a tab bar for
        // getTabScreen to return.
        RunningApp.writeSettings("{\"bottom_bars\": [{\"title\": \"One\", \"target_url\": \"http://localhost/one.html\"}]}");
        RunningApp app = RunningApp.start();
        AGWebView one = app.webView("http://localhost/one.html");
        View navigationBar = one.getTitleBarContainer().getTitleBar().asView();
        View tabBar = app.viewStack().getTabScreen(one).getTabBar().asView();

        // Call names are built from the bar name, for example "setTabBarStyleId". The set and add
        // class calls run in order, so "large" is added after "dark" is set.
        for (String bar : new String[] {"NavigationBar", "TabBar"}) {
            assertEquals("success", app.outcome(app.call(one, "set" + bar + "StyleId", "{\"styleId\": \"main\"}")));
            assertEquals("success", app.outcome(app.call(one, "set" + bar + "StyleClass", "{\"styleClass\": \"dark\"}")));
            assertEquals("success", app.outcome(app.call(one, "add" + bar + "StyleClass", "{\"styleClass\": \"large\"}")));
            assertEquals("success", app.outcome(app.call(one, "set" + bar + "StyleCSS", "{\"styleCSS\": \"color: red;\"}")));
        }
        for (View view : new View[] {navigationBar, tabBar}) {
            assertEquals("main", ViewUtil.getStyleId(view));
            // The set class call replaces the classes with "dark", and the add call appends
            // "large", separated by a space.
            assertEquals("dark large", AGStyler.getStyleClass(view));
            assertEquals("color: red;", ViewUtil.getStyle(view));
        }
    }

    @Test
    public void loadStyleThemeLoadsTheThemeFileOfTheApp() {
        // The theme named "night" is read from native-styles/night.css in the app files, as the
        // logged text below shows.
        RunningApp.writeAppFile("native-styles/night.css", "navigation-bar { background-color: black; }");
        RunningApp app = RunningApp.start();
        AGWebView page = app.webView("http://localhost/index.html");

        // Leaving out the theme parameter fails with this message instead of loading anything.
        assertEquals("failure: Parameter theme is required.", app.outcome(app.call(page, "loadStyleTheme", "{}")));
        assertEquals("success", app.outcome(app.call(page, "loadStyleTheme", "{\"theme\": \"night\"}")));
        // The loaded CSS is checked only through the log under the AGStyler class name, which must
        // contain the file's text.
        assertTrue(ShadowLog.getLogsForTag(AGStyler.class.getName()).toString()
                .contains("native css loaded: navigation-bar { background-color: black; }"));
    }
}
