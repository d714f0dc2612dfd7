/*
 * Answers an application-state request by listing every preloaded webview held by the view stack.
 * For each one it takes the webview's context object, stamps it with the webview's map key under
 * "id" and converts it to a map. The list is wrapped in a JSON array under "preloads" and returned
 * through the call context's success.
 */
package com.galvirex.api.app;

import com.galvirex.android.application.AGAndroidApplicationInterface;
import com.galvirex.api.ApiHandlerBase;
import com.galvirex.api.CallContextInterface;
import com.galvirex.json.AGJsonArray;
import com.galvirex.json.AGJsonObject;
import com.galvirex.ui.webview.AGWebViewInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetApplicationStateApiHandler extends ApiHandlerBase{
    public GetApplicationStateApiHandler(AGAndroidApplicationInterface agAndroidApplication) {
        super(agAndroidApplication);
    }

    /**
     * Key that carries each preload's map key inside its context object.
     */
    public static final String ID = "id";
    /**
     * Key of the reply field that holds the list of preloaded webviews.
     */
    public static final String PRELOADS = "preloads";

    @Override
    public void call(CallContextInterface callContext) {
        List<Map> preloadsList = new ArrayList<Map>();

        // Entries come in the order the preloaded-webview map iterates them. With no preloads the
        // loop does nothing and the reply holds an empty array.
        for (Map.Entry<String, AGWebViewInterface> preloadEntry : this.getViewStack().getPreLoadedWebViews().entrySet()) {
            // The map key is the id of the preloaded webview
            AGWebViewInterface webView = preloadEntry.getValue();
            String preloadId = preloadEntry.getKey();

            // Retrieve webViewContext as AGJsonObject and add the id
            AGJsonObject webViewContext = webView.getWebViewContext();
            webViewContext.put(ID, preloadId);

            // Add the webViewContext to preloadsList
            preloadsList.add(webViewContext.toMap());
        }

        AGJsonObject result = new AGJsonObject();
        result.put(PRELOADS, new AGJsonArray(preloadsList));

        // The caller receives an object shaped like {"preloads": [ {..., "id": key}, ... ]}, with
        // one element per preloaded webview.
        callContext.success(result);
    }
}
