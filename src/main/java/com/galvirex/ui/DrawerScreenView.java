/*
 * Builds a screen around an Android DrawerLayout that holds a main content area and optional left
 * and right drawers, each inside its own frame container. createLayout makes the containers and
 * adds only the main one; a drawer container joins the layout when its side view is first set.
 * Setting main content reports the swap to the view stack, and open shows one side at a time by
 * closing the other side first.
 */
package com.galvirex.ui;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galvirex.app.AGContextAwareInterface;

public class DrawerScreenView extends ScreenViewBase<HasFragmentInterface> implements
		DrawerScreenViewInterface {

    /**
     * Width of each drawer in density-independent pixels, converted to device pixels when the
     * containers are built.
     */
    private final static int DEFAULT_DRAWER_WIDTH = 240;

    public final static String LEFT = "left";
    public final static String RIGHT = "right"; 

    private DrawerLayout mDrawerLayout;
    
    private ScreenViewInterface mMainContent;
    private AGFrameLayout mMainContentContainer;

    private TitleBarContainerInterface mDrawerLeftSideView;
    private AGFrameLayout mDrawerLeftSideContainer;
    /**
     * Drawer container ids come from the view stack's id sequence at construction, while the main
     * container takes getViewResourceId().
     */
    private int mDrawerLeftSideContainerId = ViewStack.nextUniqueViewResourceId();
    
    private TitleBarContainerInterface mDrawerRightSideView;
    private AGFrameLayout mDrawerRightSideContainer;
    private int mDrawerRightSideContainerId = ViewStack.nextUniqueViewResourceId();

    public DrawerScreenView(AGContextAwareInterface contextAware) {
        super(contextAware);
    }

    @Override
    protected ViewGroup createLayout() {
        mDrawerLayout = new DrawerLayout(getCurrentActivity());
        createViews();
        addViewsToLayout();
        return mDrawerLayout;
    }

    /**
     * Only the main content container is added here. DrawerLayout expects its content view as the
     * first child, with the drawers added after it.
     */
    private void addViewsToLayout() {
        mDrawerLayout.removeAllViews();
        mDrawerLayout.addView(mMainContentContainer);
    }
        
    @Override
    protected void discardOrKeepView(HasFragmentInterface view) {

    }
    
    /**
     * Main content fills the parent. Each drawer container is pinned to its side by the gravity in
     * its layout parameters, which DrawerLayout uses to tell drawers from content.
     */
    private void createViews() {
    	mMainContentContainer = new AGFrameLayout(getCurrentActivity());
        mMainContentContainer.setId(getViewResourceId());
        mMainContentContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        
        mDrawerLeftSideContainer = new AGFrameLayout(getCurrentActivity());
        mDrawerLeftSideContainer.setId(mDrawerLeftSideContainerId);
        mDrawerLeftSideContainer.setLayoutParams(new android.support.v4.widget.DrawerLayout.LayoutParams(mUIUtils.pixelsFromDIP(DEFAULT_DRAWER_WIDTH), FrameLayout.LayoutParams.MATCH_PARENT, Gravity.LEFT));
        
        mDrawerRightSideContainer = new AGFrameLayout(getCurrentActivity());
        mDrawerRightSideContainer.setId(mDrawerRightSideContainerId);
        mDrawerRightSideContainer.setLayoutParams(new android.support.v4.widget.DrawerLayout.LayoutParams(mUIUtils.pixelsFromDIP(DEFAULT_DRAWER_WIDTH), FrameLayout.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
        
    }

    /**
     * The view must be non-null. The previous content is detached and reported as removed before
     * the new content is attached and reported active.
     */
    @Override
    public void setMainContent(ScreenViewInterface view) {
        if (mMainContent != null) {
            mMainContentContainer.removeView(mMainContent.asView());
            getViewStack().notifyScreenRemoved(mMainContent);
        }
        mMainContent = view;
        mMainContent.setParentScreen(this);
        mMainContentContainer.addView(mMainContent.asView());
        getViewStack().notifyActiveScreen(mMainContent);
    }
    
    @Override
    public void setDrawerLeftSideView(TitleBarContainerInterface view) {
        if (mDrawerLeftSideView != null) {
            mDrawerLeftSideContainer.removeView(mDrawerLeftSideView.asView());
        }
        mDrawerLeftSideView = view;
        mDrawerLeftSideView.getWebView().setScreenView(this);
        mDrawerLeftSideContainer.addView(mDrawerLeftSideView.asView());
        // ajusto la posicion para que quede en la posicion correcta, ok!
        mDrawerLayout.removeView(mDrawerLeftSideContainer);
        // Removing first, which does nothing if the container is not yet a child, and then adding
        // places the drawer container after the main content, so repeated calls never add it
        // twice.
        mDrawerLayout.addView(mDrawerLeftSideContainer);

    }

    @Override
    public void setDrawerRightSideView(TitleBarContainerInterface view) {
        if (mDrawerRightSideView != null) {
            mDrawerRightSideContainer.removeView(mDrawerRightSideView.asView());
        }
        mDrawerRightSideView = view;
        mDrawerRightSideView.getWebView().setScreenView(this);
        mDrawerRightSideContainer.addView(mDrawerRightSideView.asView());
        // ajusto la posicion para que quede en la posicion correcta, ok!
        mDrawerLayout.removeView(mDrawerRightSideContainer);
        // Same remove-and-append as on the left side, keeping this container after the main
        // content.
        mDrawerLayout.addView(mDrawerRightSideContainer);

    }

    @Override
    public void open(String side) {
        // Sides match case-insensitively, so "Left" works. Any other value, including null, throws
        // RuntimeException.
        if (LEFT.equalsIgnoreCase(side)) {
            if (mDrawerLayout.isDrawerOpen(mDrawerRightSideContainer)) {
                mDrawerLayout.closeDrawer(mDrawerRightSideContainer);
            }
            mDrawerLayout.openDrawer(mDrawerLeftSideContainer);
        }
        else if (RIGHT.equalsIgnoreCase(side)) {
            if (mDrawerLayout.isDrawerOpen(mDrawerLeftSideContainer)) {
                mDrawerLayout.closeDrawer(mDrawerLeftSideContainer);
            }
            mDrawerLayout.openDrawer(mDrawerRightSideContainer);            
        }
        else {
            throw new RuntimeException("Invalid side parameter: " + side);
        }
        
    }

    @Override
    public void close() {
        mDrawerLayout.closeDrawers();
    }

    
}
