/*
 * Declares what a tab entry offers: chainable setters for text, icon and listener, plus selection
 * methods.
 */
package com.galvirex.ui.tab;

import android.widget.ImageView;

import com.galvirex.ui.HasView;

public interface TabItemInterface extends HasView {
    TabItemInterface setText(String title);

    void selectTab();

    void deselectTab();

    TabItemInterface setTabIcon(ImageView tabIcon);

    TabItemInterface setTabListener(TabBarInterface.TabListener tabListener);
}
