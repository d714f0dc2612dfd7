package com.galvirex.ui;

/**
 * A view that a drawer screen can hold.
 */
public interface HasFragmentInterface extends HasView {
}
