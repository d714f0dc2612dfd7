/*
 * Handles an API call that subscribes the caller to a named event through the EventService
 * singleton. Each later firing sends the event context, tagged with the event name, back as a
 * recurring response on the same call context. The call succeeds once the listener is registered,
 * or straight away for legacy calls that give no handler id.
 */
package com.galvirex.common.event;

import android.util.Log;

import com.galvirex.api.ApiHandler;
import com.galvirex.api.CallContextInterface;
import com.galvirex.event.EventService;
import com.galvirex.json.AGJsonObject;

public class AddEventListener implements ApiHandler {

    private static final String NAME = "name";

    private static final String PARAMETERS_EVENT = "parameters.event";
    private static final String PARAMETERS_EVENT_HANDLER_ID = "parameters.eventHandlerId";

    private static final String TAG = EventService.class.getName();


    @Override
    public void call(final CallContextInterface callContext) {

        // A missing event name fails the call and registers nothing.
        if (callContext.getMessage().isNull(PARAMETERS_EVENT)) {
            callContext.fail("Parameter event is required.");
        } else {
            final String event = callContext.getMessage().getString(PARAMETERS_EVENT);

            if (!callContext.getMessage().isNull(PARAMETERS_EVENT_HANDLER_ID)) {
                String eventHandlerId = callContext.getMessage().getString(PARAMETERS_EVENT_HANDLER_ID);
                EventService.getInstance().addEventListener(event, eventHandlerId, new EventService.EventHandler() {
                    @Override
                    public void call(Object eventContext) {
                        // Events fired with no AGJsonObject context (the activity's lifecycle
                        // events) answer with a new empty one.
                        AGJsonObject jsonObj = eventContext instanceof AGJsonObject
                                ? (AGJsonObject) eventContext : new AGJsonObject();
                        // The name is written into the fired context object itself, so an
                        // AGJsonObject context shared by several listeners is changed for all of
                        // them.
                        jsonObj.put(NAME, event);
                        callContext.recurring(jsonObj);
                    }
                });
            }
            else {
                Log.d(TAG, "Legacy event. No eventHandlerId specified. event -> " + event);
            }
            callContext.success();
        }
    }



}
