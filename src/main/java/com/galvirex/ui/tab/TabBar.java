/*
 * Builds a horizontal strip of equal-width tabs with thin styled dividers between them, and tracks
 * the one selected tab. Tabs come from newTab and are appended with addTab. Selection by index
 * through selectTab goes to the item, and the item calls notifyTabSelection back on the bar, so
 * both ways of selecting run the same path. The previous selection is cleared before the new one
 * is marked, so selectedTab never names more than one tab.
 */
package com.galvirex.ui.tab;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galvirex.ui.AGLinearLayout;
import com.galvirex.ui.AGStyler;
import com.galvirex.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class TabBar extends AGLinearLayout implements TabBarInterface {
    private static int DEFAULT_HEIGHT_DPI = 55;
    private static final String SEPARATOR_CSS_ID = "separator";
    private List<TabItemInterface> mTabItems;
    private List<View> mDividers;
    private TabItem selectedTab;

    private int mViewHeight = DEFAULT_HEIGHT_DPI;
    private UIUtils mUIUtils;

    public int getPreferredHeight() {
        return mViewHeight;
    }

    public TabBar(Context context) {
        super(context, null);

        mTabItems = new ArrayList<TabItemInterface>();
        mDividers = new ArrayList<View>();
        mUIUtils = new UIUtils(context);

        setupLayoutParameters();
    }

    private void setupLayoutParameters() {
        // The height is converted from dip to pixels; the width fills the parent.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mUIUtils.pixelsFromDIP(mViewHeight));
        setLayoutParams(layoutParams);

        setOrientation(HORIZONTAL);
    }

    public List<TabItemInterface> getTabItems(){
        return mTabItems;
    }

    public void addTab(TabItemInterface tab) {
        // Throws ClassCastException unless the tab is a TabItem, as newTab returns.
        TabItem tabItem = TabItem.class.cast(tab);

        // Dividers go only between tabs: the first tab gets none, so n tabs give n-1 dividers.
        if (mTabItems.size() >= 1) {
            addSeparator();
        }

        // Zero width with weight 1 splits the width left after the fixed 1dip dividers equally
        // among all tabs.
        addView(tabItem, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
        mTabItems.add(tabItem);
    }

    public int tabCount(){
        return mTabItems.size();
    }

    public TabItemInterface newTab() {
        return new TabItem(getContext(), TabBar.this);
    }

    /**
     * The old tab is deselected first, so its listener hears onTabUnselected before the new tab's
     * onTabSelected. Reselecting the current tab fires both callbacks on that tab.
     */
    void notifyTabSelection(TabItem sourceTab) {
        if (selectedTab != null) {
            removeSelection(selectedTab);
        }

        sourceTab.setSelectedState();
        selectedTab = sourceTab;
    }

    public void removeSelection(TabItem tabItem) {
        tabItem.setDeselectState();
        // Deselecting a tab that is not the tracked one only changes its visuals.
        if (tabItem == selectedTab) {
            selectedTab = null;
        }
    }

    public void selectTab(Integer tabIndex) {
        // Valid indexes run from 0 to size-1, so with 3 tabs index 3 throws; a null Integer fails
        // on unboxing first.
        if(tabIndex < 0 || tabIndex >= mTabItems.size()) {
            throw new RuntimeException("Invalid tabIndex. There are " + mTabItems.size() + " tabs.");
        }
        mTabItems.get(tabIndex).selectTab();
    }

    /**
     * Builds a 1dip column whose line sits between two 15dip spacers and takes the remaining
     * height through weight 1; in a 55dip bar the line is about 25dip tall.
     */
    private void addSeparator() {
        float verticalPadding = 15f;
        float width = 1f;

        View separator = new View(getContext());
        mDividers.add(separator);
        AGStyler.setStyleId(separator, SEPARATOR_CSS_ID);

        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);

        container.addView(new View(getContext()), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mUIUtils.pixelsFromDIP(verticalPadding), 0f));
        container.addView(separator, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        container.addView(new View(getContext()), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mUIUtils.pixelsFromDIP(verticalPadding), 0f));

        addView(container, new LinearLayout.LayoutParams(mUIUtils.pixelsFromDIP(width), ViewGroup.LayoutParams.MATCH_PARENT, 0f));
    }

    @Override
    public View asView() {
        return this;
    }

    public List<View> getDividers() {
        return mDividers;
    }
}
