// Stand-in for Pixate Freestyle, the CSS styling engine (served by no registry): it keeps what is
// set and styles nothing.
package com.pixate.freestyle.util;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps the style id, classes and inline style of each view.
 */
public class ViewUtil {

    private static final Map<View, String> sStyleIds = new WeakHashMap<View, String>();
    private static final Map<View, String> sStyleClasses = new WeakHashMap<View, String>();
    private static final Map<View, String> sStyles = new WeakHashMap<View, String>();

    public static void setStyleId(View view, String styleId) {
        sStyleIds.put(view, styleId);
    }

    public static String getStyleId(View view) {
        return sStyleIds.get(view);
    }

    public static void setStyleClass(View view, String styleClass) {
        sStyleClasses.put(view, styleClass);
    }

    public static String getStyleClass(View view) {
        return sStyleClasses.get(view);
    }

    public static void setStyle(View view, String style) {
        sStyles.put(view, style);
    }

    public static String getStyle(View view) {
        return sStyles.get(view);
    }
}
