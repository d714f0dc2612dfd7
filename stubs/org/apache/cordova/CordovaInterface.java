// Stand-in for Apache Cordova 3.x (not served by any registry): the members this project calls.
package org.apache.cordova;

import android.app.Activity;

/**
 * The host of the Cordova web views.
 */
public interface CordovaInterface {

    Activity getActivity();

    /**
     * Called with each message posted to the plugin manager.
     */
    Object onMessage(String id, Object data);
}
