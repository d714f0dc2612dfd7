/*
 * Ignores the message and answers with one key, locale, holding Locale.getDefault() in its
 * toString form, which joins language and country with an underscore.
 */
package com.galvirex.api.app;

import com.galvirex.api.ApiHandler;
import com.galvirex.api.CallContextInterface;
import com.galvirex.json.AGJsonObject;

import java.util.Locale;

/**
 * Answers with the device's default locale, e.g. "en_US".
 */
public class GetUserLocaleApiHandler implements ApiHandler {

    private static final String LOCALE = "locale";

    @Override
    public void call(CallContextInterface callContext) {
        AGJsonObject result = new AGJsonObject();
        result.put(LOCALE, Locale.getDefault().toString());
        callContext.success(result);
    }

}
