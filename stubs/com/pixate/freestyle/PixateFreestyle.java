// Stand-in for Pixate Freestyle, the CSS styling engine (served by no registry): it keeps what is
// set and styles nothing.
package com.pixate.freestyle;

import android.content.Context;

/**
 * Entry point of the styling engine.
 */
public class PixateFreestyle {

    /**
     * The stand-in needs nothing from the context.
     */
    public static void init(Context context) {
    }
}
