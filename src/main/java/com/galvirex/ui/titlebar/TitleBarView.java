/*
 * Lays out a title bar as left buttons, then a text or image title, then right buttons. Every
 * change to the buttons, back button or image title rebuilds all children. The rebuild first pads
 * the shorter side with invisible placeholder buttons so both sides have equal counts. The back
 * button is created hidden as the first left button and passes taps to a listener that can be set
 * separately. The parent container is held weakly and used only to turn off its layout transition
 * for unanimated show or hide.
 */
package com.galvirex.ui.titlebar;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvirex.ui.AGLinearLayout;
import com.galvirex.ui.TitleBarButtonInterface;
import com.galvirex.ui.TitleBarContainerInterface;
import com.galvirex.ui.TitleBarInterface;
import com.galvirex.ui.TitleTextView;
import com.galvirex.utils.UIUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TitleBarView extends AGLinearLayout implements TitleBarInterface {
    private static final int LAYOUT_CHANGE_ANIMATION_DURATION = 800;
    private static final String RIGHT = "right";
    private static final String LEFT = "left";

    private BackButton mBackButton;

    private TitleTextView mTitle;
    private ImageView mImageTitle;
    private List<TitleBarButtonInterface> mLeftButtons = new ArrayList<TitleBarButtonInterface>();
    private List<TitleBarButtonInterface> mRightButtons = new ArrayList<TitleBarButtonInterface>();

    private WeakReference<TitleBarContainerInterface> mLayerContainerInterfaceWeakReference;

    /**
     * Bar height in dip.
     */
    private int mHeight = 44;
    private UIUtils mUIUtils;
    private View.OnClickListener mBackButtonTap;

    public TitleBarView(Context context, TitleBarContainerInterface layerContainer) {
        super(context, null);

        mUIUtils = new UIUtils(context);
        mLayerContainerInterfaceWeakReference = new WeakReference<TitleBarContainerInterface>(layerContainer);

        setupLayout();
        createDefaultViews();
        addItemsToLayout();
    }

    public void setBackButton(TitleBarButtonInterface backButton) {
        // Null or non-BackButton arguments are ignored; otherwise the old back button is taken out
        // of the left list and the new one goes in first.
        if(backButton != null && backButton instanceof BackButton) {
            mLeftButtons.remove(mBackButton);
            mBackButton = (BackButton) backButton;
            mLeftButtons.add(0, mBackButton);
            setupBackButtonClickListener();
            addItemsToLayout();
        }
    }

    public void setBackButtonClickListener(View.OnClickListener onBackButtonClick) {
        mBackButtonTap = onBackButtonClick;
    }

    private void setupBackButtonClickListener() {
        // The wrapper reads mBackButtonTap at tap time, so setBackButtonClickListener works before
        // or after this call.
        mBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBackButtonTap != null) {
                    mBackButtonTap.onClick(v);
                }
            }
        });
    }

    protected void addItemsToLayout() {
        removeAllViews();
        // Placeholders are added into the lists themselves, so they stay and show up through
        // getLeftButtons and getRightButtons; isButtonPlaceHolder tells them apart from real
        // buttons.
        balanceButtonsOnBothSides();

        addLeftButtons();

        // When an image title is set, it is shown in place of the text title.
        if (mImageTitle != null) {
            addView(mImageTitle, UIUtils.FLEX_WIDTH);
        } else {
            addView(mTitle, UIUtils.FLEX_WIDTH);
        }

        addRightButtons();
    }

    private void addRightButtons() {
        for (TitleBarButtonInterface button : mRightButtons) {
            // The right prefix always overwrites, while left buttons keep any prefix they already
            // have.
            button.setElementPrefix(TitleBarView.RIGHT);
            addView(button.asView(), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 0f));
        }
    }

    private void balanceButtonsOnBothSides() {
        // Example: left [back] and right [a, b, c] become left [back, ph, ph]; left [back, x] and
        // right [y] become right [ph, y].
        if(mLeftButtons.size() > mRightButtons.size()) {
            balanceButtonsOnBothSides(mLeftButtons, mRightButtons, true);
        }
        if(mRightButtons.size() > mLeftButtons.size()) {
            balanceButtonsOnBothSides(mRightButtons, mLeftButtons, false);
        }
    }

    private void balanceButtonsOnBothSides(List<TitleBarButtonInterface> primary, List<TitleBarButtonInterface> secondary, boolean isLeft) {
        for(int i = 0; i < primary.size(); i++) {
            TitleBarButtonInterface titleBarButton = primary.get(i);

            // Only positions past the other side's length get a placeholder, so equal-length lists
            // are left as they are.
            if (i >= secondary.size()) {
                TitleBarButtonInterface placeholderButton;

                // A back button at such a position is matched by a placeholder that is itself a
                // BackButton.
                if(titleBarButton instanceof BackButton) {
                    placeholderButton = new BackButtonPlaceHolder(getContext());
                } else {
                    placeholderButton = new TitleBarButtonPlaceHolder(getContext());
                }

                // For a longer left side the placeholder goes at the start of the right list,
                // which is laid out next to the title.
                if(isLeft) {
                    secondary.add(0, placeholderButton);
                } else {
                    secondary.add(placeholderButton);
                }
            }
        }
    }

    private void addLeftButtons() {
        for (TitleBarButtonInterface button : mLeftButtons) {
            if (button.getElementPrefix() == null) {
                button.setElementPrefix(TitleBarView.LEFT);
            }

            // Buttons wrap their width and have no weight, so the title gets the remaining space.
            addView(button.asView(), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 0f));
        }
    }

    public BackButton getBackButton() {
        return mBackButton;
    }

    public TextView getTitle() {
        return mTitle;
    }

    protected void createDefaultViews() {
        // Created hidden rather than removed, so it still takes up its place in the layout.
        mBackButton = new BackButton(getContext());
        mBackButton.hide();
        mLeftButtons.add(mBackButton);
        setupBackButtonClickListener();

        mTitle = new TitleTextView(getContext());
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTitle.setSingleLine(true);
        mTitle.setGravity(Gravity.CENTER);
    }

    private void setupLayout() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, mUIUtils.pixelsFromDIP(mHeight));
        setLayoutParams(layoutParams);

        setOrientation(HORIZONTAL);
    }

    @Override
    public View asView() {
        return this;
    }

    @Override
    public void show(boolean animated) {
        enableAnimation(animated);

        setVisibility(VISIBLE);
    }

    private void enableAnimation(boolean animated) {
        // Casts the container's view to AGLinearLayout; passing true leaves its current transition
        // as it is, and nothing here sets one back.
        AGLinearLayout linearLayout = (AGLinearLayout) getLayerContainer().asView();
        if(!animated) {
            linearLayout.setLayoutTransition(null);
        }
    }

    @Override
    public void hide(boolean animated) {
        enableAnimation(animated);

        // GONE frees the bar's space, unlike a button's hide.
        setVisibility(GONE);
    }

    @Override
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public TitleBarContainerInterface getLayerContainer() {
        return mLayerContainerInterfaceWeakReference.get();
    }

    @Override
    public List<TitleBarButtonInterface> getLeftButtons() {
        return mLeftButtons;
    }

    @Override
    public List<TitleBarButtonInterface> getRightButtons() {
        return mRightButtons;
    }

    @Override
    public void setLeftButtons(List<TitleBarButtonInterface> buttons) {
        // The list is kept as given, and the next rebuild adds placeholders to it. If the list
        // lacks mBackButton, that button is not shown, though getBackButton still returns it.
        mLeftButtons = buttons;
        addItemsToLayout();
    }

    @Override
    public void setRightButtons(List<TitleBarButtonInterface> buttons) {
        mRightButtons = buttons;
        addItemsToLayout();
    }

    @Override
    public boolean isButtonPlaceHolder(TitleBarButtonInterface titleBarButton) {
        return titleBarButton instanceof TitleBarButtonPlaceHolder || titleBarButton instanceof BackButtonPlaceHolder;
    }

    @Override
    public void setImageTitle(ImageView imageTitle) {
        mImageTitle = imageTitle;
        addItemsToLayout();
    }

    /**
     * An invisible filler laid out like a real button, so it takes the same room.
     */
    class TitleBarButtonPlaceHolder extends TitleBarButton {
        public TitleBarButtonPlaceHolder(Context context) {
            super(context);
            setVisibility(View.INVISIBLE);
        }
    }

    class BackButtonPlaceHolder extends BackButton {
        public BackButtonPlaceHolder(Context context) {
            super(context);
            setVisibility(View.INVISIBLE);
        }
    }
}
