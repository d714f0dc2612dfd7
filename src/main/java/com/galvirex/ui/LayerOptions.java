/*
 * Holds layer settings: animation options, which start disabled with no animation, and a
 * navigation-bar hiding flag that starts true. The same AnimationOptions instance is returned on
 * each call, so changes made to it persist.
 */
package com.galvirex.ui;

import com.galvirex.json.AGJsonObject;

public class LayerOptions {
	private AnimationOptions mAnimationOptions = new AnimationOptions();
	private boolean mHidesNavigationBar = true;

	public boolean getHidesNavigationBar() {
		return mHidesNavigationBar;
	}
	

	public void setHidesNavigationBar(boolean hidesNavigationBar) {
		this.mHidesNavigationBar = hidesNavigationBar;
	}

	public AnimationOptions getAnimationOptions() {
		return mAnimationOptions;
	}
	
	public LayerOptions update(AGJsonObject options){
		//useless still. maybe later on when we handle layer options
		return this;
	}

}
