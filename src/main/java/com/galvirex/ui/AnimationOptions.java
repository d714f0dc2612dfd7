/*
 * Holds the name of a screen transition animation and whether it is on. A new instance has no
 * animation and is disabled. enable() returns the same object, so a call such as new
 * AnimationOptions(FADE).enable() can be chained.
 */
package com.galvirex.ui;

public class AnimationOptions {
	public final static String SLIDE_FROM_RIGHT = "slideFromRight";
	public final static String FADE = "fade";	
	public final static String SLIDE_FROM_TOP = "slideFromTop";

	private String mAnimation; 
	private boolean mEnabled;
	
	public AnimationOptions() {	
	}
	
	public AnimationOptions(String animation) {
		this.mAnimation = animation;
	}
	
	public String getAnimation() {
		return mAnimation;
	}
	
	public boolean isEnabled() {
		return mEnabled;
	}
	
	public void setEnabled(boolean enabled) {
		this.mEnabled = enabled;
	}
	
	public void setAnimation(String animation) {
		this.mAnimation = animation;
	}
	
	public AnimationOptions enable() {
		this.setEnabled(true);
		return this;		
	}
}
