/*
 * Opens a Steroids application file kept on storage, not in the APK's assets, as a SteroidsAsset
 * at base/path.
 */
package com.galvirex.utils;

import android.content.res.AssetManager;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A file on storage, at base/path.
 */
public class StorageAsset extends SteroidsAsset {

    public StorageAsset(String base, String path) {
        super(base, path);
    }

    @Override
    public InputStream open(AssetManager assetManager) throws IOException {
        // Reads straight from the file system without the asset manager; a missing file throws
        // FileNotFoundException.
        return new FileInputStream(getFullPath());
    }
}
