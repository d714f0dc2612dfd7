/*
 * Gives title bar buttons their shared horizontal shell. Subclasses supply the default views and
 * place the main view, and init assembles padding, main view, padding in that order. init also
 * adds the "button" style class and a 60dip minimum width. The stored element prefix is read by
 * the style adapter to name the button.
 */
package com.galvirex.ui.titlebar;

import android.content.Context;
import android.view.View;

import com.galvirex.ui.AGLinearLayout;
import com.galvirex.ui.AGStyler;
import com.galvirex.ui.TitleBarButtonInterface;
import com.galvirex.utils.UIUtils;

public abstract class TitleBarButtonBase extends AGLinearLayout implements TitleBarButtonInterface {
    private static final String BUTTON_CSS_CLASS = "button";
    private String mElementPrefix;

    protected View mMainView;
    protected UIUtils mUIUtils;
    /**
     * Width in dip of each padding view.
     */
    protected int mMargin = 5;

    public TitleBarButtonBase(Context context) {
        super(context, null);
        mUIUtils = new UIUtils(context);
    }

    @Override
    public View asView() {
        return this;
    }

    /**
     * The base constructor does not call this, so each subclass constructor must;
     * createDefaultViews has to run before addItemsToLayout.
     */
    protected void init() {
        setupLayout();
        createDefaultViews();

        // This order leaves the main view at index 1, which TitleBarButton relies on.
        addPadding();
        addItemsToLayout();
        addPadding();

        AGStyler.setStyleClass(this, BUTTON_CSS_CLASS);

        setMinimumWidth(mUIUtils.pixelsFromDIP(60));
    }

    protected void addPadding() {
        addView(new View(getContext()), new LayoutParams(mUIUtils.pixelsFromDIP(mMargin), LayoutParams.MATCH_PARENT, 0f));
    }

    protected abstract void addItemsToLayout();

    protected abstract void createDefaultViews();

    private void setupLayout() {
        setOrientation(HORIZONTAL);
    }

    public void hide() {
        // INVISIBLE keeps the button's space, so the rest of the bar does not shift.
        setVisibility(View.INVISIBLE);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public View getMainView() {
        return mMainView;
    }

    public String getElementPrefix() {
        return mElementPrefix;
    }

    public void setElementPrefix(String prefix) {
        this.mElementPrefix = prefix;
    }
}
