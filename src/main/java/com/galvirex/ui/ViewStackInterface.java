/*
 * Contract for the object that manages the app's screens, web views and modals. It takes delegated
 * key events, creates screens, web views and title bar containers, and keeps preloaded web views
 * by string id. It is told which screen or container is active or removed, and it opens and closes
 * modals, returning Async results. TitleBarContainerView relies on its removeFromParent,
 * afterDelay and getLoadingView.
 */
package com.galvirex.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.galvirex.app.EventDelegateResult;
import com.galvirex.ui.webview.AGWebViewInterface;
import com.galvirex.utils.Async;

import java.util.List;
import java.util.Map;

public interface ViewStackInterface {

    EventDelegateResult delegateOnKeyDown(int keyCode, KeyEvent event);
    EventDelegateResult delegateOnKeyUp(int keyCode, KeyEvent event);

    void broadcastToAllWebViews(String eventName);

    LayersScreenViewInterface createLayersScreenView();
    TabScreenViewInterface createTabScreenView();

    AGWebViewInterface createWebView(String url);
    TitleBarContainerInterface createTitleBarContainer(AGWebViewInterface webView);
    void dismissInitialView();
    boolean isInitialViewOpen();
    void showInitialView();

    /**
     * Preloaded web views are looked up by the same string id given to addPreLoadedWebView or
     * preLoadWebView.
     */
    AGWebViewInterface getPreLoaded(String id);
    boolean preLoadedExists(String id);
    Map<String, AGWebViewInterface> getPreLoadedWebViews();

    boolean hasTabScreen(AGWebViewInterface webView);
    TabScreenViewInterface getTabScreen(AGWebViewInterface webView);

    AGWebViewInterface getInitialViewWebView();

    boolean isPreLoaded(AGWebViewInterface webView);

    /**
     * Remove webview if it shouldn't be kept alive.
     * @param webView
     */
    void discardOrKeepWebView(AGWebViewInterface webView);
    void addPreLoadedWebView(String id, AGWebViewInterface webView);
    void preLoadWebViews(List<Map<String, String>> preloads);
    AGWebViewInterface preLoadWebView(String id, String url);

    void presentScreen(ScreenViewInterface screenView);

    void notifyActiveScreen(ScreenViewInterface screenView);
    void notifyScreenRemoved(ScreenViewInterface screenView);

    void notifyActiveContainer(TitleBarContainerInterface titleBarContainer);
    void notifyContainerRemoved(TitleBarContainerInterface titleBarContainer);

    /**
     * This starts WebView rendering and associates it with the Container.
     * It can take a while to render.
     * @param titleBarContainer
     */
    void preRenderContainer(TitleBarContainerInterface titleBarContainer);
    void preRenderWebView(AGWebViewInterface webView);

    void disableTouchOnWebViews();
    void enableTouchOnWebViews();

    void updateStyles();

    /**
     * TitleBarContainerView uses this to detach a web view wrapper before adding it to its own
     * frame, since a view can have only one parent.
     */
    void removeFromParent(View v);
    DrawerScreenViewInterface getDrawerViewForScreenView(ScreenViewInterface screenView);

    ImageView loadImageView(String imageViewHelper);
    void loadNativeCss(String css);

    /**
     * Closing modals returns an Async so callers can act once the close has finished.
     */
    Async closeTopModal(boolean backEvent);
    Async closeAllModal(boolean backEvent);
    boolean hasOpenModal();

    void destroy();

    Async presentModal(AGWebViewInterface webView, LayerOptions layerOptions);

    /**
     * TitleBarContainerView passes its hideLoading delay straight through as the first argument.
     */
    void afterDelay(int i, Runnable runnable);

    /**
     * Each presentLoading call fetches this view and adds it to the container's frame; the
     * container removes it after fading it out.
     */
    View getLoadingView();
}
