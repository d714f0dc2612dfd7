package com.galvirex.ui;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galvirex.app.AGContextAwareInterface;
import com.galvirex.app.EventDelegateResult;
import com.galvirex.event.EventService;
import com.galvirex.ui.animation.AnimationContext;
import com.galvirex.utils.Async;

import java.lang.ref.WeakReference;

/**
 * Class representing the visible screen. It is responsible for handling the webview ordering and
 * displaying the top element.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class LayersScreenView extends ScreenViewBase<TitleBarContainerInterface> implements LayersScreenViewInterface {
    public static final String BACK = "Back";
    private LayerOptions mLayerOptions = new LayerOptions();

    private WeakReference<TabScreenViewInterface> mTabScreenViewInterfaceWeakReference;
    // The Async of the latest push, settled by a pop even while its page is still loading.
    private Async mPushAsync;

    public LayersScreenView(AGContextAwareInterface agContextAware) {
        super(agContextAware);
    }

    /**
     * @param titleBarContainer TitleBarContainerinterface holding WebView and its TitleBar to be presented as View.
     * @return async, will get resolved when present animation has completed.
     */
    @Override
    public Async presentContainer(final TitleBarContainerInterface titleBarContainer) {
        Async async = new Async();
        titleBarContainer.getWebView().setScreenView(this);
        titleBarContainer.setLayersScreenView(this);

        //Note that this needs to be done before doing animations,
        //Some other methods we call assume that the webview/container is already in the stack
        mPresentedViews.add(titleBarContainer);

        // The container was pushed just above, so a size of 1 means it is the root; only non-root
        // containers animate in.
        if(mPresentedViews.size() > 1) {
            async = pushLayer(titleBarContainer);
        } else {
            //Don't do animations if we are the root
            this.displayRootLayer(titleBarContainer);
            async.resolve();
        }
        // Runs after the push so isRootView sees the new stack; the root hides its back button,
        // every other layer shows "Back".
        updateTitleBarBackButton(titleBarContainer);

        getViewStack().notifyActiveContainer(titleBarContainer);

        return async;
    }

    private void displayRootLayer(final TitleBarContainerInterface titleBarContainer) {
        mLayout.addView(titleBarContainer.asView());
        titleBarContainer.presentWebView();
    }

    /**
     * Pushes new Layer into the LayersSCreenView
     * @param titleBarContainer container to be shown on top of the current layers.
     * @return Async resolved when the animation has ended and, unless preloaded, the page has loaded.
     */
    private Async pushLayer(TitleBarContainerInterface titleBarContainer) {
        Async async = new Async();
        mPushAsync = async;
        // The animation is built and applied before the view is added, but only started after the
        // resolve handler is attached at the end.
        AnimationContext animation = new AnimationContext(getLayerOptions().getAnimationOptions(), titleBarContainer.asView(), mLayout)
                .in().applyAnimations();
        // Each defer() adds a condition; the async resolves only when the animation ends and, if
        // requested below, the page has loaded.
        animation .onAnimationEnd(async.defer());

        mLayout.addView(titleBarContainer.asView());

        // A preloaded webview already has its page, so waiting for pageLoadedEvent could leave the
        // async unresolved.
        boolean preloaded = getViewStack().isPreLoaded(titleBarContainer.getWebView());
        if (!preloaded) {
            //No need to defer the loading view if it is preloaded
            titleBarContainer.presentLoading();
            titleBarContainer.getWebView().on("pageLoadedEvent", async.defer(EventService.EventHandlerInterface.class));
        } else {
            titleBarContainer.presentWebView();
        }

        async.onResolved(new Runnable() {
            @Override
            public void run() {
                // From KitKat on the loading view is hidden at once; older versions hide it after
                // 500 ms.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    titleBarContainer.hideLoading();
                }
                else {
                    titleBarContainer.hideLoading(500);
                }
                // Hiding the covered layer is done only after the new one is fully in, so nothing
                // flashes during the animation.
                hidePreviousLayer();
            }
        });

        animation.start();
        return async;
    }

    /**
     * Hides the layer just below the top one; it is shown again before popping the top layer.
     */

    private void hidePreviousLayer() {
        // Index size-2 is the layer directly beneath the top; null when there is one layer or
        // none.
        TitleBarContainerInterface previousLayer = getPreviousContainer();
        if (previousLayer != null) {
            previousLayer.asView().setVisibility(View.INVISIBLE);
        }
    }

    private void showPreviousLayer() {
        TitleBarContainerInterface previousLayer = getPreviousContainer();
        if (previousLayer != null) {
            previousLayer.asView().setVisibility(View.VISIBLE);
        }
    }

    private void updateTitleBarBackButton(TitleBarContainerInterface titleBarContainer) {
        if(isRootView(titleBarContainer)) {
            titleBarContainer.getTitleBar().getBackButton().hide();
        } else {
            titleBarContainer.getTitleBar().getBackButton().setText(BACK);
            titleBarContainer.getTitleBar().getBackButton().show();
        }
    }

    @Override
    protected void discardOrKeepView(final TitleBarContainerInterface layerContainer) {
        getViewStack().discardOrKeepWebView(layerContainer.getWebView());
        layerContainer.removeAllViews();
    }

    @Override
    public boolean isRootView(final TitleBarContainerInterface layerContainer) {
        // Identity is by equals against the stack's first element; null input or an empty stack
        // gives false.
        return (getBottomContainer() != null && layerContainer != null && getBottomContainer().equals(layerContainer));
    }

    /**
     * pops child layer if it counts more than 1 layer.
     * @return Async with callback on animation end.
     */
    @Override
    public Async popTopContainer() {
        Async async = new Async();
        // The root layer is never popped; with one or zero layers the returned async is already
        // resolved.
        if(countViews() > 1) {
            // A push still waiting for the top page, which will not load once popped, ends first.
            mPushAsync.resolve();
            final TitleBarContainerInterface layerContainer = getTopContainer();
            if (layerContainer != null) {
                async = popContainer(layerContainer);
            } else {
               async.resolve();
            }
            // The container leaves the stack now, before the animation ends, so a second pop
            // targets the next layer; popContainer's later remove is then a no-op.
            removeContainer(layerContainer);
        } else {
            async.resolve();
        }
        return async;
    }

    /**
     * This is used for back button.
     */
    @Override
    public Async popContainer(final TitleBarContainerInterface titleBarContainer) {
        // The layer beneath must be visible again before the top one animates out, or the screen
        // would be empty during the animation.
        showPreviousLayer();

        Async async = new Async();
        AnimationContext animation = new AnimationContext(getLayerOptions().getAnimationOptions(), titleBarContainer.asView(), mLayout);
        animation.onAnimationEnd(async.defer());
        animation.out().applyAnimations().start();

        async.onResolved(new Runnable() {
            @Override
            public void run() {
                // Cleanup waits for the out animation; removing the view earlier would cut it
                // short.
                mLayout.removeView(titleBarContainer.asView());
                mPresentedViews.remove(titleBarContainer);
                discardOrKeepView(titleBarContainer);
                getViewStack().notifyContainerRemoved(titleBarContainer);
                focusOnTopWebView();
            }
        });
        return async;
    }

    /**
     * request focus so the webview hidden behind does not maintain focus.
     */
    private void focusOnTopWebView() {
        // Focuses the container and then its webview so the layer that was hidden behind does not
        // keep focus.
        if (mPresentedViews.size() != 0) {
            TitleBarContainerInterface top = mPresentedViews.peek();
            top.asView().requestFocus();
            // Focus the WebView itself as well
            top.getWebView().asView().requestFocus();
        }
    }

    private void removeContainer(final TitleBarContainerInterface layerContainer) {
        if (mPresentedViews.contains(layerContainer)) {
            mPresentedViews.remove(layerContainer);
        }
    }

    private TitleBarContainerInterface getPreviousContainer() {
        // The isEmpty check is redundant with size > 1 but harmless.
        return !mPresentedViews.isEmpty() && mPresentedViews.size() > 1
                ? mPresentedViews.get(mPresentedViews.size() - 2) : null;
    }

    @Override
    public TitleBarContainerInterface getTopContainer() {
        return (!(mPresentedViews.isEmpty())) ? mPresentedViews.peek() : null;
    }

    private TitleBarContainerInterface getBottomContainer() {
        return  (!(mPresentedViews.isEmpty())) ? mPresentedViews.firstElement() : null;
    }

    @Override
    protected ViewGroup createLayout() {
        ViewGroup viewGroup = new AGFrameLayout(getCurrentActivity());
        viewGroup.setId(getViewResourceId());

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        viewGroup.setLayoutParams(layoutParams);
        return viewGroup;
    }

    @Override
    public LayerOptions getLayerOptions() {
        return mLayerOptions;
    }

    public void setLayerOptions(LayerOptions layerOptions) {
        this.mLayerOptions = layerOptions;
    }

    @Override
    public EventDelegateResult handleBackButton() {
        EventDelegateResult backButtonResponse = EventDelegateResult.BUBBLE;
        // With more than one layer the back press is consumed by popping; at the root it bubbles
        // up.
        if(this.countViews() > 1) {
            this.popTopContainer();
            backButtonResponse = EventDelegateResult.NO_BUBBLE;
        }
        return backButtonResponse;
    }

    @Override
    public String toString() {
        String response = "LayerScreen id: " + getScreenId() + " stack size: " + mPresentedViews.size();
        if(getTopContainer() != null) {
            response +=  " topWebview: " + getTopContainer().getWebView();
        }
        return response;
    }
}
