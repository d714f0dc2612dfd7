// Stand-in for Pixate Freestyle, the CSS styling engine (served by no registry): it keeps what is
// set and styles nothing.
package com.pixate.freestyle.styling;

import java.util.ArrayList;
import java.util.List;

/**
 * A stylesheet, kept with its source; the stand-in parses nothing, so it has no errors.
 */
public class PXStylesheet {

    public enum PXStyleSheetOrigin {
        APPLICATION
    }

    private final String mSource;
    private final List<String> mErrors = new ArrayList<String>();

    private PXStylesheet(String source) {
        mSource = source;
    }

    public static PXStylesheet getStyleSheetFromSource(String source, PXStyleSheetOrigin origin, String filePath) {
        return new PXStylesheet(source);
    }

    public List<String> getErrors() {
        return mErrors;
    }
}
