package com.galvirex.ui.tab;

import com.galvirex.ui.HasView;

/**
 * A bar of tabs, one of which is selected.
 */
public interface TabBarInterface extends HasView {

    /**
     * Told when a tab becomes selected or loses the selection.
     */
    public interface TabListener {
        /**
         * Called with the tab that now holds the selection.
         */
        void onTabSelected(TabItemInterface tab);

        void onTabUnselected(TabItemInterface tab);
    }
}
