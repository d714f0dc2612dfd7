// Stand-in for Pixate Freestyle, the CSS styling engine (served by no registry): it keeps what is
// set and styles nothing.
package com.pixate.freestyle.util;

import android.util.Log;

/**
 * The engine's logging, written to android.util.Log.
 */
public class PXLog {

    public static boolean isLogging() {
        return true;
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
