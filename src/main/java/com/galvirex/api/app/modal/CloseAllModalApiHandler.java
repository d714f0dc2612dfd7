/*
 * Closes every open modal at once, failing when none is open. Touch on web views is disabled
 * before the close starts and re-enabled when the returned Async resolves, at which point success
 * is reported.
 */
package com.galvirex.api.app.modal;

import com.galvirex.android.application.AGAndroidApplicationInterface;
import com.galvirex.api.ApiHandlerBase;
import com.galvirex.api.CallContextInterface;
import com.galvirex.utils.Async;

public class CloseAllModalApiHandler extends ApiHandlerBase {
    
    private static final String PARAMETERS_DISABLE_ANIMATION = "parameters.disableAnimation";
    
    public CloseAllModalApiHandler(AGAndroidApplicationInterface androidApplication) {
        super(androidApplication);
    }

    @Override
    public void call(final CallContextInterface callContext) {
        if (!getViewStack().hasOpenModal()) {
            callContext.fail("No modals are open");
        } else {
            getViewStack().disableTouchOnWebViews();
            // The flag defaults to false, so animation stays on unless the message sets
            // disableAnimation to true, which gives animated false.
            boolean disableAnimation = callContext.getMessage().getBoolean(PARAMETERS_DISABLE_ANIMATION, false);
            boolean animated = !disableAnimation;
            Async modalView = getViewStack().closeAllModal(animated);
            modalView.onResolved(new Runnable() {
                @Override
                public void run() {
                    getViewStack().enableTouchOnWebViews();
                    callContext.success();
                }
            });
        }
    }
}
