// Stand-in for Pixate Freestyle, the CSS styling engine (served by no registry): it keeps what is
// set and styles nothing.
package com.pixate.freestyle.styling;

/**
 * Applies the stylesheets to styleable objects.
 */
public class PXStyleUtils {

    /**
     * The stand-in styles nothing.
     */
    public static void updateStyles(Object styleable, boolean recurse) {
    }
}
