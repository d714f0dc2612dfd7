/*
 * Starts the app from different settings JSON and checks which screens and pages it builds. Bottom
 * bars become a tab screen inside drawers, fullscreen skips the tabs in favour of a start URL, an
 * initial view opens first, listed app files are copied into userFiles, and a preload that is not
 * an object only marks the description invalid. Each test writes settings before RunningApp.start
 * and reads the result through viewStack and app.webView, which returns null for a URL that has no
 * page.
 */
package com.galvirex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galvirex.RunningApp;
import com.galvirex.ui.DrawerScreenView;
import com.galvirex.ui.LayersScreenView;
import com.galvirex.ui.TabScreenView;
import com.galvirex.ui.tab.TabItem;
import com.galvirex.webview.AGWebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationConfigTest {

    /**
     * A shared two-tab fragment with no braces, spliced into each settings object. Only the first
     * tab has an image path.
     */
    private static final String TABS = "\"bottom_bars\": ["
            + "{\"title\": \"One\", \"target_url\": \"http://localhost/one.html\", \"image_path\": \"icons/one.png\"},"
            + "{\"title\": \"Two\", \"target_url\": \"http://localhost/two.html\"}]";

    @Test
    public void bottomBarsMakeATabScreenInsideTheDrawersWithPreloads() {
        RunningApp.writeSettings("{" + TABS + ","
                + "\"drawers\": {\"left\": {\"id\": \"menu\", \"location\": \"http://localhost/menu.html\"}},"
                + "\"preloads\": [{\"id\": \"pre\", \"location\": \"http://localhost/pre.html\"},"
                + "{\"id\": \"menu\", \"location\": \"http://localhost/menu.html\"}]}");
        RunningApp app = RunningApp.start();

        AGWebView one = app.webView("http://localhost/one.html");
        TabScreenView tabs = (TabScreenView) app.viewStack().getTabScreen(one);
        assertEquals(2, tabs.getTabBar().tabCount());
        assertEquals("One", ((TabItem) tabs.getTabItem(0)).getTitle().getText().toString());
        assertEquals("Two", ((TabItem) tabs.getTabItem(1)).getTitle().getText().toString());
        // getTabItem also looks up an item by web view, and the page for two.html maps to item 1.
        assertSame(tabs.getTabItem(1), tabs.getTabItem(app.webView("http://localhost/two.html")));

        // The tab screen's parent is the drawer screen, so the drawers wrap the tabs.
        DrawerScreenView drawers = (DrawerScreenView) tabs.getParentScreen();
        // The left drawer's menu location and the preload with id "menu" resolve to one web view,
        // not two.
        assertSame(drawers, app.viewStack().getDrawerViewForScreenView(app.webView("http://localhost/menu.html").getScreenView()));
        assertSame(app.viewStack().getPreLoaded("menu"), app.webView("http://localhost/menu.html"));
        assertEquals("http://localhost/pre.html", RunningApp.url((AGWebView) app.viewStack().getPreLoaded("pre")));
        // When bottom bars are configured, no index page is opened.
        assertNull(app.webView("http://localhost/index.html"));
    }

    @Test
    public void fullscreenLeavesTabsOutAndTheConfiguredStartUrlIsShown() {
        RunningApp.writeSettings("{" + TABS + ", \"fullscreen\": true,"
                + "\"configuration\": {\"fullscreen_start_url\": \"http://localhost/home.html\"}}");
        RunningApp app = RunningApp.start();

        AGWebView home = app.webView("http://localhost/home.html");
        // In fullscreen mode the start page sits in a layers screen with no parent, and no tab
        // pages are created.
        assertTrue(home.getScreenView() instanceof LayersScreenView);
        assertNull(home.getScreenView().getParentScreen());
        assertNull(app.webView("http://localhost/one.html"));
    }

    @Test
    public void theInitialViewIsShownFirst() {
        RunningApp.writeSettings("{\"initialView\": {\"id\": \"intro\", \"location\": \"http://localhost/intro.html\"}}");
        RunningApp app = RunningApp.start();

        // The initial view is open, its web view is the intro page, and the index page is not
        // loaded.
        assertTrue(app.viewStack().isInitialViewOpen());
        assertSame(app.viewStack().getInitialViewWebView(), app.webView("http://localhost/intro.html"));
        assertNull(app.webView("http://localhost/index.html"));
    }

    @Test
    public void copyToUserFilesCopiesTheListedAppFilesAndKeepsOnesAlreadyThere() throws Exception {
        // loading.html is written with "mine" under the app's userFiles directory before start.
        File userFiles = new File(RuntimeEnvironment.getApplication().getFilesDir(), "userFiles");
        File kept = new File(userFiles, "loading.html");
        kept.getParentFile().mkdirs();
        Files.write(kept.toPath(), "mine".getBytes(StandardCharsets.UTF_8));
        RunningApp.writeSettings("{\"configuration\": {\"copy_to_user_files\": [\"index.html\", \"loading.html\"]}}");

        RunningApp.start();

        // index.html is copied from the app files, as its <h1> content shows. The existing
        // loading.html keeps "mine", so a file already present is not overwritten.
        assertTrue(new String(Files.readAllBytes(new File(userFiles, "index.html").toPath()), StandardCharsets.UTF_8).contains("<h1>"));
        assertEquals("mine", new String(Files.readAllBytes(kept.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aPreloadThatIsNotAnObjectMarksTheDescriptionInvalidAndTheAppStillStarts() {
        // The preload is given as a string where an object is expected.
        RunningApp.writeSettings("{\"preloads\": [\"pre.html\"]}");
        RunningApp app = RunningApp.start();

        assertFalse(app.steroids().getApplicationDescription().isValid());
        assertNotNull(app.webView("http://localhost/index.html"));
    }
}
