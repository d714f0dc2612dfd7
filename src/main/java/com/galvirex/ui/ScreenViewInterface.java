/*
 * Common contract for the screens a view stack shows: each can sit under a parent screen, count
 * its views and answer the back button.
 */
package com.galvirex.ui;

import com.galvirex.app.EventDelegateResult;

public interface ScreenViewInterface extends HasView {
    void destroy();
    EventDelegateResult handleBackButton();
    void setViewStack(ViewStackInterface viewStack);
    void setParentScreen(ScreenViewInterface parentScreen);
    ScreenViewInterface getParentScreen();
    int countViews();
    String getScreenId();
}
