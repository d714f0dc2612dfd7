/*
 * Holds one permission name as a string constant for code.
 */
package com.galvirex.android.application;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.galvirex.cordova.permission.C2D_MESSAGE";
    }
}
