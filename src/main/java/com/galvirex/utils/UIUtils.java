/*
 * Converts density-independent sizes to pixels for a given context and provides shared weighted
 * layout params that fill leftover space in a linear layout.
 */
package com.galvirex.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.widget.LinearLayout;

public class UIUtils {

    /**
     * Size 0 along the main axis with weight 1 makes the child take a share of the leftover width
     * or height.
     */
    final public static LinearLayout.LayoutParams FLEX_WIDTH = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
    final public static LinearLayout.LayoutParams FLEX_HEIGHT = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
    
	private Context mContext;
	
	public UIUtils(Context context) {
		mContext = context;
	}
	
	public int pixelsFromDIP(float dip) {
		 Resources r = mContext.getResources();
		 // Scales by the display density and the cast truncates, so 10.5 dip at density 1.5 gives
		 // 15.75 and then 15 pixels.
		 float px =  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, r.getDisplayMetrics());
		 return (int) px;
	}

}
