package com.galvirex.utils;

import android.content.res.AssetManager;

import com.galvirex.json.AGJsonObject;
import com.galvirex.json.AGJsonObjectException;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Reads JSON files; a read or parse failure is thrown as AGJsonObjectException.
 */
public class JsonUtils {

    public static AGJsonObject readJson(AssetManager assetManager, String path) {
        try {
            // The stream opened here is closed by the overload below.
            return readJson(assetManager.open(path));
        } catch (IOException e) {
            throw new AGJsonObjectException(e);
        }
    }

    /**
     * The stream is read to its end and closed.
     */
    public static AGJsonObject readJson(InputStream inputStream) {
        try {
            // The whole stream is read as UTF-8 before parsing starts.
            return new AGJsonObject(IOUtils.toString(inputStream, "UTF-8"));
        } catch (IOException e) {
            throw new AGJsonObjectException(e);
        } finally {
            // Runs on success and on failure, so the stream is closed either way; errors while
            // closing are ignored.
            IOUtils.closeQuietly(inputStream);
        }
    }
}
