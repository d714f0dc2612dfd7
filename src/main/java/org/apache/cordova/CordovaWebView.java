package org.apache.cordova;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;

import com.galvirex.app.AGContextAwareInterface;
import com.galvirex.app.EventDelegateResult;
import com.galvirex.ui.ScreenViewInterface;
import com.galvirex.ui.webview.AGWebViewBase;

/**
 * The project's own Cordova web view base: holds the plugin manager and the message queue of a web
 * view, and takes the activity's lifecycle and key events for it.
 */
public abstract class CordovaWebView extends AGWebViewBase implements CordovaWebViewInterface {

    protected PluginManager pluginManager;
    protected NativeToJsMessageQueue mCordovaJsMessageQueue;

    public CordovaWebView(AGContextAwareInterface agContextAware) {
        super(agContextAware);
    }

    /**
     * Does nothing here; a subclass overrides it to act on pause.
     */
    protected void pauseTimers() {
    }

    /**
     * Does nothing here; a subclass overrides it to act on resume.
     */
    protected void resumeTimers() {
    }

    @Override
    public PluginManager getPluginManager() {
        // Null until a subclass assigns it; the message queue likewise.
        return pluginManager;
    }

    @Override
    public NativeToJsMessageQueue getNativeToJsMessageQueue() {
        return mCordovaJsMessageQueue;
    }

    /**
     * Timers keep running only when keepRunning is set.
     */
    @Override
    public void handleActivityPause(boolean keepRunning) {
        if (!keepRunning) {
            pauseTimers();
        }
    }

    @Override
    public void handleActivityResume(boolean keepRunning, boolean isActive) {
        // Resumes whatever keepRunning and isActive are, so a pause with keepRunning set is still
        // followed by a resume.
        resumeTimers();
    }

    @Override
    public void handleActivityDestroy() {
        // The view is destroyed with the activity.
        destroy();
    }

    /**
     * The back key is handed to the screen of this web view: a layer above the root is popped, at
     * the root it bubbles up to the activity. Other keys, and a web view without a screen, are not
     * handled.
     */
    @Override
    public EventDelegateResult handleOnKeyDownEvent(int keyCode, KeyEvent event) {
        ScreenViewInterface screenView = getScreenView();
        // Both checks are needed: a web view not placed on a screen has none, and its back key
        // then goes unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK && screenView != null) {
            return screenView.handleBackButton();
        }
        return EventDelegateResult.NOT_HANDLED;
    }

    @Override
    public EventDelegateResult handleOnKeyUpEvent(int keyCode, KeyEvent event) {
        // Key-up is never handled, not even for back, so only key-down decides what back does.
        return EventDelegateResult.NOT_HANDLED;
    }

    @Override
    public void bindButton(boolean override) {
    }

    @Override
    public void bindButton(String button, boolean override) {
    }

    @Override
    public void hideCustomView() {
    }

    @Override
    public void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
    }
}
