/*
 * Closes only the topmost open modal and fails when no modal is open. Touch on web views stays
 * disabled from the start of the close until its Async resolves, when touch is restored and
 * success is reported.
 */
package com.galvirex.api.app.modal;

import com.galvirex.android.application.AGAndroidApplicationInterface;
import com.galvirex.api.ApiHandlerBase;
import com.galvirex.api.CallContextInterface;
import com.galvirex.utils.Async;

public class CloseModalApiHandler extends ApiHandlerBase {

    private static final String PARAMETERS_DISABLE_ANIMATION = "parameters.disableAnimation";

    public CloseModalApiHandler(AGAndroidApplicationInterface agAndroidApplication) {
        super(agAndroidApplication);
    }

    @Override
    public void call(final CallContextInterface callContext) {
        if (!getViewStack().hasOpenModal()) {
            callContext.fail("No modals are open");
        } else {
            getViewStack().disableTouchOnWebViews();
            // A missing disableAnimation key reads as false, giving animated true; passing true
            // turns the close animation off.
            boolean disableAnimation = callContext.getMessage().getBoolean(PARAMETERS_DISABLE_ANIMATION, false);
            boolean animated = !disableAnimation;
            Async modalView = getViewStack().closeTopModal(animated);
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
