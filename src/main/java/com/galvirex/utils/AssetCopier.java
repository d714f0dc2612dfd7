package com.galvirex.utils;

import android.content.res.AssetManager;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * Copies Steroids application files to a folder on storage.
 */
public class AssetCopier {

    private AssetManager mAssetManager;

    public AssetCopier(AssetManager assetManager) {
        mAssetManager = assetManager;
    }

    /**
     * Each asset goes to destinationDir/path, making the folders it needs. An existing file is kept
     * unless overwrite is set.
     */
    public void copyFromAssets(List<SteroidsAsset> assets, String destinationDir, boolean overwrite) throws IOException {
        for (SteroidsAsset asset : assets) {
            File destination = new File(destinationDir, asset.getPath());
            // A skipped file keeps its content, so without overwrite a changed asset never
            // replaces an earlier copy.
            if (overwrite || !destination.exists()) {
                // Missing folders are created and the stream is closed; a failing asset stops the
                // loop, leaving earlier copies in place.
                FileUtils.copyInputStreamToFile(asset.open(mAssetManager), destination);
            }
        }
    }
}
