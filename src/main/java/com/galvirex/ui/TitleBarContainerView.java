/*
 * Builds a screen container that stacks a title bar above a frame which hosts a web view and,
 * while content loads, a loading view drawn over it. The constructor adds the title bar hidden,
 * adds the frame and sets a white background. setLayersScreenView later shows the title bar unless
 * the layer options hide the navigation bar, and the back button pops the layers screen's top
 * container. The view stack and layers screen are held through weak references, and setViewStack
 * must be called before presentLoading, hideLoading(int) or presentWebView. hideLoading presents
 * the web view if needed, fades the loading view out and removes it once the fade's Async
 * resolves.
 */
package com.galvirex.ui;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.galvirex.ui.animation.AnimationContext;
import com.galvirex.ui.titlebar.TitleBarView;
import com.galvirex.ui.webview.AGWebViewInterface;
import com.galvirex.utils.Async;

import java.lang.ref.WeakReference;

public class TitleBarContainerView extends AGLinearLayout implements TitleBarContainerInterface {

    private static final String TAG = TitleBarContainerView.class.getName();

    private static final int LAYOUT_CHANGE_ANIMATION_DURATION = 400;

    /**
     * Set only by setViewStack; getViewStack dereferences it directly, so every path through
     * getViewStack needs setViewStack to have run first.
     */
    private WeakReference<ViewStackInterface> mViewStackWeakReference;

    private TitleBarInterface mTitleBar;

    private AGWebViewInterface mWebView;
    private AGFrameLayout mWebViewContainer;
    /**
     * Non-null from presentLoading until the fade-out in hideLoading finishes, and hideLoading
     * treats null as nothing to hide.
     */
    private View mLoadingView;
    private WeakReference<LayersScreenViewInterface> mLayersScreenViewWeakReference;
    private Fragment mFragmentWrapper;

    public static final int OPAQUE_WHITE = Color.WHITE;

    /**
     * Also registers this view with the web view as its title bar container, so the link goes both
     * ways.
     */
    public TitleBarContainerView(Context context, AGWebViewInterface webView) {
        this(context);
        this.setWebView(webView);
    }

    public TitleBarContainerView(Context c) {
        super(c, null);
        this.setupLayout();

        // Added first so the vertical layout places the title bar above the web view frame.
        mTitleBar = new TitleBarView(c, this);
        this.addView(mTitleBar.asView());

        mWebViewContainer = new AGFrameLayout(c);
        // Filling the parent in a vertical layout gives the frame the height left below the title
        // bar.
        this.addView(mWebViewContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        this.setupTitleBarDefaults();

        this.setupBackground();
    }

    @Override
    public void presentLoading() {
        Log.d(TAG, "presentLoading()");
        // The loading view comes from the view stack, and the web view is always inserted at index
        // 0, so the loading view draws above it.
        mLoadingView = this.getViewStack().getLoadingView();
        mWebViewContainer.addView(mLoadingView);
    }

    @Override
    public void hideLoading(int delay) {
        // Timing is left to the view stack's afterDelay, which then runs the no-argument
        // hideLoading.
        this.getViewStack().afterDelay(delay, new Runnable() {
            @Override
            public void run() {
                TitleBarContainerView.this.hideLoading();
            }
        });
    }

    @Override
    public void hideLoading() {
        if (mLoadingView != null) {
            Log.d(TAG, "hideLoading()");
            // Make sure that we always present webview when we hide loading
            if (!isWebViewPresented()) {
                presentWebView();
            }

            // The fade registers its end callback through async.defer(), so the removal below runs
            // only after the fade-out completes.
            Async async = new Async();
            AnimationContext.util.fadeOut(mLoadingView, async);
            async.onResolved(new Runnable() {
                @Override
                public void run() {
                    // Removal waits for the fade so the loading view stays visible while it fades,
                    // and clearing the field then makes later hideLoading calls no-ops.
                    mWebViewContainer.removeView(mLoadingView);
                    mLoadingView = null;
                }
            });
        }
    }

    private void setupTitleBarDefaults() {
        // Hidden without animation until setLayersScreenView decides whether the layer shows a
        // navigation bar.
        mTitleBar.hide(false);

        this.getTitleBar().setBackButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layers screen may never have been set or may have been collected, so a back
                // press with no layers screen does nothing.
                if (TitleBarContainerView.this.getLayersScreenView() != null) {
                    TitleBarContainerView.this.getLayersScreenView().popTopContainer();
                }
            }
        });
    }

    private void setupBackground() {
        this.setBackgroundColor(OPAQUE_WHITE);
    }


    public AGWebViewInterface getWebView() {
        return mWebView;
    }

    /**
     * When we focus on the container, move it along to the webview.
     */
    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // The container's own focus result is returned, but focus is then moved to the web view,
        // which must already be set.
        boolean value = super.requestFocus(direction, previouslyFocusedRect);
        getWebView().asView().requestFocus();
        return value;
    }

    @Override
    public View asView() {
        return this;
    }

    private void setupLayout() {
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(layoutParams);
        // TitleBar + WebView
        this.setOrientation(LinearLayout.VERTICAL);
    }

    public TitleBarInterface getTitleBar() {
        return mTitleBar;
    }

    /**
     * TODO: this might not be the correct way to do this, but it'll do for now.
     * @param layersScreenView
     */
    public void setLayersScreenView(LayersScreenViewInterface layersScreenView) {
        mLayersScreenViewWeakReference = new WeakReference<LayersScreenViewInterface>(layersScreenView);

        // Only shows the bar; this method never hides it.
        if (!layersScreenView.getLayerOptions().getHidesNavigationBar()) {
            mTitleBar.show(false);
        }
    }

    /**
     * TODO: this might not be the correct way to do this, but it'll do for now.
     */
    public LayersScreenViewInterface getLayersScreenView() {
        // Returns null before setLayersScreenView is called or after the referenced screen has
        // been collected.
        return mLayersScreenViewWeakReference != null ? mLayersScreenViewWeakReference.get() : null;
    }

    public ViewStackInterface getViewStack() {
        return mViewStackWeakReference.get();
    }

    public void setViewStack(ViewStackInterface viewStack) {
        mViewStackWeakReference = new WeakReference<ViewStackInterface>(viewStack);
    }

    @Override
    public void presentWebView() {
        if (mWebView == null) {
            throw new RuntimeException("No WebView present");
        }

        // The wrapper is first detached from any other parent, because a view can have only one
        // parent, then inserted at index 0 so any loading view stays on top.
        Log.d(TAG,"presenting webview: " + mWebView);

        // Remove from parent if it is already presented somewhere else
        getViewStack().removeFromParent(mWebView.getWrapper());
        // add webview below title bar
        mWebViewContainer.addView(mWebView.getWrapper(), 0);
    }

    private void setWebView(AGWebViewInterface webView) {
        mWebView = webView;

        mWebView.setTitleBarContainer(this);
    }

    public boolean isWebViewPresented() {
        // Presented means the wrapper's direct parent is this container's frame, compared by
        // identity.
        return mWebView != null && mWebViewContainer == mWebView.getWrapper().getParent();
    }

}
