package com.galvirex.api.app;

import com.galvirex.android.application.AGAndroidApplicationInterface;
import com.galvirex.api.ApiHandlerBase;
import com.galvirex.api.CallContextInterface;

/**
 * Loads the native stylesheet named by the theme and restyles the views on the stack.
 */
public class LoadStyleThemeApiHandler extends ApiHandlerBase {

    private static final String PARAMETERS_THEME = "parameters.theme";
    private static final String CSS_EXTENSION = ".css";

    public LoadStyleThemeApiHandler(AGAndroidApplicationInterface agAndroidApplication) {
        super(agAndroidApplication);
    }

    @Override
    public void call(CallContextInterface callContext) {
        if (callContext.getMessage().isNull(PARAMETERS_THEME)) {
            callContext.fail("Parameter theme is required.");
        } else {
            // The theme is a bare name without extension: e.g. "dark" loads dark.css.
            String theme = callContext.getMessage().getString(PARAMETERS_THEME);
            // loadNativeCss adds the native styles directory, so only the file name is passed.
            getViewStack().loadNativeCss(theme + CSS_EXTENSION);
            // Runs after the load so the views on the stack are restyled with the new stylesheet.
            getViewStack().updateStyles();
            callContext.success();
        }
    }

}
