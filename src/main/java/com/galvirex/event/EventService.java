/*
 * Process-wide registry that maps event names, compared case-insensitively, to handlers keyed by
 * handler id, and calls every handler of a name when that event fires. A second table maps each
 * handler id back to its event name, so a handler can be removed by id alone. The public register,
 * fire and remove methods are synchronized on the singleton; because Java monitors are reentrant,
 * a handler that registers or removes listeners from inside call does not block itself.
 */
package com.galvirex.event;

import android.util.Log;

import java.util.Hashtable;
import java.util.Map;

public class EventService {

	private static final String TAG = EventService.class.getName();

	public static final String ACTIVITY_ON_CREATE = "ActivityOnCreate";
	public static final String ACTIVITY_ON_START = "ActivityOnStart";
	public static final String ACTIVITY_ON_RESUME = "ActivityOnResume";
	public static final String ACTIVITY_ON_PAUSE = "ActivityOnPause";
	public static final String ACTIVITY_ON_DESTROY = "ActivityOnDestroy";
	public static final String ACTIVITY_ON_ACTIVITY_RESULT = "ActivityOnActivityResult";
	public static final String ACTION_BUTTON_PRESSED = "keyboard_actionButtonPressed";


	private static EventService sInstance;

	public static EventService getInstance(){
		if (sInstance == null) {
			sInstance = new EventService();
		}
		return sInstance;
	}

	private Map<String, Map<String, EventHandlerInterface>> mListenersMap = new Hashtable<String, Map<String, EventHandlerInterface>>();

	private Map<String, String> mEventHandlerIdsToEventsMap = new Hashtable<String, String>();

	/**
	 * Seeded with a random whole number from 0 to 100; each generated id increments it first, so a
	 * seed of 42 yields generated_eventHandlerId_43 first.
	 */
	private static long autoEventIdCounter = Math.round(Math.random() * 100);

    private String createEventHandlerId() {
        EventService.autoEventIdCounter += 1;
        return "generated_eventHandlerId_" + EventService.autoEventIdCounter;
    }

	public synchronized String addEventListener(String event, EventHandlerInterface eventHandler) {
        String eventHandlerId = createEventHandlerId();
        return addEventListener(event, eventHandlerId, eventHandler);
    }

	/**
	 * Registering an id already used for the same event replaces the old handler. The id table
	 * keeps only the latest event for an id, so reusing an id across events leaves the older entry
	 * removable only through removeEventListener(event, id).
	 */
	public synchronized String addEventListener(String event, String eventHandlerId, EventHandlerInterface eventHandler) {
		if (eventHandler == null) {
			Log.d(TAG, "addEventListener() called for event" + event + " with eventHandler null!");
			throw new RuntimeException("eventHandler cannot be null!");
		}

		// Names are lowercased here and in fireEvent and removeEventListener, so ActivityOnResume
		// and activityonresume reach the same handlers.
		String eventName = event.toLowerCase();
		Map<String, EventHandlerInterface> listenerMap = mListenersMap.get(eventName);

		if (listenerMap == null) {
			listenerMap = new Hashtable<String, EventHandlerInterface>();
			mListenersMap.put(eventName, listenerMap);
		}

		listenerMap.put(eventHandlerId, eventHandler);
        mapEventHandlerIdToEventName(eventHandlerId, eventName);
        // The handler learns its own id, which it can later pass to removeEventListenerById.
        eventHandler.setEventHandlerId(eventHandlerId);

        return eventHandlerId;
	}

    private void mapEventHandlerIdToEventName(String eventHandlerId, String event) {
        mEventHandlerIdsToEventsMap.put(eventHandlerId, event);
    }

	public synchronized void fireEvent(String event) {
		fireEvent(event, null);

	}

	public synchronized void fireEvent(String event, Object envelope) {
		String eventName = event.toLowerCase();

		Map<String, EventHandlerInterface> listenerMap = mListenersMap
				.get(eventName);
		if (listenerMap != null) {
            // Copies the ids first, so a handler that adds or removes listeners for this event
            // during the loop does not disturb iteration; a handler removed mid-loop makes get
            // return null, and the resulting exception is caught and logged.
            String[] handlerIds = listenerMap.keySet().toArray(new String[0]);
			for (String eventHandlerId : handlerIds) {
				// A failing handler is logged and skipped so the remaining handlers still run.
				try {
					EventHandlerInterface listener = listenerMap.get(eventHandlerId);
					listener.call(envelope);
				} catch (Exception exp) {
					Log.e(TAG, "Error executing event handler. event name: "
							+ eventName + " eventHandlerId: " + eventHandlerId, exp);
					// FIXME handler error handling
				}
			}
		}
		else {
			Log.d(TAG, "No handlers found for event: " + eventName);
		}
	}

    public synchronized void removeEventListenerById(String eventHandlerId) {
        // Unlike removeEventListener(event, id), this also drops the id's entry from the id table.
        String event = mEventHandlerIdsToEventsMap.remove(eventHandlerId);
        // unknown or already removed id -> nothing to remove
        if (event == null) {
            return;
        }
        removeEventListener(event, eventHandlerId);
    }

	public synchronized void removeEventListener(String event, String eventHandlerId) {
		String eventName = event.toLowerCase();
		// A null id drops the event's whole handler map but leaves the id table as is, so a later
		// removeEventListenerById for one of those ids finds no map and does nothing.
		if (eventHandlerId != null) {
			Map<String, EventHandlerInterface> listenerMap = mListenersMap.get(eventName);
			if (listenerMap != null) {
				listenerMap.remove(eventHandlerId);
			}
		}
		else {
			// eventHandlerId is null -> remove everything
			mListenersMap.remove(eventName);
		}
	}

	public interface EventHandlerInterface {
		public abstract void call(Object envelope);

		public abstract void setEventHandlerId(String eventHandlerId);

		public abstract String getEventHandlerId();

	}

	/**
	 * Stores the id assigned by addEventListener; subclasses supply only call.
	 */
	public static abstract class EventHandler implements EventHandlerInterface {

		private String mEventHandlerId;

		@Override
		public void setEventHandlerId(String eventHandlerId) {
			this.mEventHandlerId = eventHandlerId;
		}

		@Override
		public String getEventHandlerId() {
			return this.mEventHandlerId;
		}

		@Override
		public abstract void call(Object envelope);
	}

}
