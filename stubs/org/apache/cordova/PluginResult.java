// Stand-in for Apache Cordova 3.x (not served by any registry): the members this project calls.
package org.apache.cordova;

/**
 * The result of a plugin call: a status and a message.
 */
public class PluginResult {

    /**
     * The ordinal is the status number that the page receives.
     */
    public enum Status {
        NO_RESULT("No result"),
        OK("OK"),
        CLASS_NOT_FOUND_EXCEPTION("Class not found");

        private final String mMessage;

        Status(String message) {
            mMessage = message;
        }
    }

    private final Status mStatus;
    private final String mMessage;

    public PluginResult(Status status) {
        mStatus = status;
        mMessage = status.mMessage;
    }

    public Status getStatus() {
        return mStatus;
    }

    public String getMessage() {
        return mMessage;
    }
}
