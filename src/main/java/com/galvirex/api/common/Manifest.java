/*
 * Holds the same single C2D_MESSAGE permission string as a constant in a nested permission class.
 */
package com.galvirex.api.common;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE="com.galvirex.cordova.permission.C2D_MESSAGE";
	}
}
