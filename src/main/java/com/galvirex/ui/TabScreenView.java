/*
 * Builds a tabbed screen as a vertical linear layout holding a weighted frame for tab content and
 * a fixed-height tab bar; the order of these two children decides whether the bar sits on top or
 * at the bottom. Each added tab's screen view goes into one shared content container and is paired
 * with a tab item whose listener shows that screen, hides the others and tells the view stack
 * which screen is active. While loading, the view stack's loading view covers the content and the
 * tab bar is fully transparent. hideLoading fades the content and bar in and the loading view out,
 * then removes it. The content container starts shifted nearly off screen and almost transparent
 * until hideLoading resets it.
 */
package com.galvirex.ui;

import android.animation.LayoutTransition;
import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galvirex.app.AGContextAwareInterface;
import com.galvirex.ui.animation.AnimationContext;
import com.galvirex.ui.tab.TabBar;
import com.galvirex.ui.tab.TabBarInterface;
import com.galvirex.ui.tab.TabItemInterface;
import com.galvirex.ui.webview.AGWebViewInterface;
import com.galvirex.utils.Async;
import com.galvirex.utils.BuildProperties;
import com.galvirex.utils.ThreadUtils;

import java.util.Map;
import java.util.WeakHashMap;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class TabScreenView extends ScreenViewBase<ScreenViewInterface> implements TabScreenViewInterface {
    private static final String TAG = TabScreenView.class.getName();

    protected AGLinearLayout mLinearLayout;
    protected AnimationOptions mAnimationOptions = new AnimationOptions();
    protected TabBar mTabBar;
    protected AGFrameLayout mFrameLayout;
    protected AGFrameLayout mTabContentContainer;
    private View mLoadingView;
    private static final int LAYOUT_CHANGE_ANIMATION_DURATION = 800;
    /**
     * Weak keys let an entry disappear once its screen view is no longer referenced elsewhere;
     * getTabItem(webView) reads this map.
     */
    private Map<ScreenViewInterface, TabItemInterface> mScreenViewToTabItemMap = new WeakHashMap<ScreenViewInterface, TabItemInterface>();

    private boolean mTabsPreRendered;

    public TabScreenView(AGContextAwareInterface agContextAware) {
        super(agContextAware);
    }

    /**
     * Runs from the base constructor before this class's field initializers, so any field assigned
     * here must have no initializer or it would be overwritten afterwards; the tab bar must exist
     * before addTabBar reads its preferred height.
     */
    @Override
    protected ViewGroup createLayout() {
        mTabBar = new TabBar(getCurrentActivity());
        createTabContentContainer();

        mLinearLayout = createLinearLayout();
        addFrameLayout();
        addTabBar();
        return mLinearLayout;
    }

    private void addFrameLayout() {
        // Height 0 with weight 1 makes the frame take all the height the tab bar leaves free.
        mLinearLayout.addView(mFrameLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
    }

    private void addTabBar() {
        int preferredHeightInPixels = mUIUtils.pixelsFromDIP(mTabBar.getPreferredHeight());
        // Weight 0 keeps the tab bar at its preferred height, converted from density-independent
        // pixels to pixels.
        mLinearLayout.addView(mTabBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, preferredHeightInPixels, 0));
    }

    private AGLinearLayout createLinearLayout() {
        AGLinearLayout linearLayout = new AGLinearLayout(getCurrentActivity(), null);
        linearLayout.setId(getViewResourceId());

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        return linearLayout;
    }

    /**
     * Adds the loading view last in the frame so it is drawn over the content container, and makes
     * the tab bar fully transparent; hideLoading undoes both.
     */
    @Override
    public void presentLoading() {
        Log.d(TAG, "presentLoading()");
        mLoadingView = getViewStack().getLoadingView();
        mFrameLayout.addView(mLoadingView);
        mTabBar.setAlpha(0.0f);
    }

    @Override
    public void hideLoading() {
        if (mLoadingView != null) {
            Log.d(TAG, "hideLoading()");
            // Clears the near off-screen offsets set by putTabContentContainerOffScreen so the
            // content fades in where it belongs.
            mTabContentContainer.setXFraction(0);
            mTabContentContainer.setYFraction(0);

            // The same Async is handed to all three fades; its resolved callback drops the loading
            // view and clears the field, so a later call does nothing until presentLoading runs
            // again.
            Async loadingFinished = new Async();
            AnimationContext.util.fadeIn(mTabContentContainer, loadingFinished);
            AnimationContext.util.fadeIn(mTabBar, loadingFinished);
            AnimationContext.util.fadeOut(mLoadingView, loadingFinished);

            loadingFinished.onResolved(new Runnable() {
                @Override
                public void run() {
                    // remove LoadingView
                    mFrameLayout.removeView(mLoadingView);
                    mLoadingView = null;
                }
            });
        }
    }


    @Override
    public void hideLoadingWithDelay(int delay) {
        // Defers hideLoading through ThreadUtils to the current activity's UI thread after the
        // given delay.
        ThreadUtils.runOnUiThreadWithDelay(getCurrentActivity(), delay, new Runnable() {
            @Override
            public void run() {
                hideLoading();
            }
        });
    }


    // helper methods
    private void createTabContentContainer() {
        mFrameLayout = new AGFrameLayout(getCurrentActivity());
        mTabContentContainer = new AGFrameLayout(getCurrentActivity());
        mFrameLayout.addView(mTabContentContainer);

        putTabContentContainerOffScreen();
    }

    private void putTabContentContainerOffScreen() {
        // Both delayed runs apply the same values, and the container stays shifted at 0.05 alpha
        // until hideLoading sets the fractions back to 0 and fades it in.
        ThreadUtils.runOnUiThreadWithDelay(getCurrentActivity(), 50, new Runnable() {
            @Override
            public void run() {
                // Move the pre-rendered content almost off the screen and make it nearly transparent.
                mTabContentContainer.setXFraction(0.999f);
                mTabContentContainer.setYFraction(0.999f);
                mTabContentContainer.setAlpha(0.05f);
            }
        });
        ThreadUtils.runOnUiThreadWithDelay(getCurrentActivity(), 100, new Runnable() {
            @Override
            public void run() {
                // Move the pre-rendered content almost off the screen and make it nearly transparent.
                mTabContentContainer.setXFraction(0.999f);
                mTabContentContainer.setYFraction(0.999f);
                mTabContentContainer.setAlpha(0.05f);
            }
        });
    }

    // TabScreenViewInterface methods

    @Override
    public TabItemInterface addTab(String title, final ScreenViewInterface screenView, String imagePath) {
        screenView.setParentScreen(this);
        // Index 0 puts each new screen first among the content children, so it is drawn beneath
        // the screens of tabs added before it.
        mTabContentContainer.addView(screenView.asView(), 0);
        TabItemInterface tabItem = (mTabBar.newTab())
                .setText(title)
                .setTabListener(new TabListener(screenView));

        // An icon is loaded only for a non-null path that is not blank after trimming.
        if (imagePath != null && imagePath.trim().length() > 0) {
            ImageView imageView = getViewStack().loadImageView(imagePath);
            tabItem.setTabIcon(imageView);
        }
        mScreenViewToTabItemMap.put(screenView, tabItem);
        mTabBar.addTab(tabItem);

        // The first tab is selected at once, which shows its screen and reports it active. On the
        // Chromium runtime, later tabs have their screens made invisible after a delay of 400.
        // Otherwise they stay visible until a selection hides all screens.
        if (mTabBar.getTabItems().size() == 1) {
            tabItem.selectTab();
        } else {
            if (BuildProperties.getInstance().isChromiumRuntime()) {
                ThreadUtils.runOnUiThreadWithDelay(getCurrentActivity(), 400, new Runnable() {
                    @Override
                    public void run() {
                        // Hide the content of tabs that are not selected.
                        screenView.asView().setVisibility(View.INVISIBLE);
                    }
                });
            }
        }

        return tabItem;
    }



    /**
     * Intentionally empty, so destroy in the base class releases nothing for each tab screen.
     */
    @Override
    protected void discardOrKeepView(ScreenViewInterface containerToRemove) {
        // Tab screens are kept.
    }

    @Override
    public TabItemInterface getTabItem(AGWebViewInterface webView) {
        // The key is the screen set on the web view; LayersScreenView.presentContainer sets it to
        // the presenting layers screen, which matches only if that screen was added through
        // addTab, otherwise the result is null.
        return mScreenViewToTabItemMap.get(webView.getScreenView());
    }

    @Override
    public TabItemInterface getTabItem(int index) {
        return mTabBar.getTabItems().get(index);
    }

    @Override
    public void selectTab(Integer tabIndex) {
        mTabBar.selectTab(tabIndex);
    }


    // positioning tab bar
    private void enableAnimation() {
        // A new LayoutTransition is set before each show or hide, so the linear layout animates
        // the bar's visibility change over 800 ms.
        LayoutTransition transition = new LayoutTransition();
        transition.setDuration(LAYOUT_CHANGE_ANIMATION_DURATION);
        mLinearLayout.setLayoutTransition(transition);
    }

    @Override
    public void setTabBarPosition(int position) {
        // Child order in the vertical layout decides placement: bottom adds the frame first, top
        // adds the tab bar first; any other value leaves the layout unchanged.
        if (TabScreenViewInterface.TAB_BAR_BOTTOM == position) {
            mLinearLayout.removeAllViews();
            addFrameLayout();
            addTabBar();
        }
        if (TabScreenViewInterface.TAB_BAR_TOP == position) {
            mLinearLayout.removeAllViews();
            addTabBar();
            addFrameLayout();
        }
    }

    @Override
    public void showTabBar() {
        enableAnimation();
        mTabBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTabBar() {
        enableAnimation();
        // GONE takes the bar out of the layout, so the weighted frame grows into its space.
        mTabBar.setVisibility(View.GONE);
    }


    /**
     * Makes every screen in the content container invisible so onTabSelected can then show only
     * its own.
     */
    private void hideAllScreens() {
        for (int i = 0; i < mTabContentContainer.getChildCount(); i++) {
            View childView = mTabContentContainer.getChildAt(i);
            childView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public TabBar getTabBar() {
        return mTabBar;
    }

    /* Listener for screenview */
    class TabListener implements TabBarInterface.TabListener {
        private ScreenViewInterface mScreenView;

        public TabListener(ScreenViewInterface screenView) {
            mScreenView = screenView;
        }

        /**
         * Hiding all screens first also hides later tabs that addTab left visible, so only the
         * selected screen shows before it takes focus and is reported active.
         */
        @Override
        public void onTabSelected(TabItemInterface tab) {
            Log.d(TAG, "onTabSelected -> Screen: " + mScreenView);
            hideAllScreens();
            mScreenView.asView().setVisibility(View.VISIBLE);
            mScreenView.asView().requestFocus();
            getViewStack().notifyActiveScreen(mScreenView);
        }

        @Override
        public void onTabUnselected(TabItemInterface tab) {
            // Only this screen is hidden and reported removed to the view stack; showing the next
            // one is left to that tab's own onTabSelected.
            Log.d(TAG, "onTabUnselected -> Screen: " + mScreenView);
            mScreenView.asView().setVisibility(View.INVISIBLE);
            getViewStack().notifyScreenRemoved(mScreenView);
        }
    }
}
