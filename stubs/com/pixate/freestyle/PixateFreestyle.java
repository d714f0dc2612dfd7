// Stand-in for Pixate Freestyle, the CSS styling engine (served by no registry): it keeps what is
// set and styles nothing.
package com.pixate.freestyle;

import android.content.Context;

/**
 * Entry point of the styling engine.
 */
public class PixateFreestyle {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }
}
