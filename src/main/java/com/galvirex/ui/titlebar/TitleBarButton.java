/*
 * Makes a title bar button whose centre view is, by default, a left-aligned single-line text
 * label; setMainView can swap in any view. The base init builds padding, main view, padding, and
 * addItemsToLayout later replaces whatever sits at index 1.
 */
package com.galvirex.ui.titlebar;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class TitleBarButton extends TitleBarButtonBase {
    /**
     * Width in dip given to image main views.
     */
    private static final int MAX_IMAGE_WIDTH = 44;

    private TextView mTextView;

    public TitleBarButton(Context context) {
        super(context);
        init();
    }

    @Override
    protected void createDefaultViews() {
        mTextView = new TextView(getContext());
        mTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTextView.setSingleLine(true);

        // false because init has not placed the padding yet; init calls addItemsToLayout itself.
        setMainView(mTextView, false);
    }

    /**
     * Puts the main view between the padding views that init() adds, replacing the one there
     * after setMainView(view).
     */
    @Override
    protected void addItemsToLayout() {
        // During init only the first padding view exists, so nothing is removed; afterwards index
        // 1 holds the old main view.
        if (getChildCount() > 1) {
            removeViewAt(1);
        }

        if (mMainView instanceof ImageView) {
            // Images get a fixed 44dip width; other views wrap their content.
            addView(mMainView, 1, new LayoutParams(mUIUtils.pixelsFromDIP(MAX_IMAGE_WIDTH), LayoutParams.MATCH_PARENT, 1));
        } else {
            addView(mMainView, 1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
        }
    }

    @Override
    public void setText(String text) {
        // Writes only to the default label, so the text is not shown once another main view is
        // set.
        mTextView.setText(text);
    }

    public void setMainView(View mainView) {
        setMainView(mainView, true);
    }

    /**
     * With updateLayout false the field changes but the children are not rebuilt.
     */
    public void setMainView(View mainView, boolean updateLayout) {
        mMainView = mainView;

        if (updateLayout) {
            addItemsToLayout();
        }
    }
}
