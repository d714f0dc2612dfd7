/*
 * Defines a tabbed screen: adding tabs that wrap screen views, finding tab items by web view or
 * position, selecting tabs, placing, showing or hiding the tab bar, and covering tabs with a
 * loading view.
 */
package com.galvirex.ui;

import com.galvirex.ui.tab.TabBarInterface;
import com.galvirex.ui.tab.TabItemInterface;
import com.galvirex.ui.webview.AGWebViewInterface;

public interface TabScreenViewInterface extends ScreenViewInterface {

    /**
     * Position codes for setTabBarPosition; TabScreenView ignores any other value.
     */
    public static final int TAB_BAR_TOP = 1;
    public static final int TAB_BAR_BOTTOM = 2;

    public TabItemInterface getTabItem(AGWebViewInterface webView);
    public TabItemInterface getTabItem(int index);
    public TabItemInterface addTab(String title, final ScreenViewInterface screenView, String imagePath);
    public void selectTab(Integer index);

    public void setTabBarPosition(int position);
    public void showTabBar();
    public void hideTabBar();
    public TabBarInterface getTabBar();

    public void presentLoading();
    public void hideLoading();
    public void hideLoadingWithDelay(int delay);


}
