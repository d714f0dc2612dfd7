package com.galvirex.ui.titlebar;

import android.widget.TextView;

import com.pixate.freestyle.styling.adapters.PXStyleAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base style adapter of buttons: the button's text view is styled as a child of its own.
 */
public abstract class ButtonStyleAdapterBase extends PXStyleAdapter {

    @Override
    protected List<Object> getVirtualChildren(Object styleable) {
        // Copied into a new list so the add does not change the list from super.
        List<Object> virtuals = new ArrayList<Object>(super.getVirtualChildren(styleable));
        // Each subclass says which view holds the text.
        virtuals.add(getTextView(styleable));
        return virtuals;
    }

    protected abstract TextView getTextView(Object styleable);
}
