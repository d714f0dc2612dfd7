/*
 * Checks the launcher activity through RunningApp: what a fresh start puts on screen and when the
 * splash fades, and how intent data and the autohide extra change startup. It also checks which
 * lifecycle events fire and when the shared steroids application is built and cleared. Each test
 * starts its own app. Listeners registered with the EventService instance are removed by id at the
 * end so they do not carry into other tests.
 */
package com.galvirex.android.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.galvirex.RunningApp;
import com.galvirex.app.SteroidsApplicationInterface;
import com.galvirex.event.EventService;
import com.galvirex.standalone.StandaloneActivity;
import com.galvirex.ui.LayersScreenView;
import com.galvirex.ui.ViewStack;
import com.galvirex.webview.AGWebView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationActivityTest {

    /**
     * Takes the root view's last child as the splash, so it relies on the splash sitting above the
     * main layout; the cast fails if anything else is on top.
     */
    private static ImageView splash(RunningApp app) {
        View top = app.activity.getRootView().getChildAt(app.activity.getRootView().getChildCount() - 1);
        return (ImageView) top;
    }

    @Test
    public void startShowsTheStartPageInOneLayerBesideTheLoadingViewAndFadesTheSplashAfterThreeSeconds() {
        RunningApp app = RunningApp.start();

        assertEquals(1f, splash(app).getAlpha(), 0f);
        assertNotNull(splash(app).getDrawable());
        AGWebView start = app.webView("http://localhost/index.html");
        assertEquals("http://localhost/index.html", shadowOf(RunningApp.inner(start)).getLastLoadedUrl());
        assertTrue(start.getScreenView() instanceof LayersScreenView);
        assertEquals(1, start.getScreenView().countViews());
        assertNotNull(app.webView("http://localhost/loading.html"));
        assertTrue(app.steroids().getApplicationDescription().isValid());
        // The main layout is at index 0 while the splash is last, so the splash covers the pages
        // until it fades.
        assertEquals(ViewStack.MAIN_LAYOUT_ID, app.activity.getRootView().getChildAt(0).getId());

        // The two checks bound the fade: still opaque at two seconds, fully transparent by four,
        // so a longer delay or a slower fade breaks this.
        app.advance(2000);
        assertEquals(1f, splash(app).getAlpha(), 0f);
        app.advance(2000);
        assertEquals(0f, splash(app).getAlpha(), 0f);
    }

    @Test
    public void intentDataIsTheStartupUrlAndAutohideFalseKeepsTheSplash() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StandaloneActivity.class);
        intent.setData(Uri.parse("myapp://open/item?id=4"));
        // With autohide set to false the splash stays opaque even five seconds in, as checked
        // below.
        intent.putExtra(ViewStack.AUTOHIDESPLASHSCREEN, false);
        RunningApp app = RunningApp.start(intent);

        assertEquals("myapp://open/item?id=4", app.steroids().getApplicationDescription().getStartUpUrl());
        AGWebView start = app.webView("http://localhost/index.html");
        // Watching starts before the load finishes, and the first script seen must set
        // AG_APP_STARTUP_URL to the intent's data.
        app.watch(start);
        app.finishLoading(start);
        assertTrue(app.scripts().get(0).contains("window.AG_APP_STARTUP_URL='myapp://open/item?id=4';"));

        app.advance(5000);
        assertEquals(1f, splash(app).getAlpha(), 0f);
    }

    @Test
    public void lifecycleFiresItsEventsAndDestroyClearsTheSteroidsApplication() {
        final List<String> fired = new ArrayList<>();
        for (final String event : new String[] {EventService.ACTIVITY_ON_CREATE, EventService.ACTIVITY_ON_START,
                EventService.ACTIVITY_ON_RESUME, EventService.ACTIVITY_ON_PAUSE, EventService.ACTIVITY_ON_DESTROY}) {
            // Each handler id joins a fixed prefix with the event name, so each of the five
            // registrations has its own id to remove later.
            EventService.getInstance().addEventListener(event, "lifecycleTest" + event, new EventService.EventHandler() {
                @Override
                public void call(Object envelope) {
                    fired.add(event);
                }
            });
        }
        RunningApp first = RunningApp.start();
        SteroidsApplicationInterface firstSteroids = first.steroids();
        WebView loading = RunningApp.inner(first.webView("http://localhost/loading.html"));

        // Pause, stop and destroy in this order mirror leaving the app; the advance afterwards
        // lets queued work run before the checks.
        first.controller.pause().stop().destroy();
        first.advance(3000);

        // Exactly five entries means each lifecycle event fired once, with destroy last.
        assertEquals(5, fired.size());
        assertEquals(EventService.ACTIVITY_ON_DESTROY, fired.get(4));
        assertNull(first.application().getSteroidsApplication());
        assertNull(firstSteroids.getViewStack());
        // Destroy also tears down the loading view's browser, not only the visible pages.
        assertTrue(shadowOf(loading).wasDestroyCalled());

        // A second start after destroy must build a new steroids application rather than reuse the
        // cleared one.
        RunningApp second = RunningApp.start();
        assertNotSame(firstSteroids, second.steroids());
        assertNotNull(second.webView("http://localhost/index.html"));
        for (String event : fired) {
            EventService.getInstance().removeEventListenerById("lifecycleTest" + event);
        }
    }

    @Test
    public void leavingTheAppEndsCleanlyWhenAPageListensToActivityOnDestroy() {
        RunningApp app = RunningApp.start();
        AGWebView page = app.webView("http://localhost/index.html");
        WebView browser = RunningApp.inner(page);
        // With a destroy listener registered as d1, destroying the activity sends the page an
        // answer while it is being torn down.
        String listener = app.call(page, "addEventListener", "{\"event\": \"ActivityOnDestroy\", \"eventHandlerId\": \"d1\"}");
        assertEquals("success", app.outcome(listener));
        app.controller.pause().stop();
        app.advance(0);
        // As on a device, the page's answer reaches the UI thread's queue before its web view goes.
        page.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {}

            @Override
            public void onViewDetachedFromWindow(View view) {
                // Busy-waits up to five seconds while the main looper is idle, so the detach holds
                // until something has been queued on the UI thread.
                long end = System.currentTimeMillis() + 5000;
                while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
                    SystemClock.sleep(5);
                }
            }
        });

        // The last URL loaded before destroy; the final check requires that no later load reaches
        // the browser once it is gone.
        String lastLoaded = shadowOf(browser).getLastLoadedUrl();
        app.controller.destroy();
        app.advance(3000);

        EventService.getInstance().removeEventListenerById("d1");
        assertNull(app.application().getSteroidsApplication());
        assertEquals(lastLoaded, shadowOf(browser).getLastLoadedUrl());
    }

    @Test
    public void theSteroidsApplicationLastsUntilItsLastActivityIsDestroyed() {
        RunningApp first = RunningApp.start();
        SteroidsApplicationInterface shared = first.steroids();
        // A landscape copy of the current configuration drives a configuration change without
        // altering the original.
        Configuration landscape = new Configuration(first.activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        first.controller.configurationChange(landscape);
        // The configuration change keeps the same steroids application, and a second activity
        // started next shares it too.
        assertSame(shared, first.steroids());
        RunningApp second = RunningApp.start();

        // Destroying one of two activities leaves the shared instance and its view stack in place;
        // only destroying the last clears both.
        first.controller.pause().stop().destroy();
        assertSame(shared, second.steroids());
        assertNotNull(shared.getViewStack());

        second.controller.pause().stop().destroy();
        assertNull(second.application().getSteroidsApplication());
        assertNull(shared.getViewStack());
    }
}
