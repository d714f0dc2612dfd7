package com.galvirex.app;

import android.view.View;
import android.widget.FrameLayout;

/**
 * An interface for things that are specific to SteroidsApplication Activities
 * only.
 * 
 * These things can't be moved to {@link SteroidsApplicationInterface} since
 * SteroidsApplication instance can be shared between Activities (by Services
 * for example).
 * 
 */
public interface SteroidsApplicationActivityInterface {

	/**
	 * Add an extra WebView or WebView Container (like the splash screen) as
	 * extra content to the root view of the Activity.
	 */
	public void addView(View view);

	/**
	 * Hides the splash screen.
	 */
	public void hideSplashScreen();

	/**
	 * Shows the splash screen if it was previously hidden.
	 */
	public void showSplashScreen();
	
	
	/**
	 * The FrameLayout which is the root view of the activity.
	 */
	public FrameLayout getRootView();

}
