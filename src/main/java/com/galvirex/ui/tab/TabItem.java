/*
 * Builds one tab cell as a vertical stack: a 4dip top marker, the title (under an icon when one is
 * set) and a 4dip bottom marker. All of these switch their selected state together so styles can
 * highlight the active tab. The TabBar is held only weakly. selectTab and deselectTab go through
 * the bar, which calls setSelectedState or setDeselectState back, and those notify the
 * TabListener. The children are rebuilt from scratch at construction and on every setTabIcon.
 */
package com.galvirex.ui.tab;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvirex.ui.AGLinearLayout;
import com.galvirex.utils.UIUtils;

import java.lang.ref.WeakReference;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class TabItem extends AGLinearLayout implements TabItemInterface {
    private TextView mTitle;
    private View mTopMarker;
    private View mBottomMarker;
    private ImageView mTabIcon;
    private UIUtils mUIUtils;

    private TabBarInterface.TabListener mTabListener;
    private WeakReference<TabBar> mTabBarWeakReference;
    /**
     * Kept so that an icon passed later to setTabIcon gets the same click handler during the
     * rebuild.
     */
    private View.OnClickListener mClickListener;

    public TabItem(Context context, TabBar tabBar) {
        super(context, null);
        mUIUtils = new UIUtils(context);
        mTabBarWeakReference = new WeakReference<TabBar>(tabBar);

        // The default views must exist before addItemsToLayout places them.
        setupLayoutParameters();
        createDefaultViews();
        addItemsToLayout();
    }

    public TabItemInterface setTabIcon(ImageView tabIcon) {
        this.mTabIcon = tabIcon;
        // Passing null rebuilds a title-only cell.
        addItemsToLayout();
        return this;
    }

    private void addItemsToLayout() {
        // Each rebuild starts empty, so repeated calls never duplicate children.
        removeAllViews();

        addView(mTopMarker, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mUIUtils.pixelsFromDIP(4), 0f));

        // createDefaultViews supplies an ImageView, so this branch runs unless setTabIcon(null)
        // was called.
        if (mTabIcon != null) {
            LinearLayout iconAndTextContainer = wrapTitleAndIcon();

            addView(iconAndTextContainer, UIUtils.FLEX_HEIGHT);

            // A newly supplied icon view has no click handler of its own yet.
            if (mClickListener != null) {
                mTabIcon.setOnClickListener(mClickListener);
            }
        }else {
            // The title may still sit in the icon container of an earlier rebuild.
            if (mTitle.getParent() != null) {
                ((ViewGroup) mTitle.getParent()).removeView(mTitle);
            }
            addView(mTitle, UIUtils.FLEX_HEIGHT);
        }

        // A rebuild clears the selected look of the cell and title even if this tab is selected;
        // the bar's selectedTab is not changed, and the markers keep their state.
        mTitle.setSelected(false);
        setSelected(false);

        addView(mBottomMarker, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mUIUtils.pixelsFromDIP(4), 0f));
    }

    /**
     * Makes a new container on each call; the icon takes spare height through weight 1 and the
     * title wraps its content below it.
     */
    private LinearLayout wrapTitleAndIcon() {
        LinearLayout iconAndTextContainer = new LinearLayout(getContext());
        iconAndTextContainer.setOrientation(LinearLayout.VERTICAL);

        // A view can have only one parent, so it is detached first; this clears every child of
        // that parent, not just the icon.
        if (mTabIcon.getParent() != null) {
            ViewGroup parent = (ViewGroup) mTabIcon.getParent();
            parent.removeAllViews();
        }
        iconAndTextContainer.addView(mTabIcon, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        if (mTitle.getParent() != null) {
            ViewGroup parent = (ViewGroup) mTitle.getParent();
            parent.removeAllViews();
        }
        iconAndTextContainer.addView(mTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return iconAndTextContainer;
    }

    /**
     * The title is centred and kept to one line, with an ellipsis at the end.
     */
    private void createDefaultViews() {
        mTitle = new TextView(getContext());
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTitle.setSingleLine(true);

        mTabIcon = new ImageView(getContext());

        mTopMarker = new View(getContext());
        mBottomMarker = new View(getContext());
    }

    private void setupLayoutParameters() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);

        setOrientation(VERTICAL);
    }

    public TabItemInterface setText(String text) {
        mTitle.setText(text);

        return this;
    }


    /**
     * Routed through the bar so any previously selected tab is deselected first.
     */
    public void selectTab() {
        TabBar tabBar = mTabBarWeakReference.get();
        tabBar.notifyTabSelection(this);
    }

    public void deselectTab() {
        TabBar tabBar = mTabBarWeakReference.get();
        tabBar.removeSelection(this);
    }

    public TabItem setTabListener(TabBarInterface.TabListener tabListener) {
        mTabListener = tabListener;
        // A tap on the cell or the icon selects the tab; the listener itself is called later from
        // setSelectedState.
        mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab();
            }
        };

        setOnClickListener(mClickListener);
        // The icon takes its own taps, so it needs the handler too.
        if (mTabIcon != null) {
            mTabIcon.setOnClickListener(mClickListener);
        }
        return this;
    }

    /**
     * Called by the bar; fires onTabSelected after the views show as selected.
     */
    void setSelectedState() {
        setSubViewsSelectedState(true);

        if (mTabListener != null) {
            mTabListener.onTabSelected(this);
        }
    }

    void setDeselectState() {
        setSubViewsSelectedState(false);

        if (mTabListener != null) {
            mTabListener.onTabUnselected(this);
        }
    }

    public TextView getTitle() {
        return mTitle;
    }

    @Override
    public View asView() {
        return this;
    }

    /**
     * Changes only the visuals: the listener is not called and the bar's record stays as it was.
     */
    public void setSubViewsSelectedState(boolean value) {
        setSelected(value);
        mTopMarker.setSelected(value);
        mBottomMarker.setSelected(value);
        mTitle.setSelected(value);
        if (mTabIcon != null) {
            mTabIcon.setSelected(value);
        }
    }

    public View getBottomMarker() {
        return mBottomMarker;
    }

    public View getTopMarker() {
        return mTopMarker;
    }

    public ImageView getTabIcon() {
        return mTabIcon;
    }
}
