/*
 * Drives one view animation by choosing a shared strategy from a static map, keyed by the
 * animation name in AnimationOptions. The context carries the view, its parent, the direction and
 * a lazily created ViewPropertyAnimator. Calls run in order: in() or out() sets the direction and
 * runs the strategy's prepare, applyAnimations lets the strategy set targets and duration and adds
 * an interpolator, onAnimationEnd stores a callback, and start runs the animator. Disabled options
 * or an unknown name skip both strategy steps, but start still runs. AnimationUtil chains these
 * steps for fades and can tie the end to an Async.
 */
package com.galvirex.ui.animation;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.galvirex.ui.AnimationOptions;
import com.galvirex.utils.Async;

import java.util.HashMap;
import java.util.Map;

public class AnimationContext {

    private final AnimationOptions mAnimationOptions;
    private final View mView;
    private static final String TAG = AnimationContext.class.getName();
    private final ViewGroup mParent;
    /**
     * Created on the first getAnimator call and reused, so the strategy, the interpolator and
     * start all act on the same animator.
     */
    private ViewPropertyAnimator mAnimator;

    private AnimationInterface mAnimation;

    /**
     * Defaults to in; in() and out() overwrite it before prepare reads it.
     */
    private Integer mAnimationDirection = IN_DIRECTION;
    private static final Integer IN_DIRECTION = 0;
    private static final int OUT_DIRECTION = 1;
    private TimeInterpolator mInterpolator = null;

    private static final String FADE = "fade";
    private static final String SLIDE_FROM_TOP = "slideFromTop";
    private static final String SLIDE_FROM_RIGHT = "slideFromRight";
    // In some cases, we can't allow delay to be zero.
    private static final long MIN_DELAY = 2;

    /**
     * Built once and shared by every context; the strategies here keep no fields, so one instance
     * of each can serve all views.
     */
    private static final Map<String, AnimationInterface> ANIMATION_CLASSES = createAnimationMap();
    /**
     * Read when the animation ends, so it can be set at any time before then; null means nothing
     * runs at the end.
     */
    private Runnable mOnAnimationEndCallBack;
    /**
     * Empty listener so subclasses override only the callbacks they need.
     */
    public static class SimpleAnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    private static Map<String, AnimationInterface> createAnimationMap() {
        Map<String, AnimationInterface> result = new HashMap<String, AnimationInterface>();
        result.put(FADE, new FadeAnimation());
        result.put(SLIDE_FROM_TOP, new SlideFromTopAnimation());
        result.put(SLIDE_FROM_RIGHT, new SlideFromRightAnimation());

        return result;
    }

    /**
     * Created on first use and then kept for this context.
     */
    private TimeInterpolator getInterpolator() {
        if (mInterpolator == null) {
            mInterpolator = new AccelerateDecelerateInterpolator();
        }
        return mInterpolator;
    }

    public ViewPropertyAnimator getAnimator() {
        if (mAnimator == null) {
            mAnimator = mView.animate();

            // Initially set a minimal delay so that callback is always used
            mAnimator.setStartDelay(MIN_DELAY);

            // The end listener runs whatever callback is stored at that moment, which is how
            // AnimationUtil resolves an Async when a fade finishes.
            mAnimator.setListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mOnAnimationEndCallBack != null) {
                        mOnAnimationEndCallBack.run();
                    }
                }
            });
        }
        return mAnimator;
    }

    /**
     * A name missing from the map leaves mAnimation null, which makes prepare and applyAnimations
     * skip the strategy steps; the parent is kept because the slide strategies measure it.
     */
    public AnimationContext(AnimationOptions animationOptions, View view, ViewGroup parent) {
        mAnimationOptions = animationOptions;
        mView = view;
        // Keep reference to the parent container.
        mParent = parent;

        // Choose Animation class
        mAnimation = ANIMATION_CLASSES.get(mAnimationOptions.getAnimation());
    }

    public AnimationContext prepare() {
        // Sets the starting state only when enabled and a strategy exists; for example, a fade-in
        // drops alpha to 0 here.
        if (mAnimationOptions.isEnabled() && mAnimation != null) {
            mAnimation.prepare(this);
        }
        return this;
    }

    public AnimationContext applyAnimations() {

        if (mAnimationOptions.isEnabled() && mAnimation != null) {
            mAnimation.setAnimations(this);

            // The interpolator is added only when a strategy has configured the animator.
            getAnimator().setInterpolator(getInterpolator());

        }
        return this;
    }

    public AnimationContext onAnimationEnd(Runnable callBack) {
        mOnAnimationEndCallBack = callBack;
        return this;
    }

    public AnimationContext start() {
        // getAnimator creates the animator here if no strategy ran, so start also works on a
        // disabled context.
        getAnimator().start();
        return this;
    }

    /**
     * The direction is set before prepare because strategies branch on isIn or isOut inside it.
     */
    public AnimationContext out() {
        mAnimationDirection = OUT_DIRECTION;
        return this.prepare();
    }
    public AnimationContext in() {
        mAnimationDirection = IN_DIRECTION;
        return this.prepare();
    }

    public Integer getAnimationDirection() {
        return mAnimationDirection;
    }

    public boolean isIn() {
        return getAnimationDirection() == IN_DIRECTION;
    }

    public boolean isOut() {
        return getAnimationDirection() == OUT_DIRECTION;
    }

    public ViewGroup getParent() {
        return mParent;
    }

    public View getView() {
        return mView;
    }

    /**
     * Single shared helper instance; it keeps no state between calls.
     */
    public static final AnimationUtil util = new AnimationUtil();
    public static class AnimationUtil {
        public AnimationContext fadeIn(View view) {
            return fadeIn(view, null);
        }
        public AnimationContext fadeIn(View view, Async async) {
            // For example, fadeIn sets alpha to 0 in prepare, then animates it to 1 over 600 ms,
            // using the view's current parent as the context parent.
            AnimationContext animationContext = new AnimationContext(new AnimationOptions(FADE).enable(), view, (ViewGroup) view.getParent()).in().applyAnimations();
            if (async != null) {
                // async.defer() supplies the Runnable that runs at animation end, so the Async
                // resolves only after the fade completes.
                animationContext.onAnimationEnd(async.defer());
            }
            return animationContext.start();
        }
        public AnimationContext fadeOut(View view) {
            return fadeOut(view, null);
        }
        public AnimationContext fadeOut(View view, Async async) {
            // For an out-animation, prepare leaves alpha unchanged, then applyAnimations animates
            // it to 0.
            AnimationContext animationContext = new AnimationContext(new AnimationOptions(FADE).enable(), view, (ViewGroup) view.getParent()).out().applyAnimations();
            if (async != null) {
                animationContext.onAnimationEnd(async.defer());
            }
            return animationContext.start();
        }
    }
}
