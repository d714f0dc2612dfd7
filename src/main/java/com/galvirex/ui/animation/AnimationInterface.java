/*
 * Strategy contract: prepare sets the start state, and setAnimations configures the animator.
 */
package com.galvirex.ui.animation;

public interface AnimationInterface {

    void prepare(AnimationContext animationContext);
    void setAnimations(AnimationContext animationContext);
}
