// Stand-in for Pixate Freestyle, the CSS styling engine (served by no registry): it keeps what is
// set and styles nothing.
package com.pixate.freestyle.styling.adapters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Styles the objects of one class; adapters are registered by the class name they style.
 */
public abstract class PXStyleAdapter {

    private static final Map<String, PXStyleAdapter> sStyleAdapters = new HashMap<String, PXStyleAdapter>();

    /**
     * The stand-in has no default adapters.
     */
    public static void initDefaultStyleAdapters() {
    }

    public static void registerStyleAdapter(String className, PXStyleAdapter styleAdapter) {
        sStyleAdapters.put(className, styleAdapter);
    }

    /**
     * The element name that selectors match.
     */
    public abstract String getElementName(Object object);

    /**
     * Children that are styled apart from the styleable itself.
     */
    protected List<Object> getVirtualChildren(Object styleable) {
        return new ArrayList<Object>();
    }
}
