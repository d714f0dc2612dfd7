package com.galvirex.utils;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * A file bundled in the APK's assets, at base/path.
 */
public class AndroidAsset extends SteroidsAsset {

    public AndroidAsset(String base, String path) {
        super(base, path);
    }

    @Override
    public InputStream open(AssetManager assetManager) throws IOException {
        // The path is relative to the assets root: base www and path index.html open
        // www/index.html.
        return assetManager.open(getFullPath());
    }
}
