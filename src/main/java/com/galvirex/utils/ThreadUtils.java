package com.galvirex.utils;

import android.app.Activity;
import android.os.Handler;

public class ThreadUtils {

    /**
     * Runs the runnable on the activity's UI thread after the given delay in milliseconds.
     */
    public static void runOnUiThreadWithDelay(Activity activity, int milliseconds, Runnable runnable) {
        // Posts to the main looper, so any thread may call this.
        new Handler(activity.getMainLooper()).postDelayed(runnable, milliseconds);
    }
}
