package com.galvirex.json;

/**
 * Unchecked wrapper for JSON read and parse errors.
 */
public class AGJsonObjectException extends RuntimeException {

    public AGJsonObjectException(Throwable cause) {
        // The original read or parse error stays reachable through getCause().
        super(cause);
    }
}
