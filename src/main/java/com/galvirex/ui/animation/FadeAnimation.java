/*
 * Fade strategy: for an in-animation, prepare sets alpha to 0 and setAnimations targets alpha 1;
 * for an out-animation it targets alpha 0. Both run over 600 milliseconds on the context's shared
 * animator.
 */
package com.galvirex.ui.animation;

public class FadeAnimation implements AnimationInterface {
    @Override
    public void prepare(AnimationContext animationContext) {
        if (animationContext.isIn()) {
            animationContext.getView().setAlpha(0);
        }
    }

    @Override
    public void setAnimations(AnimationContext animationContext) {
        float alpha = 0;
        if (animationContext.isIn()) {
            alpha = 1;
        }
        animationContext.getAnimator().alpha(alpha);
        animationContext.getAnimator().setDuration(600);
    }
}
