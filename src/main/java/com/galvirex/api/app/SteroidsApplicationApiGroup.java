/*
 * Builds one instance of every application-level API handler and keeps each in a protected field.
 * The constructor stores the Android application first and then creates the handlers in one pass.
 * Handlers that work on views, layers, bars, drawers, styles and state receive that application.
 * The rest, such as alerts, locale, keyboard, status bar and orientation, are built with no
 * arguments. Nothing is created lazily, so every field is set by the time the constructor returns.
 */
package com.galvirex.api.app;

import com.galvirex.android.application.AGAndroidApplicationInterface;
import com.galvirex.api.ApiGroupBase;
import com.galvirex.api.app.drawer.CloseDrawerApiHandler;
import com.galvirex.api.app.drawer.OpenDrawerApiHandler;
import com.galvirex.api.app.drawer.UpdateDrawerApiHandler;
import com.galvirex.api.app.initialview.DismissInitialViewApiHandler;
import com.galvirex.api.app.initialview.ShowInitialViewApiHandler;
import com.galvirex.api.app.layer.OpenLayerApiHandler;
import com.galvirex.api.app.layer.PopLayerApiHandler;
import com.galvirex.api.app.layer.PreloadLayerApiHandler;
import com.galvirex.api.app.modal.CloseAllModalApiHandler;
import com.galvirex.api.app.modal.CloseModalApiHandler;
import com.galvirex.api.app.modal.OpenModalApiHandler;
import com.galvirex.api.app.statusbar.HideStatusBarApiHandler;
import com.galvirex.api.app.statusbar.SetupStatusBarOnTapApiHandler;
import com.galvirex.api.app.statusbar.ShowStatusBarApiHandler;
import com.galvirex.api.app.tab.AddTabBarStyleClassApiHandler;
import com.galvirex.api.app.tab.HideTabBarApiHandler;
import com.galvirex.api.app.tab.ReplaceTabsApiHandler;
import com.galvirex.api.app.tab.SelectTabApiHandler;
import com.galvirex.api.app.tab.SetTabBarStyleCSSApiHandler;
import com.galvirex.api.app.tab.SetTabBarStyleClassApiHandler;
import com.galvirex.api.app.tab.SetTabBarStyleIdApiHandler;
import com.galvirex.api.app.tab.ShowTabBarApiHandler;
import com.galvirex.api.app.tab.UpdateTabApiHandler;
import com.galvirex.api.app.tab.UpdateTabsApiHandler;
import com.galvirex.api.app.titlebar.AddNavigationBarStyleClassApiHandler;
import com.galvirex.api.app.titlebar.SetNavigationBarButtonsApiHandler;
import com.galvirex.api.app.titlebar.SetNavigationBarStyleCSSApiHandler;
import com.galvirex.api.app.titlebar.SetNavigationBarStyleClassApiHandler;
import com.galvirex.api.app.titlebar.SetNavigationBarStyleIdApiHandler;
import com.galvirex.api.app.titlebar.SetNavigationBarVisibilityApiHandler;
import com.galvirex.api.app.titlebar.ShowNavigationBarApiHandler;
import com.galvirex.api.app.titlebar.UpdateNavigationBarApiHandler;

public class SteroidsApplicationApiGroup extends ApiGroupBase {

    /**
     * The application handed to the constructor, shared as the same reference by every handler
     * built with it.
     */
    protected AGAndroidApplicationInterface mAndroidApplication;

    /**
     * General queries and device settings. Apart from getApplicationPath, these handlers are built
     * without the application.
     */
    protected GetApplicationPath getApplicationPath;
    protected AlertApiHandler alert;
    protected GetUserLocaleApiHandler getUserLocale;
    protected GetEdgeMode getEdgeMode;
    protected SetSleepDisabled setSleepDisabled;
    protected GetEndpointURLApiHandler getEndpointURL;
    protected UpdateKeyboardApiHandler updateKeyboard;
    /**
     * Status bar and webview display handlers, plus setOrientation. All of these are constructed
     * with no arguments.
     */
    protected SetupStatusBarOnTapApiHandler setupStatusBarOnTap;
    protected SetWebViewBounceShadowVisibilityApiHandler setWebViewBounceShadowVisibility;
    protected HideStatusBarApiHandler hideStatusBar;
    protected ShowStatusBarApiHandler showStatusBar;
    protected SetOrientationApiHandler setOrientation;
    /**
     * Modal and layer handlers, together with broadcastJavascript, each receive the application.
     */
    protected OpenModalApiHandler openModal;
    protected CloseModalApiHandler closeModal;
    protected PopLayerApiHandler popLayer;
    protected OpenLayerApiHandler openLayer;
    protected PreloadLayerApiHandler preloadLayer;
    protected BroadcastJavascriptApiHandler broadcastJavascript;
    protected CloseAllModalApiHandler closeAllModal;
    /**
     * Tab bar handlers covering visibility, selecting a tab, and replacing or updating tabs.
     */
    protected ShowTabBarApiHandler showTabBar;
    protected HideTabBarApiHandler hideTabBar;
    protected SelectTabApiHandler selectTab;
    protected ReplaceTabsApiHandler replaceTabs;
    protected UpdateTabApiHandler updateTab;
    protected UpdateTabsApiHandler updateTabs;
    /**
     * Navigation bar and initial view handlers.
     */
    protected SetNavigationBarVisibilityApiHandler setNavigationBarVisibility;
    protected ShowNavigationBarApiHandler showNavigationBar;
    protected DismissInitialViewApiHandler dismissInitialView;
    protected ShowInitialViewApiHandler showInitialView;
    protected SetNavigationBarButtonsApiHandler setNavigationBarButtons;
    protected UpdateNavigationBarApiHandler updateNavigationBar;
    /**
     * Drawer handlers for opening, closing and updating the drawer.
     */
    protected OpenDrawerApiHandler openDrawer;
    protected CloseDrawerApiHandler closeDrawer;
    protected UpdateDrawerApiHandler updateDrawer;
    /**
     * Styling handlers for the navigation bar and the tab bar. Each bar can be given a style id,
     * have its class set or added to, or have CSS applied. loadStyleTheme sits alongside them.
     */
    protected SetNavigationBarStyleIdApiHandler setNavigationBarStyleId;
    protected SetNavigationBarStyleClassApiHandler setNavigationBarStyleClass;
    protected AddNavigationBarStyleClassApiHandler addNavigationBarStyleClass;
    protected SetNavigationBarStyleCSSApiHandler setNavigationBarStyleCSS;
    protected SetTabBarStyleClassApiHandler setTabBarStyleClass;
    protected SetTabBarStyleCSSApiHandler setTabBarStyleCSS;
    protected SetTabBarStyleIdApiHandler setTabBarStyleId;
    protected AddTabBarStyleClassApiHandler addTabBarStyleClass;
    protected LoadStyleThemeApiHandler loadStyleTheme;
    /**
     * getApplicationState reports the preloaded webviews. setSplashScreenVisibility is the last
     * handler created.
     */
    protected GetApplicationStateApiHandler getApplicationState;
    protected SetSplashScreenVisibilityApiHandler setSplashScreenVisibility;

    /**
     * Fills every handler field during construction, so no field stays null after a successful
     * construction.
     */
    public SteroidsApplicationApiGroup(AGAndroidApplicationInterface androidApplication) {
        // Must come first. The handler constructors below read mAndroidApplication, and if this
        // assignment moved after them they would be given null.
        mAndroidApplication = androidApplication;
        // The only handler in the first block that needs the application.
        this.getApplicationPath = new GetApplicationPath(mAndroidApplication);
        // From here through setOrientation the handlers take no arguments, so their order among
        // themselves does not change what they receive.
        this.alert = new AlertApiHandler();
        this.getUserLocale = new GetUserLocaleApiHandler();
        this.getEdgeMode = new GetEdgeMode();
        this.setSleepDisabled = new SetSleepDisabled();
        this.getEndpointURL = new GetEndpointURLApiHandler();
        this.updateKeyboard = new UpdateKeyboardApiHandler();
        this.setupStatusBarOnTap = new SetupStatusBarOnTapApiHandler();
        this.setWebViewBounceShadowVisibility = new SetWebViewBounceShadowVisibilityApiHandler();
        this.hideStatusBar = new HideStatusBarApiHandler();
        this.showStatusBar = new ShowStatusBarApiHandler();
        this.setOrientation = new SetOrientationApiHandler();
        // Every handler from openModal to the end is given the same application instance.
        this.openModal = new OpenModalApiHandler(mAndroidApplication);
        this.closeModal = new CloseModalApiHandler(mAndroidApplication);
        this.popLayer = new PopLayerApiHandler(mAndroidApplication);
        this.openLayer = new OpenLayerApiHandler(mAndroidApplication);
        this.preloadLayer = new PreloadLayerApiHandler(mAndroidApplication);
        this.broadcastJavascript = new BroadcastJavascriptApiHandler(mAndroidApplication);
        this.closeAllModal = new CloseAllModalApiHandler(mAndroidApplication);
        // Tab bar handlers are built in the same order as their fields are declared.
        this.showTabBar = new ShowTabBarApiHandler(mAndroidApplication);
        this.hideTabBar = new HideTabBarApiHandler(mAndroidApplication);
        this.selectTab = new SelectTabApiHandler(mAndroidApplication);
        this.replaceTabs = new ReplaceTabsApiHandler(mAndroidApplication);
        this.updateTab = new UpdateTabApiHandler(mAndroidApplication);
        this.updateTabs = new UpdateTabsApiHandler(mAndroidApplication);
        // Navigation bar, initial view and drawer handlers follow, again each with the
        // application.
        this.setNavigationBarVisibility = new SetNavigationBarVisibilityApiHandler(mAndroidApplication);
        this.showNavigationBar = new ShowNavigationBarApiHandler(mAndroidApplication);
        this.dismissInitialView = new DismissInitialViewApiHandler(mAndroidApplication);
        this.showInitialView = new ShowInitialViewApiHandler(mAndroidApplication);
        this.setNavigationBarButtons = new SetNavigationBarButtonsApiHandler(mAndroidApplication);
        this.updateNavigationBar = new UpdateNavigationBarApiHandler(mAndroidApplication);
        this.openDrawer = new OpenDrawerApiHandler(mAndroidApplication);
        this.closeDrawer = new CloseDrawerApiHandler(mAndroidApplication);
        this.updateDrawer = new UpdateDrawerApiHandler(mAndroidApplication);
        // Style handlers for the navigation bar come before those for the tab bar, matching the
        // field order.
        this.setNavigationBarStyleId = new SetNavigationBarStyleIdApiHandler(mAndroidApplication);
        this.setNavigationBarStyleClass = new SetNavigationBarStyleClassApiHandler(mAndroidApplication);
        this.addNavigationBarStyleClass = new AddNavigationBarStyleClassApiHandler(mAndroidApplication);
        this.setNavigationBarStyleCSS = new SetNavigationBarStyleCSSApiHandler(mAndroidApplication);
        this.setTabBarStyleClass = new SetTabBarStyleClassApiHandler(mAndroidApplication);
        this.setTabBarStyleCSS = new SetTabBarStyleCSSApiHandler(mAndroidApplication);
        this.setTabBarStyleId = new SetTabBarStyleIdApiHandler(mAndroidApplication);
        this.addTabBarStyleClass = new AddTabBarStyleClassApiHandler(mAndroidApplication);
        this.loadStyleTheme = new LoadStyleThemeApiHandler(mAndroidApplication);
        // GetApplicationStateApiHandler passes the application to ApiHandlerBase and reads the
        // view stack through getViewStack each time it is called.
        this.getApplicationState = new GetApplicationStateApiHandler(mAndroidApplication);
        this.setSplashScreenVisibility = new SetSplashScreenVisibilityApiHandler(mAndroidApplication);
    }
}
