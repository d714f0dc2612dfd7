/*
 * Lets the shared button styling handle a TabItem under the element name "tab-bar-item". Its title
 * is given as the text view, and its bottom and top markers are added as extra virtual children so
 * each can be styled on its own.
 */
package com.galvirex.ui.tab;

import android.widget.TextView;

import com.galvirex.ui.titlebar.ButtonStyleAdapterBase;

import java.util.ArrayList;
import java.util.List;

public class TabItemStyleAdapter extends ButtonStyleAdapterBase {
    @Override
    public String getElementName(Object object) {
        return "tab-bar-item";
    }

    @Override
    protected List<Object> getVirtualChildren(Object styleable) {
        // Throws ClassCastException for anything other than a TabItem.
        TabItem tabBarItem = (TabItem) styleable;

        List<Object> superVirtuals = super.getVirtualChildren(styleable);
        // Sized for the base children plus the two markers; the base children come first.
        List<Object> virtuals = new ArrayList<Object>(superVirtuals.size() + 2);
        virtuals.addAll(superVirtuals);

        virtuals.add(new VirtualTabBarItemBottomMarker(tabBarItem.getBottomMarker()));
        virtuals.add(new VirtualTabBarItemTopMarker(tabBarItem.getTopMarker()));
        return virtuals;
    }

    @Override
    protected TextView getTextView(Object styleable) {
        TabItem tabItem = (TabItem) styleable;
        return tabItem.getTitle();
    }
}
