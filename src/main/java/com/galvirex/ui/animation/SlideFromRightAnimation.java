package com.galvirex.ui.animation;

public class SlideFromRightAnimation implements AnimationInterface {

    @Override
    public void prepare(AnimationContext animationContext) {
        if (animationContext.isIn()) {
            // Put the view at the right edge of the parent when sliding in
            int width = animationContext.getParent().getWidth();
            // do not let the value be zero
            int startX = width - 1;
            // With width 100 the view starts at x 99; with an unlaid-out parent (width 0) it is
            // pushed far off at 9999 instead.
            animationContext.getView().setX(width > 0 ? startX : 9999);
        }
    }

    @Override
    public void setAnimations(AnimationContext animationContext) {
        int to = 0;
        if (animationContext.isOut()) {
            // Sliding out moves the view by its left edge to the parent's right edge.
            to = animationContext.getParent().getWidth();
        }
        animationContext.getAnimator().x(to);
        animationContext.getAnimator().setDuration(600);
    }
}
