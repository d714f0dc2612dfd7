// Stand-in for Apache Cordova 3.x (not served by any registry): the members this project calls.
package org.apache.cordova;

import android.util.Log;

/**
 * Cordova's logging, written to android.util.Log.
 */
public class LOG {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void d(String tag, String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }
}
