/*
 * Creates a web view for a URL under a caller-chosen id without showing it, so that later handlers
 * can fetch it by that id. Both parameters are required and the id must not already be in use. The
 * call succeeds only when the new web view fires its page-loaded event.
 */
package com.galvirex.api.app.layer;

import com.galvirex.android.application.AGAndroidApplicationInterface;
import com.galvirex.api.ApiHandlerBase;
import com.galvirex.api.CallContextInterface;
import com.galvirex.event.EventService;
import com.galvirex.ui.webview.AGWebViewInterface;

public class PreloadLayerApiHandler extends ApiHandlerBase {

    private static final String PARAMETERS_ID = "parameters.id";
    private static final String PARAMETERS_URL = "parameters.url";

    public PreloadLayerApiHandler(AGAndroidApplicationInterface androidApplication) {
        super(androidApplication);
    }

    @Override
    public void call(final CallContextInterface callContext) {
        // The URL is checked before the id, so a message lacking both reports only the missing
        // location.
        if (callContext.getMessage().isNull(PARAMETERS_URL)) {
            callContext.fail("The location parameter is required.");
        } else if (callContext.getMessage().isNull(PARAMETERS_ID)) {
            callContext.fail("The id parameter is required.");
        } else {
            final String id = callContext.getMessage().getString(PARAMETERS_ID);
            String url = callContext.getMessage().getString(PARAMETERS_URL);
            if (getViewStack().preLoadedExists(id)) {
                callContext.fail("A preloaded layer with this identifier already exists");
            } else {
                final AGWebViewInterface webView = getViewStack().preLoadWebView(id, url);
                webView.on("pageLoadedEvent", new EventService.EventHandler() {
                    @Override
                    public void call(Object eventContext) {
                        // The handler unregisters itself by its own id before reporting success,
                        // so later page-loaded events on this view do not call it again.
                        webView.off(getEventHandlerId());
                        callContext.success();
                    }
                });
            }
        }
    }
}
