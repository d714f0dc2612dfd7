package com.galvirex.utils;

import android.content.res.AssetManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * A file of the Steroids application: a path relative to a base folder, in the APK's assets or on
 * storage.
 */
public abstract class SteroidsAsset {

    protected final String mBase;
    protected final String mPath;

    public SteroidsAsset(String base, String path) {
        mBase = base;
        mPath = path;
    }

    /**
     * The path relative to the base folder.
     */
    public String getPath() {
        // Used as the destination path when copying, so files keep the same layout under the new
        // folder.
        return mPath;
    }

    protected String getFullPath() {
        // Joined with the platform separator: base www and path js/app.js give www/js/app.js.
        return new File(mBase, mPath).getPath();
    }

    public abstract InputStream open(AssetManager assetManager) throws IOException;
}
