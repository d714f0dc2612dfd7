/*
 * Defines a screen with replaceable main content, left and right drawer views, and calls to open
 * one side or to close.
 */
package com.galvirex.ui;

public interface DrawerScreenViewInterface extends ScreenViewInterface {

    void setDrawerLeftSideView(TitleBarContainerInterface view);

    void setDrawerRightSideView(TitleBarContainerInterface view);

    void setMainContent(ScreenViewInterface view);

    void open(String side);

    void close();

}
