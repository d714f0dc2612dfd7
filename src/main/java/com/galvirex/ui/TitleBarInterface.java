/*
 * Contract for a title bar view that holds a text or image title, a back button and lists of left
 * and right buttons, and can tell placeholder buttons apart. It also takes a back-click listener
 * and shows or hides itself with an optional animation. Its view is reached through asView.
 */
package com.galvirex.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public interface TitleBarInterface extends HasView {

    void setTitle(String title);

    void setLeftButtons(List<TitleBarButtonInterface> buttons);
    void setBackButton(TitleBarButtonInterface buttonInterface);
    void setRightButtons(List<TitleBarButtonInterface> buttons);

    TitleBarButtonInterface getBackButton();
    List<TitleBarButtonInterface> getLeftButtons();
    List<TitleBarButtonInterface> getRightButtons();

    void setBackButtonClickListener(View.OnClickListener clickListener);
    boolean isButtonPlaceHolder(TitleBarButtonInterface button);

    TextView getTitle();
    void show(boolean animate);
    void setImageTitle(ImageView titleImageView);
    void hide(boolean animate);
}
