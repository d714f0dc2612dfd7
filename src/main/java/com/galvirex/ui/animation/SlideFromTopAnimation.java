package com.galvirex.ui.animation;

public class SlideFromTopAnimation implements AnimationInterface {

    @Override
    public void prepare(AnimationContext animationContext) {
        if (animationContext.isIn()) {
            // Put the view above the parent when sliding in
            // negative height -> above parent
            int height = animationContext.getParent().getHeight();
            // do not let the value be zero
            int negativeHeight = -(height - 1);
            // With height 100 the view starts at y -99; when the parent has no height yet it is
            // parked at -9999 off screen.
            animationContext.getView().setY(height > 0 ? negativeHeight : -9999);
        }
    }

    @Override
    public void setAnimations(AnimationContext animationContext) {
        int to = 0;
        if (animationContext.isOut()) {
            // Sliding out moves the view up by the parent's full height, so it ends above the
            // parent.
            to = -animationContext.getParent().getHeight();
        }
        animationContext.getAnimator().y(to);
        animationContext.getAnimator().setDuration(600);
    }
}
