/*
 * Answers questions about the build and runtime: whether the device is an emulator, whether a
 * Chromium runtime flag was set, and fixed debug and version values.
 */
package com.galvirex.utils;

import android.os.Build;

public class BuildProperties {
    private static BuildProperties sInstance;
    private boolean mIsChromiumRuntime = false;

	public BuildProperties() {}

    /**
     * Locking on the class means concurrent first calls still create one shared instance.
     */
    public static BuildProperties getInstance() {
        synchronized (BuildProperties.class) {
            if (sInstance == null) {
                sInstance = new BuildProperties();
            }
        }

        return sInstance;
    }

	public static boolean isInEmulator() {
		// Exact, case-sensitive matches of Build.PRODUCT against known emulator product names.
		return "google_sdk".equals(Build.PRODUCT) ||
			   "sdk".equals(Build.PRODUCT) ||
			   "sdk_x86".equals(Build.PRODUCT) ||
			   // VirtualBox Android build
			   "vbox86p".equals(Build.PRODUCT);
	}

    /**
     * False until a caller sets it; the value lives only on the instance it was set on.
     */
    public boolean isChromiumRuntime() {
        return mIsChromiumRuntime;
    }

    public void setIsChromiumRuntime(boolean isChromiumRuntime) {
        mIsChromiumRuntime = isChromiumRuntime;
    }

    public boolean isDebugBuild() {
        return false;
    }

	/**
	 * A fixed literal, not read from the installed package.
	 */
	public int getVersionCode() {
		return 1001;
	}

	public String getVersionName() {
		return "1.0.1";
	}
}
