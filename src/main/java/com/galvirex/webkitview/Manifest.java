/*
 * Exposes the same permission name constant for code in this package.
 */
package com.galvirex.webkitview;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.galvirex.cordova.permission.C2D_MESSAGE";
    }
}
