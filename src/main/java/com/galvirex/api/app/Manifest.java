/*
 * Holds one custom permission name string inside a nested permission class.
 */
package com.galvirex.api.app;

public final class Manifest {
		public static final class permission {
				public static final String C2D_MESSAGE = "com.galvirex.cordova.permission.C2D_MESSAGE";
		}
}
