package com.galvirex.app;

/**
 * Answer of a delegated key event: NOT_HANDLED passes it on, BUBBLE lets the activity handle it,
 * NO_BUBBLE consumes it.
 */
public enum EventDelegateResult {
  /**
   * Returned for any key the delegate does not act on.
   */
  NOT_HANDLED,
  BUBBLE,
  NO_BUBBLE
}
