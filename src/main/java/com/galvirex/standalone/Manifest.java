package com.galvirex.standalone;

/**
 * Permission names for this application, mirroring the Android-generated Manifest class layout.
 */
public final class Manifest {
    public static final class permission {

        /** Allows an application to receive push notifications from cloud. */
        public static final String C2D_MESSAGE = 
                "com.galvirex.cordova.permission.C2D_MESSAGE";
    }
}
