/*
 * Drives the navigation-bar bridge calls of a started RunningApp and checks the title bar views
 * they change. Each test takes the root web view at INDEX, sends a JSON call with app.call, reads
 * app.outcome for "success" or a "failure: ..." message, and then inspects the TitleBarInterface
 * held by that view's title bar container. Settings and app images are written before
 * RunningApp.start is called. Tap answers come back later under the call handle plus ".recurring",
 * read with app.await or app.answers.
 */
package com.galvirex.api.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvirex.RunningApp;
import com.galvirex.json.AGJsonObject;
import com.galvirex.ui.TitleBarInterface;
import com.galvirex.ui.titlebar.TitleBarButton;
import com.galvirex.webview.AGWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationBarTest {

    private static final String INDEX = "http://localhost/index.html";

    /**
     * Reads a title bar button's label. The cast assumes the button's main view is a TextView, so
     * a button whose main view is something else throws ClassCastException instead of failing an
     * assertion.
     */
    private static String text(Object button) {
        return ((TextView) ((TitleBarButton) button).getMainView()).getText().toString();
    }

    /**
     * Finds the image title by scanning only the bar's direct children and returning the first
     * ImageView. It returns null when there is none, so a caller that dereferences the result
     * fails with NullPointerException rather than an assertion message.
     */
    private static ImageView imageTitle(TitleBarInterface titleBar) {
        ViewGroup bar = (ViewGroup) titleBar.asView();
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageView) {
                return (ImageView) bar.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void showNavigationBarShowsTheTitleAndImageAndVisibilityHidesAndShowsIt() {
        // The image is written before start so that titleImagePath points at an existing app file
        // and the drawable checked below is not null.
        RunningApp.writeAppImage("img/logo.png");
        RunningApp.writeSettings("{\"preloads\": [{\"id\": \"menu\", \"location\": \"http://localhost/menu.html\"}]}");
        RunningApp app = RunningApp.start();
        AGWebView root = app.webView(INDEX);
        TitleBarInterface titleBar = root.getTitleBarContainer().getTitleBar();
        // The bar is GONE before any call is made.
        assertEquals(View.GONE, titleBar.asView().getVisibility());

        assertEquals("success", app.outcome(app.call(root, "showNavigationBar", "{\"title\": \"Home\", \"titleImagePath\": \"img/logo.png\"}")));
        assertEquals(View.VISIBLE, titleBar.asView().getVisibility());
        assertEquals("Home", titleBar.getTitle().getText().toString());
        assertNotNull(imageTitle(titleBar).getDrawable());
        // Showing the bar also clears the hidesNavigationBar option of the layers screen, which
        // hiding sets again below.
        assertFalse(root.getTitleBarContainer().getLayersScreenView().getLayerOptions().getHidesNavigationBar());
        // A null title still succeeds, but the earlier "Home" title stays in place.
        assertEquals("success", app.outcome(app.call(root, "showNavigationBar", "{\"title\": null}")));
        assertEquals("Home", titleBar.getTitle().getText().toString());

        assertEquals("success", app.outcome(app.call(root, "setNavigationBarVisibility", "{\"visible\": false}")));
        assertEquals(View.GONE, titleBar.asView().getVisibility());
        assertTrue(root.getTitleBarContainer().getLayersScreenView().getLayerOptions().getHidesNavigationBar());
        // With animated false, the bar is visible again without any time being advanced.
        assertEquals("success", app.outcome(app.call(root, "setNavigationBarVisibility", "{\"visible\": true, \"animated\": false}")));
        assertEquals(View.VISIBLE, titleBar.asView().getVisibility());

        // The preloaded menu page does not sit in a screen with a navigation bar, so the same call
        // fails with this message.
        AGWebView menu = (AGWebView) app.viewStack().getPreLoaded("menu");
        assertEquals("failure: This webView is not contained in a screen which contains navigation bar",
                app.outcome(app.call(menu, "showNavigationBar", "{\"title\": \"Menu\"}")));
    }

    @Test
    public void aTappedButtonAnswersItsLocationAndIndex() {
        RunningApp app = RunningApp.start();
        AGWebView root = app.webView(INDEX);
        TitleBarInterface titleBar = root.getTitleBarContainer().getTitleBar();

        // The returned call handle is kept because each tap is answered later under the handle
        // plus ".recurring".
        String buttons = app.call(root, "setNavigationBarButtons", "{\"left\": [{\"title\": \"Edit\"}, {\"title\": \"Sort\"}], \"right\": [{\"title\": \"Add\"}]}");
        assertEquals("success", app.outcome(buttons));
        // "Sort" is the second configured left button, yet it sits at list position 2. The left
        // list holds one entry ahead of the configured ones, which the last test shows is the back
        // button.
        assertEquals("Sort", text(titleBar.getLeftButtons().get(2)));
        // The configured right button is read from the end of the right list.
        assertEquals("Add", text(titleBar.getRightButtons().get(titleBar.getRightButtons().size() - 1)));

        titleBar.getLeftButtons().get(2).asView().performClick();
        AGJsonObject left = app.await(buttons + ".recurring");
        assertEquals("left", left.getString("location"));
        // The answered index counts only the configured buttons. Sort was tapped at list position
        // 2 but answers index 1.
        assertEquals(1, (int) left.getInteger("index"));
        titleBar.getRightButtons().get(titleBar.getRightButtons().size() - 1).asView().performClick();
        // The second tap adds a second answer under the same recurring id. Taking element 1 of two
        // gives the right-side answer, index 0 for the only right button.
        AGJsonObject right = app.answers(buttons + ".recurring", 2).get(1);
        assertEquals("right", right.getString("location"));
        assertEquals(0, (int) right.getInteger("index"));
    }

    @Test
    public void updateNavigationBarSetsTheTitleTheBackButtonAndTheButtons() {
        RunningApp app = RunningApp.start();
        AGWebView root = app.webView(INDEX);
        TitleBarInterface titleBar = root.getTitleBarContainer().getTitleBar();

        assertEquals("success", app.outcome(app.call(root, "updateNavigationBar",
                "{\"title\": \"Inbox\", \"backButton\": {\"title\": \"Return\"}, \"buttons\": {\"right\": [{\"title\": \"Done\"}]}}")));
        assertEquals("Inbox", titleBar.getTitle().getText().toString());
        assertEquals("Return", text(titleBar.getBackButton()));
        // The back button is the first left button, which is what shifts the configured left
        // buttons by one.
        assertEquals(titleBar.getBackButton(), titleBar.getLeftButtons().get(0));
        assertEquals("Done", text(titleBar.getRightButtons().get(titleBar.getRightButtons().size() - 1)));
    }
}
