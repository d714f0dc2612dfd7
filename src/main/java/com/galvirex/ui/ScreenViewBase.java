package com.galvirex.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.galvirex.app.AGContextAwareInterface;
import com.galvirex.app.EventDelegateResult;
import com.galvirex.utils.UIUtils;

import java.lang.ref.WeakReference;
import java.util.Stack;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public abstract class ScreenViewBase<T extends HasView> implements ScreenViewInterface {

    private static final String ID_SEPARATOR = "-";
    /**
     * Static counter shared by all screens and not synchronized, so ids are unique only while
     * screens are built on one thread.
     */
    private static int SCREEN_ID_COUNTER = 0;

    protected AGContextAwareInterface mAGContextAware;
    protected UIUtils mUIUtils;
    protected ViewGroup mLayout;
    protected Stack<T> mPresentedViews = new Stack<T>();

    private WeakReference<ViewStackInterface> mViewStackWeakReference;
    private WeakReference<ScreenViewInterface> mParentScreen;
    private int mViewResourceId;
    private int mScreenId;

    public ScreenViewBase(AGContextAwareInterface agContextAware) {
        super();
        mScreenId = SCREEN_ID_COUNTER++;
        mAGContextAware = agContextAware;
        mUIUtils = new UIUtils(getCurrentActivity());
        mViewResourceId = ViewStack.nextUniqueViewResourceId();
        // createLayout runs inside the super constructor, before subclass fields are initialised;
        // overrides must not rely on their own field initialisers.
        mLayout = createLayout();
    }

    protected Activity getCurrentActivity() {
        return mAGContextAware.getCurrentActivity();
    }

    @Override
    public void destroy() {
        destroyPresentedViews();
        mLayout.removeAllViews();
    }

    private void destroyPresentedViews() {
        // Locks the stack while each view is handed to discardOrKeepView, then empties it.
        synchronized (mPresentedViews) {
            for (T hasView : mPresentedViews) {
                discardOrKeepView(hasView);
            }
            mPresentedViews.clear();
        }
    }

    @Override
    public int countViews() {
        return mPresentedViews.size();
    }

    @Override
    public void setViewStack(ViewStackInterface viewStack) {
        mViewStackWeakReference = new WeakReference<>(viewStack);
    }

    /**
     * Throws if setViewStack was never called; returns null once the view stack has been
     * collected.
     */
    public ViewStackInterface getViewStack() {
        return mViewStackWeakReference.get();
    }

    @Override
    public View asView() {
        return mLayout;
    }

    @Override
    public EventDelegateResult handleBackButton() {
        return EventDelegateResult.NOT_HANDLED;
    }

    public int getViewResourceId() {
        return this.mViewResourceId;
    }

    public void setViewResourceId(int viewResourceId) {
        mViewResourceId = viewResourceId;
    }

    @Override
    public void setParentScreen(ScreenViewInterface parentScreen) {
        mParentScreen = new WeakReference<ScreenViewInterface>(parentScreen);
    }

    @Override
    public ScreenViewInterface getParentScreen() {
        ScreenViewInterface parentScreen = null;

        if (mParentScreen != null) {
            parentScreen = mParentScreen.get();
        }

        return parentScreen;
    }

    /**
     * @return this screen's id, prefixed with the parent screen's id when there is a parent.
     */
    public String getScreenId() {
        String screenId;
        if (getParentScreen() != null) {
            // Nested ids join parent and child with "-", e.g. parent 3 and child 7 give "3-7".
            screenId = getParentScreen().getScreenId() + ID_SEPARATOR + mScreenId;
        } else {
            screenId = String.valueOf(mScreenId);
        }
        return screenId;
    }


    /**
     * The layout will be a different type depending on the types of views the screen has.
     * Implement this method and return with the layout of your choice in subclass. It will be done once in constructor.
     * @return ViewGroup or subclass
     */
    protected abstract ViewGroup createLayout();


    /**
     * Releases or keeps the given view when it is removed from the screen.
     * @param containerToRemove view being removed
     */
    protected abstract void discardOrKeepView(T containerToRemove);
}
