/*
 * Reports the calling web view's visibility to the script side: the getCurrentVisibility handler
 * puts isVisible() from the call context's web view under the currentVisibility key and hands that
 * object to the context's success callback.
 */
package com.galvirex.api.ui.webview;

import com.galvirex.api.ApiGroupBase;
import com.galvirex.api.ApiHandler;
import com.galvirex.api.CallContextInterface;
import com.galvirex.json.AGJsonObject;

public class WebViewApiGroup extends ApiGroupBase {

    private final static String CURRENT_VISIBILITY = "currentVisibility";

    protected ApiHandler getCurrentVisibility = new ApiHandler() {
        @Override
        public void call(CallContextInterface callContext) {
            AGJsonObject parameters = new AGJsonObject();
            parameters.put(CURRENT_VISIBILITY, callContext.getWebView().isVisible());
            callContext.success(parameters);
        }
    };
}
