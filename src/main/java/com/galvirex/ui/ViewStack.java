/*
 * Builds and owns the app's native screen hierarchy inside one frame layout attached to the
 * current activity. At construction it loads the native CSS, creates a hidden pre-render layer and
 * a loading web view, then builds and presents either an initial view or a root screen (tabs or
 * full screen, optionally wrapped in drawers). Screens enter and leave the layout through
 * presentScreen and removeScreen, which return Async objects that animation end resolves. Modals
 * sit on a stack, and the action bar stays hidden while any modal is open. Every web view made by
 * createWebView goes into a registry used for broadcasts, style updates and teardown; preloaded
 * ones are also keyed by identifier, and a separate active stack decides which web view receives
 * key and touch events.
 */
package com.galvirex.ui;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galvirex.app.AGContextAwareInterface;
import com.galvirex.app.ApplicationDescription;
import com.galvirex.app.EventDelegateResult;
import com.galvirex.app.SteroidsApplication;
import com.galvirex.app.SteroidsApplicationActivityInterface;
import com.galvirex.event.EventService;
import com.galvirex.ui.animation.AnimationContext;
import com.galvirex.ui.tab.TabItemInterface;
import com.galvirex.ui.webview.AGWebViewFactoryInterface;
import com.galvirex.ui.webview.AGWebViewInterface;
import com.galvirex.utils.Async;
import com.galvirex.utils.ThreadUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

/**
 * The constructor adds views and presents a screen right away, so it must run on a thread that may
 * touch the activity's views.
 */
public class ViewStack implements ViewStackInterface {

    /**
     * Intent extra key: when the launching intent carries it, its boolean decides whether the
     * splash screen is hidden; when it is absent the splash screen is hidden.
     */
    public static final String AUTOHIDESPLASHSCREEN = "autohidesplashscreen";

    /**
     * Key for a tab's style id; it has the same value as ID but is read only from tab entries.
     */
    private static final String ID_TAB_ITEM = "id";

    /**
     * Milliseconds between building the stack and hiding the splash screen.
     */
    private static final int SPLASH_SCREEN_DISPLAY_TIME = 3000;
    private static final String TAG = ViewStack.class.getName();
    /**
     * Page for the loading web view, which is pre-rendered at startup and handed out by
     * getLoadingView.
     */
    private static final String LOADING_URL = "http://localhost/loading.html";

    /**
     * Prefix under which native stylesheets are opened, so the constructor reads
     * native-styles/android.css.
     */
    private static final String NATIVE_STYLES = "native-styles/";
    private static final String ANDROID_CSS = "android.css";

    //known keys
    private static final String LEFT = "left";
    private static final String RIGHT = "right";
    /**
     * LOCATION and ID are read from initial view, drawer and preload entries; tabs use TARGET_URL
     * instead of LOCATION.
     */
    private static final String LOCATION = "location";
    private static final String ID = "id";
    private static final String TITLE = "title";
    private static final String IMAGE_PATH = "image_path";
    private static final String TARGET_URL = "target_url";

    /**
     * Set as the id of the main frame layout built in createFrameLayout.
     */
    public static final int MAIN_LAYOUT_ID = 987654321;
    /**
     * Next id that nextUniqueViewResourceId hands out; it is static, so all instances share one
     * counter.
     */
    private static int uniqueViewResourceId = 987654421;

    /**
     * Every screen passed to presentScreen is appended; removeScreen leaves the list alone, so
     * entries leave only when removeAllScreens clears it.
     */
    private List<ScreenViewInterface> mScreens = new ArrayList<ScreenViewInterface>();
    /**
     * Open modals, with the newest on top; a modal is pushed when its screen is built, before it
     * is presented.
     */
    private Stack<LayersScreenViewInterface> mModals = new Stack<LayersScreenViewInterface>();
    // The Async that each open modal's present waits on.
    private Map<LayersScreenViewInterface, Async> mModalPresents = new HashMap<LayersScreenViewInterface, Async>();

    /**
     * Registry of each web view made by createWebView; discardWebView is the only place that
     * removes from it.
     */
    private List<AGWebViewInterface> mListOfAllWebViews = new ArrayList<AGWebViewInterface>();
    /**
     * Preloaded web views keyed by identifier; tab web views are keyed by their URL instead.
     */
    private Map<String, AGWebViewInterface> mPreLoadedWebViews = new HashMap<String, AGWebViewInterface>();
    /**
     * Kept apart so that showInitialView and discardAllWebViews(true) can spare it while
     * destroying the rest.
     */
    private AGWebViewInterface mInitialViewWebView;
    /**
     * Web views that may take input; the top entry receives key events, and notifyActiveWebView
     * moves a view to the top.
     */
    private Stack<AGWebViewInterface> mActiveWebViewStack = new Stack<AGWebViewInterface>();

    /**
     * Held weakly, so getSteroidsApplication and getAGContextAware return null once these objects
     * are collected.
     */
    private WeakReference<SteroidsApplication> mSteroidsApplicationWeakReference;
    private WeakReference<AGContextAwareInterface> mAGContextAwareWeakReference;
    /**
     * Root layout holding the pre-render layer and every presented screen; it is added to the
     * activity in createViewStack.
     */
    private FrameLayout mFrameLayout;
    private ScreenViewInterface mRootScreenView;
    private LayersScreenViewInterface mInitialViewScreen;
    /**
     * Whether the action bar was showing before the first modal hid it; read when the last modal
     * closes.
     */
    private boolean mWasActionBarShowing = false;
    private AGWebViewInterface mLoadingWebView;
    /**
     * First child of the main layout, so screens added later are drawn above it while pages load
     * in it.
     */
    private FrameLayout mPreRenderLayout;

    /**
     * The weak references are set first because every later step reads the application or context
     * through them; the styler and stylesheet are set up before any view is created, and the frame
     * layout must exist before createViewStack adds it to the activity.
     */
    public ViewStack(SteroidsApplication steroidsApplication, AGContextAwareInterface iAGContextAware) {

        mSteroidsApplicationWeakReference = new WeakReference<SteroidsApplication>(steroidsApplication);
        mAGContextAwareWeakReference = new WeakReference<AGContextAwareInterface>(iAGContextAware);

        AGStyler.init(iAGContextAware.getCurrentActivity());
        loadNativeCss(ANDROID_CSS);

        createFrameLayout();
        createViewStack();
    }

    /**
     * The loading web view is created before any screen so it starts loading first; the initial
     * view, when configured, is presented instead of the root screen, which is then built only in
     * dismissInitialView.
     */
    private void createViewStack() {
        getSteroidsActivity().addView(mFrameLayout);
        createLoadingScreen();
        if (hasInitialView()) {
            createInitialView();
        } else {
            createRootScreen();
        }
        if (hasInitialView()) {
            presentScreen(mInitialViewScreen);
        } else {
            presentScreen(mRootScreenView);
        }
        hideSplashScreen();
    }

    private void hideSplashScreen() {
        if(shouldHideSplashScreen()) {
            // The splash screen is hidden 3000 ms later on the UI thread, unless the launching
            // intent asked to keep it. The activity is taken now, as it may be gone by then.
            final SteroidsApplicationActivityInterface activity = getSteroidsActivity();
            ThreadUtils.runOnUiThreadWithDelay(getAGContextAware().getCurrentActivity(), SPLASH_SCREEN_DISPLAY_TIME, new Runnable() {
                @Override
                public void run() {
                    activity.hideSplashScreen();
                }
            });
        }
    }

    /**
     * Returns true unless the intent has the extra: with the extra set to false the splash screen
     * stays; with no extras at all it is hidden.
     */
    private boolean shouldHideSplashScreen() {
        boolean hideSplashScreen = true;
        Intent intent = getAGContextAware().getCurrentActivity().getIntent();
        if(intent != null && intent.getExtras() != null && intent.getExtras().containsKey(AUTOHIDESPLASHSCREEN)) {
            Bundle bundle = intent.getExtras();
            hideSplashScreen = bundle.getBoolean(AUTOHIDESPLASHSCREEN);
        }
        return hideSplashScreen;
    }

    /**
     * Casts the current activity, so that activity must implement
     * SteroidsApplicationActivityInterface or a ClassCastException is thrown.
     */
    private SteroidsApplicationActivityInterface getSteroidsActivity() {
        return (SteroidsApplicationActivityInterface) getAGContextAware().getCurrentActivity();
    }

    /**
     * True only when the initial view map exists and has at least one entry; an empty map counts
     * as no initial view.
     */
    private boolean hasInitialView() {
        ApplicationDescription applicationDescription = getSteroidsApplication().getApplicationDescription();
        Map<String, String> initialViewParams = applicationDescription.getInitialView();
        return initialViewParams != null && initialViewParams.size() > 0;
    }

    /**
     * Made through createWebView, so the loading page is in the registry and gets broadcasts and
     * teardown like any other web view.
     */
    private void createLoadingScreen() {
        mLoadingWebView = createWebView(LOADING_URL);
        preRenderWebView(mLoadingWebView);
    }

    @Override
    public View getLoadingView() {
        // After destroy mLoadingWebView is null and this returns null.
        View view = null;
        if(mLoadingWebView != null) {
            view =  mLoadingWebView.getWrapper();
            // Detached first because a view can have only one parent; it may still sit in the
            // pre-render layer or in the last holder.
            removeFromParent(view);
            view.setAlpha(1f);
        }
        return view;
    }

    private void createInitialView() {
        ApplicationDescription applicationDescription = getSteroidsApplication().getApplicationDescription();
        Map<String, String> initialViewParams = applicationDescription.getInitialView();

        String url = initialViewParams.get(LOCATION);
        String id = initialViewParams.get(ID);
        // Preloaded under its id, so a preload entry with the same id shares this web view rather
        // than making a second one.
        mInitialViewWebView = preLoadWebView(id, url);

        mInitialViewScreen = createLayersScreenView(mInitialViewWebView);
    }

    @Override
    public void dismissInitialView() {
        // Throws when no initial view screen is open, so callers check isInitialViewOpen first.
        if(!isInitialViewOpen()) {
            throw new RuntimeException("Initial View is not Open.");
        }
        removeScreen(mInitialViewScreen);
        mInitialViewScreen = null;
        // The root screen is built fresh here, which also runs the configured preloads.
        createRootScreen();
        presentScreen(mRootScreenView);
    }

    @Override
    public void showInitialView() {
        if(mInitialViewWebView == null) {
            throw new RuntimeException("No InitialView available.");
        }

        // Tears down everything except the initial web view: the root screen, every listed screen,
        // every preload other than the one under the initial view id, and every registered web
        // view other than the initial one.
        removeScreen(mRootScreenView);
        mRootScreenView = null;

        removeAllScreens();
        discardAllPreLoaded(true);
        discardAllWebViews(true);

        // The wrapper is detached from its old container so a new layers screen can take it.
        removeFromParent(mInitialViewWebView.getWrapper());
        mInitialViewScreen = createLayersScreenView(mInitialViewWebView);
        presentScreen(mInitialViewScreen);

        // Recreated because discardAllWebViews destroyed the old loading web view, which was in
        // the registry.
        createLoadingScreen();
    }

    @Override
    public boolean isInitialViewOpen() {
        return mInitialViewScreen != null;
    }

    /**
     * Preloads run before the main content so that drawer sides naming the same ids reuse them.
     * When the drawers map has entries but neither side has any, createDrawersScreenView returns
     * null and the main content becomes the root.
     */
    private void createRootScreen() {
        ApplicationDescription applicationDescription = getSteroidsApplication().getApplicationDescription();
        preLoadWebViews(applicationDescription.getPreloads());

        ScreenViewInterface mainContent = null;
        if(shouldCreateTabs()) {
            mainContent = createTabScreenViewStack();
        } else {
            mainContent = createFullScreenViewStack();
        }

        if(shouldCreateDrawers()) {
            mRootScreenView = createDrawersScreenView(mainContent);
        }

        if(mRootScreenView == null) {
            mRootScreenView = mainContent;
        }
    }

    /**
     * Returns null when neither side has params; with, say, only a left entry, the drawer screen
     * gets a left side and no right side.
     */
    private ScreenViewInterface createDrawersScreenView(ScreenViewInterface mainContent) {
        ApplicationDescription applicationDescription = getSteroidsApplication().getApplicationDescription();
        Map<String, Map<String, String>> drawers = applicationDescription.getDrawers();
        Map<String, String> leftDrawerDescription = drawers.get(LEFT);
        Map<String, String> rightDrawerDescription = drawers.get(RIGHT);

        DrawerScreenView drawerScreenView = null;

        if( (leftDrawerDescription != null && leftDrawerDescription.size() != 0) || (rightDrawerDescription != null && rightDrawerDescription.size() != 0) ) {
            drawerScreenView = new DrawerScreenView(getAGContextAware());
            drawerScreenView.setViewStack(this);
            drawerScreenView.setMainContent(mainContent);
            if(leftDrawerDescription != null && leftDrawerDescription.size() > 0) {
                Log.d(TAG, "Loading left drawer. params: " + leftDrawerDescription);
                TitleBarContainerInterface drawerLeftView = createDrawerSide(leftDrawerDescription);
                drawerScreenView.setDrawerLeftSideView(drawerLeftView);
            } else {
                Log.d(TAG, "No left drawer params found ");
            }
            if(rightDrawerDescription != null && rightDrawerDescription.size() > 0) {
                Log.d(TAG, "Loading right drawer. params: " + rightDrawerDescription);
                TitleBarContainerInterface drawerRightView = createDrawerSide(rightDrawerDescription);
                drawerScreenView.setDrawerRightSideView(drawerRightView);
            } else {
                Log.d(TAG, "No right drawer params found ");
            }
        } else {
            Log.d(TAG, "No drawer configuration available.");
        }

        return drawerScreenView;
    }

    /**
     * The side is preloaded by id, so a preload with the same id supplies this web view; the
     * container shows the page at once, with no loading state.
     */
    private TitleBarContainerInterface createDrawerSide(Map<String, String> params) {
        String id = params.get(ID);
        String url = params.get(LOCATION);

        AGWebViewInterface webView = preLoadWebView(id, url);
        TitleBarContainerInterface container = createTitleBarContainer(webView);
        container.presentWebView();

        return container;
    }

    @Override
    public DrawerScreenViewInterface getDrawerViewForScreenView(ScreenViewInterface screenView) {
        DrawerScreenViewInterface view = null;
        if(screenView instanceof DrawerScreenViewInterface) {
            view = (DrawerScreenViewInterface) screenView;
        } else if(screenView != null && screenView.getParentScreen() != null) {
            view = getDrawerViewForScreenView(screenView.getParentScreen());
        }
        return view;
    }

    private boolean shouldCreateDrawers() {
        ApplicationDescription applicationDescription = getSteroidsApplication().getApplicationDescription();
        return applicationDescription.getDrawers() != null && applicationDescription.getDrawers().size() > 0;
    }

    /**
     * Tabs are built only when the app is not full screen and has at least one tab entry;
     * otherwise createRootScreen uses a single full-screen page.
     */
    private boolean shouldCreateTabs() {
        ApplicationDescription applicationDescription = getSteroidsApplication().getApplicationDescription();
        return !applicationDescription.getFullscreen() && applicationDescription.getTabs() != null && applicationDescription.getTabs().size() > 0;
    }

    private ScreenViewInterface createTabScreenViewStack() {
        ApplicationDescription applicationDescription = getSteroidsApplication().getApplicationDescription();

        final TabScreenViewInterface tabScreenView = createTabScreenView();
        // The tab screen shows its loading state until the shared Async below is resolved.
        tabScreenView.presentLoading();

        final Async allTabsLoaded = new Async();

        for (Map<String, String> params : applicationDescription.getTabs()) {
            Log.d(TAG, "Create tab:  " + params.toString());

            String url = params.get(TARGET_URL);
            String tabTitle = params.get(TITLE);
            String tabIconPath = params.get(IMAGE_PATH);
            String styleId = params.get(ID_TAB_ITEM);

            AGWebViewInterface webView = createWebView(url);
            // Each tab's pageLoadedEvent handler is a defer taken from the one shared Async, so
            // all tabs report to the same object.
            webView.on("pageLoadedEvent", allTabsLoaded.defer(EventService.EventHandlerInterface.class));

            TitleBarContainerInterface container = createTitleBarContainer(webView);
            container.presentWebView();

            LayersScreenViewInterface layersScreenView = createLayersScreenView();
            layersScreenView.presentContainer(container);

            // Keyed by URL, so isPreLoaded is true for tab web views and presentModal shows them
            // without a loading state.
            addPreLoadedWebView(url, webView);
            final TabItemInterface tabItem = tabScreenView.addTab(tabTitle, layersScreenView, tabIconPath);

            // A style id is applied only when it is non-blank.
            if(styleId != null && styleId.trim().length() > 0) {
                AGStyler.setStyleId(tabItem.asView(), styleId);
            }
        }

        // resolveOnTimeout(1000) is also set on the shared Async, and the tab loading overlay is
        // hidden with a 1000 ms delay once it is resolved.
        allTabsLoaded.resolveOnTimeout(1000);
        allTabsLoaded.onResolved(new Runnable() {
            @Override
            public void run() {
                tabScreenView.hideLoadingWithDelay(1000);
            }
        });

        return tabScreenView;
    }

    private ScreenViewInterface createFullScreenViewStack() {
        ApplicationDescription applicationDescription = getSteroidsApplication().getApplicationDescription();
        String startUrl = applicationDescription.getStartUrl();
        // The start page is only in the registry, not among the preloads.
        AGWebViewInterface webView = createWebView(startUrl);
        LayersScreenViewInterface layersScreenView = createLayersScreenView(webView);
        return layersScreenView;
    }

    /**
     * The container shows the web view immediately; the screen is built but not presented here.
     */
    private LayersScreenViewInterface createLayersScreenView(AGWebViewInterface webView) {
        LayersScreenViewInterface layersScreenView = createLayersScreenView();
        TitleBarContainerInterface titleBarContainer = createTitleBarContainer(webView);
        titleBarContainer.presentWebView();
        layersScreenView.presentContainer(titleBarContainer);
        return layersScreenView;
    }

    @Override
    public void loadNativeCss(String cssFileName) {
        // Missing stylesheets only log, so construction goes on without styles.
        String styleSheetFilePath = NATIVE_STYLES + cssFileName;
        InputStream styleSheetInputStream = getSteroidsApplication().openInputStream(styleSheetFilePath);
        if (styleSheetInputStream != null) {
            AGStyler.loadStyleSheet(styleSheetInputStream, styleSheetFilePath);
        }
        else {
            Log.d(TAG, "Could not find the native css file: " + cssFileName + " from steroids application file path: " + styleSheetFilePath);
        }
    }

    private void createFrameLayout() {
        // The main layout fills its parent; the pre-render layer is its first child, so it is
        // drawn beneath every screen added later.
        mFrameLayout = new AGFrameLayout(getAGContextAware().getCurrentActivity());
        mFrameLayout.setId(MAIN_LAYOUT_ID);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mFrameLayout.setLayoutParams(layoutParams);

        mPreRenderLayout = new AGFrameLayout(getAGContextAware().getCurrentActivity());
        mFrameLayout.addView(mPreRenderLayout);
    }

    @Override
    public void destroy() {
        Log.d(TAG, "destroy()");

        // Views leave the layout first so nothing is shown while the web views behind them are
        // destroyed.
        mFrameLayout.removeAllViews();
        mFrameLayout.setVisibility(View.GONE);

        // This is the private overload: it removes each modal screen and clears the stack but
        // leaves the action bar and modal Asyncs alone.
        closeAllModal();
        // Preloads are destroyed before the loading view and the remaining registry entries.
        destroyPreLoadedWebViews();

        discardWebView(mLoadingWebView);
        mLoadingWebView = null;

        removeAllScreens();

        // The web views left in the registry, such as the start page and modal pages, are
        // destroyed too.
        discardAllWebViews(false);
        mActiveWebViewStack.clear();
    }

    @Override
    public void afterDelay(int delay, Runnable runnable) {
        // Runs the runnable on the UI thread of the current activity after the given delay.
        ThreadUtils.runOnUiThreadWithDelay(getAGContextAware().getCurrentActivity(), delay, runnable);
    }

    private void removeAllScreens() {
        // removeScreen never touches mScreens, so iterating here is not disturbed; each screen
        // leaves the layout only when its removal resolves, after the list is already cleared.
        synchronized (mScreens) {
            for(ScreenViewInterface screenView : mScreens) {
                removeScreen(screenView);
            }
            mScreens.clear();
        }
    }

    private void closeAllModal() {
        // Same pattern as removeAllScreens, over the modal stack.
        synchronized (mModals) {
            for(ScreenViewInterface screenView : mModals) {
                removeScreen(screenView);
            }
            mModals.clear();
        }
    }

    private void destroyPreLoadedWebViews() {
        // discardWebView also drops each one from the registry and active stack; the map is
        // cleared afterwards because discardWebView leaves it.
        synchronized (mPreLoadedWebViews) {
            for(AGWebViewInterface webView : mPreLoadedWebViews.values()) {
                discardWebView(webView);
            }
            mPreLoadedWebViews.clear();
        }
    }

    @Override
    public void presentScreen(ScreenViewInterface screenView) {
        // Uses a default AnimationOptions and drops the returned Async.
        presentScreen(screenView, new AnimationOptions());
    }

    @Override
    public TitleBarContainerInterface createTitleBarContainer(AGWebViewInterface webView) {
        // The back-reference lets the container reach this stack; createLayersScreenView and
        // createTabScreenView set it the same way.
        TitleBarContainerInterface titleBarContainer = new TitleBarContainerView(getAGContextAware().getCurrentActivity(), webView);
        titleBarContainer.setViewStack(this);
        return titleBarContainer;
    }

    @Override
    public AGWebViewInterface createWebView(String url) {
        // Every web view is registered here, so broadcasts, style updates and discards reach it.
        AGWebViewInterface webview = getAGWebViewFactory().createWebView(url);
        webview.setViewStack(this);
        mListOfAllWebViews.add(webview);
        return webview;
    }

    @Override
    public LayersScreenViewInterface createLayersScreenView() {
        LayersScreenViewInterface screenView = new LayersScreenView(getAGContextAware());
        screenView.setViewStack(this);
        return screenView;
    }

    @Override
    public TabScreenViewInterface createTabScreenView() {
        TabScreenViewInterface screenView = new TabScreenView(getAGContextAware());
        screenView.setViewStack(this);
        return screenView;
    }

    @Override
    public ImageView loadImageView(String urlString) {
        ImageView imageView = new ImageView(getAGContextAware().getCurrentActivity());

        try {
            // openFileInput reads from the app's private files directory; a missing file leaves
            // the ImageView without a drawable instead of failing.
            FileInputStream fileInputStream = getAGContextAware().getApplicationContext().openFileInput(urlString);
            Drawable drawable = Drawable.createFromStream(fileInputStream, FilenameUtils.getName(urlString));
            imageView.setImageDrawable(drawable);
            IOUtils.closeQuietly(fileInputStream);
        } catch (FileNotFoundException e) {
            Log.d(TAG, "Image not found. URL: " + urlString);
        }

        return imageView;
    }

    // disables touch dispatch for all active webviews in the app.

    @Override
    public void disableTouchOnWebViews() {
        // Only web views on the active stack are reached; registered web views that were never
        // made active keep touch.
        for (AGWebViewInterface webview : mActiveWebViewStack) {
            webview.disableTouch();
        }
    }

    // enables touch dispatching for all active webviews in the app.

    @Override
    public void enableTouchOnWebViews() {
        // Reaches the same set as disableTouchOnWebViews, the active stack only.
        for (AGWebViewInterface webview : mActiveWebViewStack) {
            webview.enableTouch();
        }
    }



    @Override
    public Async presentModal(final AGWebViewInterface webView, LayerOptions layerOptions) {
        // Runs before the modal is pushed, because it records the action bar state only while the
        // modal stack is still empty.
        closeActionBarIfAvailable();

        LayersScreenView layersScreenView = createModalLayersScreenView(layerOptions);
        final TitleBarContainerInterface titleBarContainer = createTitleBarContainer(webView);
        layersScreenView.presentContainer(titleBarContainer);
        // The returned Async is the one presentScreen resolves at animation end, and it is also
        // stored for closing.
        Async screenAsync = presentScreen(layersScreenView, layerOptions.getAnimationOptions());
        // Closing the modal resolves this, even while its page is still loading.
        mModalPresents.put(layersScreenView, screenAsync);

        // A page that is not preloaded shows the loading state, and its pageLoadedEvent handler is
        // a defer of the same Async; a preloaded one shows its page at once.
        if (!isPreLoaded(webView)) {
            titleBarContainer.presentLoading();
            titleBarContainer.getWebView().on("pageLoadedEvent", screenAsync.defer(EventService.EventHandlerInterface.class));
        }else{
            titleBarContainer.presentWebView();
        }

        screenAsync.onResolved(new Runnable() {
            @Override
            public void run() {
                // When the Async resolves, the loading state fades over 800 ms and the web view
                // moves to the top of the active stack for key events.
                titleBarContainer.hideLoading(800);
                ViewStack.this.notifyActiveWebView(webView);
            }
        });

        return screenAsync;
    }

    private LayersScreenView createModalLayersScreenView(LayerOptions layerOptions) {
        // Pushed onto mModals here, so a modal counts as open as soon as it is built.
        LayersScreenView layersScreenView = new LayersScreenView(getAGContextAware()) {

            @Override
            public EventDelegateResult handleBackButton() {
                EventDelegateResult result;

                // return to the previous screen if any, otherwise remove this modal completely
                if (this.countViews() > 1) {
                    result = super.handleBackButton();
                } else {
                    ViewStack.this.closeTopModal(true);
                    result = EventDelegateResult.NO_BUBBLE;
                }

                return result;
            }
        };
        layersScreenView.setViewStack(this);
        layersScreenView.setLayerOptions(layerOptions);
        mModals.push(layersScreenView);
        return layersScreenView;
    }

    private void showActionBarIfAvailable() {
        // Shows the bar only if it was showing before the first modal hid it.
        ActionBar actionBar = getAGContextAware().getCurrentActivity().getActionBar();
        if(actionBar != null && mWasActionBarShowing) {
            actionBar.show();
        }
    }

    private void closeActionBarIfAvailable() {
        ActionBar actionBar = getAGContextAware().getCurrentActivity().getActionBar();
        if(actionBar != null) {
            // Only the first modal records it: over another modal the bar is already hidden.
            if (mModals.isEmpty()) {
                mWasActionBarShowing = actionBar.isShowing();
            }
            actionBar.hide();
        }
    }

    @Override
    public Async closeTopModal(boolean animated) {

        Async async;

        if(!mModals.isEmpty()) {
            final LayersScreenViewInterface topModal = mModals.pop();
            // The flag is written into the modal's own animation options, so it also changes those
            // stored options.
            topModal.getLayerOptions().getAnimationOptions().setEnabled(animated);
            async = removeScreen(topModal, topModal.getLayerOptions().getAnimationOptions());
            // Its present ends now, even while its page is still loading.
            mModalPresents.remove(topModal).resolve();
            // Its web views leave the active stack now, before the removal animation ends.
            notifyLayerRemoved(topModal);
        } else {
            // With no modal open, an already resolved Async is returned.
            async = new Async();
            async.resolve();
        }

        if (mModals.isEmpty()) {
            showActionBarIfAvailable();
        } else {
            // With modals left, focus moves to the top container of the new top modal.
            LayersScreenViewInterface currentLayersScreenView = mModals.peek();
            currentLayersScreenView.getTopContainer().requestFocus();
        }

        return async;
    }

    /**
     * Reads mPresentedViews directly, so it needs a LayersScreenView rather than the interface.
     */
    private void notifyActiveLayer(LayersScreenView layersScreenView) {
        // Every layer's web view, bottom to top, so that after a pop the one beneath takes the
        // key events.
        for (TitleBarContainerInterface container : layersScreenView.mPresentedViews) {
            notifyActiveContainer(container);
        }
    }

    @Override
    public void notifyActiveContainer(TitleBarContainerInterface container) {
        if (container.getWebView() != null) {
            notifyActiveWebView(container.getWebView());
        }
    }

    public void notifyActiveWebView(AGWebViewInterface webView) {
        // Moves the view to the top without duplicates: with stack [a, b], notifying a gives [b,
        // a].
        if(mActiveWebViewStack.contains(webView)) {
            mActiveWebViewStack.remove(webView);
        }
        mActiveWebViewStack.push(webView);
    }

    public void notifyLayerRemoved(LayersScreenViewInterface layersScreenView) {
        // Every layer's web view leaves, not only the top one.
        for (TitleBarContainerInterface container : ((LayersScreenView) layersScreenView).mPresentedViews) {
            notifyContainerRemoved(container);
        }
    }

    @Override
    public void notifyActiveScreen(ScreenViewInterface screenView) {
        // Only layers screens have web views to track; tab and drawer screens are ignored here and
        // in notifyScreenRemoved.
        if (screenView instanceof LayersScreenView) {
            notifyActiveLayer((LayersScreenView) screenView);
        }
    }

    @Override
    public void notifyScreenRemoved(ScreenViewInterface screenView) {
        if (screenView instanceof LayersScreenView) {
            notifyLayerRemoved((LayersScreenView) screenView);
        }
    }

    @Override
    public void notifyContainerRemoved(TitleBarContainerInterface container) {
        if (container.getWebView() != null) {
            notifyWebViewRemoved(container.getWebView());
        }
    }

    public void notifyWebViewRemoved(AGWebViewInterface webView) {
        // Removing a web view not on the stack does nothing.
        mActiveWebViewStack.remove(webView);
    }

    @Override
    public Async closeAllModal(boolean animated) {
        Async async;

        if (!mModals.isEmpty()) {
            LayersScreenViewInterface topModal = mModals.peek();
            topModal.getLayerOptions().getAnimationOptions().setEnabled(animated);
            // Every modal is removed with the top modal's animation options, and the flag is set
            // only on those options.
            async = removeScreens(mModals.toArray(new ScreenViewInterface[0]), topModal.getLayerOptions().getAnimationOptions());
            // Their presents end now, even while a page is still loading.
            for (Async modalPresent : mModalPresents.values()) {
                modalPresent.resolve();
            }
            mModalPresents.clear();
            // Web views leave the active stack now, while the removal animations may still run.
            for (LayersScreenViewInterface modalLayer : mModals) {
                notifyLayerRemoved(modalLayer);
            }
            mModals.clear();
        } else {
            async = new Async();
            async.resolve();
        }

        if (mModals.isEmpty()) {
            showActionBarIfAvailable();
        }

        return async;
    }

    /**
     * Registers the screen, builds the in-animation before the view is added, and adds the view
     * last so it is drawn above earlier screens; the returned Async is resolved through a defer at
     * animation end.
     */
    public Async presentScreen(ScreenViewInterface screenView, AnimationOptions animationOptions) {
        addScreen(screenView);

        final Async async = new Async();

        AnimationContext animationContext = new AnimationContext(animationOptions, screenView.asView(), mFrameLayout).in();
        mFrameLayout.addView(screenView.asView());

        animationContext.applyAnimations().onAnimationEnd(async.defer()).start();

        return async;
    }

    private void addScreen(ScreenViewInterface screenView) {
        screenView.setViewStack(this);
        mScreens.add(screenView);
    }

    public Async removeScreens(final ScreenViewInterface[] screenViews, AnimationOptions animationOptions) {
        // Each removal's resolution feeds a defer of one shared Async, which is the one returned.
        final Async async = new Async();
        for (final ScreenViewInterface screenView : screenViews) {
            removeScreen(screenView, animationOptions).onResolved(async.defer());
        }
        return async;
    }

    /**
     * The view stays in the layout during the out-animation; it is detached and its web views
     * leave the active stack only once the Async resolves at animation end.
     */
    public Async removeScreen(final ScreenViewInterface screenView, AnimationOptions animationOptions) {
        final Async async = new Async();

        final AnimationContext animationContext = new AnimationContext(animationOptions, screenView.asView(), mFrameLayout).out();
        animationContext.applyAnimations().onAnimationEnd(async.defer()).start();

        async.onResolved(new Runnable() {
            @Override
            public void run() {
                mFrameLayout.removeView(screenView.asView());
                notifyScreenRemoved(screenView);
            }
        });

        return async;
    }


    public void removeScreen(ScreenViewInterface screenView) {
        // The default options are used and the returned Async is dropped.
        removeScreen(screenView, new AnimationOptions());
    }


    private AGWebViewFactoryInterface getAGWebViewFactory() {
        return getSteroidsApplication().getAGWebViewFactory();
    }

    public AGContextAwareInterface getAGContextAware() {
        // Returns null once the context object has been collected.
        return mAGContextAwareWeakReference.get();
    }

    private SteroidsApplication getSteroidsApplication() {
        return mSteroidsApplicationWeakReference.get();
    }

    public static int nextUniqueViewResourceId() {
        // Returns the current value and then increments, so the first call gives 987654421 and the
        // next 987654422.
        return uniqueViewResourceId++;
    }

    @Override
    public boolean hasOpenModal() {
        return !mModals.isEmpty();
    }

    @Override
    public void preLoadWebViews(List<Map<String, String>> preloads) {
        // A null list is ignored; each entry is preloaded by its ID and LOCATION, reusing any web
        // view already under that id.
        if (preloads != null) {
            for (Map<String, String> param : preloads) {
                String id = param.get(ID);
                String url = param.get(LOCATION);
                preLoadWebView(id, url);
            }
        }
    }

    @Override
    public AGWebViewInterface getPreLoaded(String id) {
        // Returns null for an unknown id.
        return mPreLoadedWebViews.get(id);
    }

    private void discardAllWebViews(boolean ignoreInitialViewFlag) {
        // Iterates over a copy because discardWebView removes from this same list. With the flag
        // set, the initial web view is spared; without it, it is destroyed too.
        synchronized (mListOfAllWebViews) {
            for(AGWebViewInterface webView : mListOfAllWebViews.toArray(new AGWebViewInterface[0])) {
                if(!(ignoreInitialViewFlag && webView == mInitialViewWebView)) {
                    discardWebView(webView);
                }
            }
        }
    }

    private void discardAllPreLoaded(boolean ignoreInitialViewFlag) {
        String initialViewId = null;
        // With the flag set the app must have an initial view map, as getInitialView is
        // dereferenced; a null id spares nothing.
        if(ignoreInitialViewFlag) {
            ApplicationDescription applicationDescription = getSteroidsApplication().getApplicationDescription();
            initialViewId = applicationDescription.getInitialView().get(ID);
        }
        synchronized (mPreLoadedWebViews) {
            // Iterates over a copy of the keys because entries are removed while looping.
            for(String id : mPreLoadedWebViews.keySet().toArray(new String[0])) {
                if(initialViewId == null || !initialViewId.equals(id)) {
                    AGWebViewInterface webView = mPreLoadedWebViews.remove(id);
                    discardWebView(webView);
                }
            }
        }
    }

    @Override
    public Map<String, AGWebViewInterface> getPreLoadedWebViews() {
        // Returns the live map, so callers see and make changes directly.
        return mPreLoadedWebViews;
    }

    @Override
    public AGWebViewInterface preLoadWebView(String identifier, String url) {
        AGWebViewInterface webView = null;
        // The check and create happen under the map's lock, so two callers with the same
        // identifier get one web view.
        synchronized (mPreLoadedWebViews) {
            if (!preLoadedExists(identifier)) {
                webView = createWebView(url);
                addPreLoadedWebView(identifier, webView);
            } else {
                // A drawer or initial view may name a page that the preloads already made.
                webView = getPreLoaded(identifier);
            }
        }
        return webView;
    }

    @Override
    public void addPreLoadedWebView(String id, AGWebViewInterface webView) {
        mPreLoadedWebViews.put(id, webView);
    }

    @Override
    public boolean isPreLoaded(AGWebViewInterface webView) {
        // Scans all values, so the cost grows with the number of preloads.
        return mPreLoadedWebViews.containsValue(webView);
    }

    @Override
    public boolean preLoadedExists(String id) {
        return mPreLoadedWebViews.containsKey(id);
    }

    @Override
    public void discardOrKeepWebView(AGWebViewInterface webView) {
        // Preloaded web views are kept for reuse; any other is destroyed.
        if (!mPreLoadedWebViews.containsValue(webView)) {
            discardWebView(webView);
        }
    }

    private void discardWebView(AGWebViewInterface webView) {
        // The view is dropped from the registry and active stack before it is destroyed, so later
        // broadcasts and key events skip it; it is not removed from the preload map, which callers
        // handle themselves.
        mListOfAllWebViews.remove(webView);
        mActiveWebViewStack.remove(webView);
        webView.destroy();
    }

    @Override
    public void broadcastToAllWebViews(String eventScript) {
        // Reaches each registered web view, including preloads and the loading view, not just
        // visible ones.
        for (AGWebViewInterface webView : mListOfAllWebViews) {
            webView.executeJavascript(eventScript);
        }
    }

    @Override
    public EventDelegateResult delegateOnKeyDown(int keyCode, KeyEvent event) {
        // Only the top of the active stack gets key down; with an empty stack or a null top the
        // result is NOT_HANDLED.
        return !mActiveWebViewStack.isEmpty() && mActiveWebViewStack.peek() != null ? mActiveWebViewStack.peek().handleOnKeyDownEvent(keyCode, event) : EventDelegateResult.NOT_HANDLED;
    }

    @Override
    public EventDelegateResult delegateOnKeyUp(int keyCode, KeyEvent event) {
        // Key up goes to the same top web view as key down, with the same NOT_HANDLED fallback.
        return !mActiveWebViewStack.isEmpty() && mActiveWebViewStack.peek() != null ? mActiveWebViewStack.peek().handleOnKeyUpEvent(keyCode, event) : EventDelegateResult.NOT_HANDLED;
    }

    @Override
    public AGWebViewInterface getInitialViewWebView() {
        return mInitialViewWebView;
    }

    @Override
    public void removeFromParent(View view) {
        // Safe to call with null or with a view that has no parent; both do nothing.
        if(view != null && view.getParent() != null && view.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);
        }
    }

    @Override
    public void preRenderContainer(final TitleBarContainerInterface container) {
        final View view = container.asView();
        // The view must have no parent yet, since ViewGroup.addView throws otherwise; it leaves
        // the pre-render layer when its page loads.
        mPreRenderLayout.addView(view);
        Log.d(TAG, "Pre Rendering TitleBarContainer with WebView: " + container.getWebView());

        container.getWebView().on("pageLoadedEvent", new EventService.EventHandler() {
            @Override
            public void call(Object eventContext) {
                Log.d(TAG, "Pre Rendering complete for TitleBarContainer with WebView: " + container.getWebView());
                removeFromParent(view);
            }
        });
    }

    @Override
    public void preRenderWebView(final AGWebViewInterface webView) {
        final View view = webView.getWrapper();
        // Same as preRenderContainer, but for a bare web view wrapper; the loading web view goes
        // through here.
        mPreRenderLayout.addView(view);
        Log.d(TAG, "Pre Rendering  WebView: " + webView);

        webView.on("pageLoadedEvent", new EventService.EventHandler() {
            @Override
            public void call(Object eventContext) {
                Log.d(TAG, "Pre Rendering complete for WebView: " + webView);
                removeFromParent(view);
            }
        });
    }

    @Override
    public boolean hasTabScreen(AGWebViewInterface webView) {
        // True only when the web view's screen has a parent that is a tab screen.
        return webView.getScreenView() != null && webView.getScreenView().getParentScreen() != null && webView.getScreenView().getParentScreen() instanceof TabScreenViewInterface;
    }

    @Override
    public TabScreenViewInterface getTabScreen(AGWebViewInterface webView) {
        return hasTabScreen(webView) ? ((TabScreenViewInterface) webView.getScreenView().getParentScreen()) : null;
    }

    @Override
    public void updateStyles() {
        // Each tab screen's bar is styled once even when several of its web views are visited; for
        // three tab pages sharing one tab screen, the tab bar is updated once and the title bars
        // three times.
        List<TabScreenViewInterface> lastCheckedTabScreen = new ArrayList<TabScreenViewInterface>();
        for (AGWebViewInterface webView : mListOfAllWebViews) {
            TabScreenViewInterface tabScreen = getTabScreen(webView);
            if (tabScreen != null && !lastCheckedTabScreen.contains(tabScreen)) {
                AGStyler.updateStyle(tabScreen.getTabBar());
                lastCheckedTabScreen.add(tabScreen);
            }
            if(webView.getTitleBarContainer() != null) {
                AGStyler.updateStyle(webView.getTitleBarContainer().getTitleBar());
            }
        }
    }

}
