/*
 * Fills an ApplicationDescription from a JSON settings object: application.json from the Steroids
 * base dir in assets, or __galvirex_settings.json from assets or else storage. loadJson keeps the
 * object, and the copy helpers move a fixed set of keys into the description through getters and
 * setters found by reflection from a property name. An AGJsonObjectException while copying marks
 * the description invalid; otherwise it is marked valid. The description is reached only through a
 * weak reference, so every access depends on it still being reachable.
 */
package com.galvirex.app;

import android.app.Application;
import android.util.Log;

import com.galvirex.json.AGJsonArray;
import com.galvirex.json.AGJsonObject;
import com.galvirex.json.AGJsonObjectException;
import com.galvirex.utils.AndroidAsset;
import com.galvirex.utils.JsonUtils;
import com.galvirex.utils.SteroidsAsset;
import com.galvirex.utils.StorageAsset;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This class is responsible for parsing the application.json and filling an ApplicationDescription from it
 */

public class ApplicationConfigParser {

    private static final String TAG = ApplicationConfigParser.class.getName();
    /**
     * A weak reference does not keep the description reachable; each method below calls get() and
     * uses the result directly.
     */
    private final WeakReference<ApplicationDescription> mApplicationDescriptionWeakReference;
    private final Application mApplication;
    private static final String GET = "get";
    private static final String SET = "set";

    private static final String GALVIREX_JSON_FILENAME = "__galvirex_settings.json";
    private static final String APPLICATION_JSON_FILENAME = "application.json";
    /**
     * The key and the property name differ: the value under build_timestamp goes to the
     * BuildTimestamp property.
     */
    private static final String BUILD_TIMESTAMP_PROP = "BuildTimestamp";
    private static final String BUILD_TIMESTAMP = "build_timestamp";
    private static final String FULLSCREEN_START_URL_PROP = "FullscreenStartUrl";
    private static final String INITIAL_EVAL_JS_STRING = "InitialEvalJsString";
    private static final String PRELOADS = "preloads";
    private static final String BOTTOM_BARS = "bottom_bars";
    private static final String APPEARANCE = "appearance";
    private static final String ARCHIVES = "archives";
    private static final String ARCHIVE_URL = "url";
    private static final String INITIAL_VIEW = "initialView";
    private static final String DRAWERS = "drawers";
    private static final String TABS = "tabs";
    private static final String CONFIGURATION_FULLSCREEN_START_URL = "configuration.fullscreen_start_url";
    private static final String CONFIGURATION_INITIAL_EVAL_JS_STRING = "configuration.initial_eval_js_string";
    private static final String CONFIGURATION_COPY_TO_USER_FILES = "configuration.copy_to_user_files";

    /**
     * Assigned by loadJson; every copy helper reads from it, so it must be set before
     * setAccessibleFields runs.
     */
    private AGJsonObject mApplicationJSON;

    ApplicationConfigParser(ApplicationDescription applicationDescription, Application application){
        mApplicationDescriptionWeakReference = new WeakReference<ApplicationDescription>(applicationDescription);
        this.mApplication = application;
    }

    /**
     * Reads application.json from assets at the Steroids base dir plus "/application.json" and
     * loads it.
     */
    void loadJsonFromSteroidsBaseDir(){
        AGJsonObject json = JsonUtils.readJson(mApplication.getAssets(), mApplicationDescriptionWeakReference.get().getSteroidsBaseDir() + "/" +APPLICATION_JSON_FILENAME);
        loadJson(json);
    }

    /**
     * Replaces the JSON and copies the fields again; list properties, copy-to-user-files and
     * download URLs are appended to, so loading twice appends their items again.
     */
    void loadJson(AGJsonObject json){
        mApplicationJSON = json;
        setAccessibleFields();
    }

    /**
     * The first AGJsonObjectException stops the remaining steps, leaving the earlier properties
     * set and the description invalid. Other exceptions are not caught here and propagate, such as
     * the RuntimeException from the reflection helpers or a NumberFormatException from the
     * timestamp.
     */
    private void setAccessibleFields(){
        try {
            copyBigInt(BUILD_TIMESTAMP, BUILD_TIMESTAMP_PROP);
            copyString(CONFIGURATION_FULLSCREEN_START_URL, FULLSCREEN_START_URL_PROP);
            copyMap(APPEARANCE, APPEARANCE);
            copyArrayOfMaps(PRELOADS, PRELOADS);
            // The JSON key bottom_bars fills the Tabs property.
            copyArrayOfMaps(BOTTOM_BARS, TABS);
            copyMap(INITIAL_VIEW, INITIAL_VIEW);
            copyMap(DRAWERS, DRAWERS);
            copyString(CONFIGURATION_INITIAL_EVAL_JS_STRING, INITIAL_EVAL_JS_STRING);
            copyBoolean("fullscreen", "fullscreen");
            configPackageDownloadUrl();
            configCopyToUserFiles();
            this.mApplicationDescriptionWeakReference.get().setIsValid(true);
        } catch (AGJsonObjectException jsonException) {
            Log.d(TAG, "Error parsing json file. Invalid Application Description. Error: " + jsonException.getLocalizedMessage(), jsonException);
            this.mApplicationDescriptionWeakReference.get().setIsValid(false);
        }
    }
    /**
     * Appends one asset reference per path, on top of any list the description already has, and
     * stores the list back; each array entry is cast to String, so a non-string entry throws
     * ClassCastException.
     */
    private void configCopyToUserFiles(){
        if(!this.mApplicationJSON.isNull(CONFIGURATION_COPY_TO_USER_FILES)){

            AGJsonArray pathsAsJson = mApplicationJSON.getArray(CONFIGURATION_COPY_TO_USER_FILES);
            ArrayList<SteroidsAsset> copyToUserFiles = mApplicationDescriptionWeakReference.get().getCopyToUserFiles();
            if(copyToUserFiles == null) {
                copyToUserFiles = new ArrayList<SteroidsAsset>();
            }
            for(int i=0; i<pathsAsJson.length(); i++){
                String filepath = (String) pathsAsJson.get(i);
                copyToUserFiles.add(createAssetReference(filepath));
            }
            this.mApplicationDescriptionWeakReference.get().setCopyToUserFiles(copyToUserFiles);
        }
    }

    /**
     * Where the description was loaded from decides the asset type: AndroidAsset under the
     * Steroids relative path for assets, otherwise StorageAsset under the application full path.
     */
    private SteroidsAsset createAssetReference(String filepath) {
        return this.mApplicationDescriptionWeakReference.get().isLoadedFromAssets() ?
                new AndroidAsset(this.mApplicationDescriptionWeakReference.get().getSteroidsApplicationRelativePath(), filepath) :
                new StorageAsset(this.mApplicationDescriptionWeakReference.get().getApplicationFullPath(), filepath);
    }

    /**
     * Adds each archive's url straight to the description's list, so getPackageDownloadUrls must
     * return a non-null, mutable list.
     */
    private void configPackageDownloadUrl(){
        if(!this.mApplicationJSON.isNull(ARCHIVES)){
            AGJsonArray archives = this.mApplicationJSON.getArray(ARCHIVES);
            for(int x=0; x<archives.length(); x++){
                this.mApplicationDescriptionWeakReference.get().getPackageDownloadUrls().add(archives.getObject(x).getString(ARCHIVE_URL));
            }
        }
    }

    /**
     * Converts each object in the array to a map and adds it to the existing list property or to a
     * new list. An empty array or a key for which isNull is true changes nothing. The cast relies
     * on the getter returning a List.
     */
    private void copyArrayOfMaps(String jsonPath, String propertyName) {
        if(!mApplicationJSON.isNull(jsonPath)) {
            AGJsonArray array = mApplicationJSON.getArray(jsonPath);
            if(array.length() > 0) {
                List<Map> listOfItems = (List<Map>) getPropertyValue(propertyName);
                if(listOfItems == null) {
                    listOfItems = new ArrayList<Map>();
                }
                for (int i = 0; i < array.length(); i++) {
                    AGJsonObject item = array.getObject(i);
                    Map map = item.toMap();
                    listOfItems.add(map);
                }
                setPropertyValue(propertyName, listOfItems);
            }
        }
    }

    /**
     * Replaces the whole property with the object converted to a Map; a key for which isNull is
     * true leaves the property untouched.
     */
    private void copyMap(String jsonPath, String propertyName){
        if(!mApplicationJSON.isNull(jsonPath)) {
            AGJsonObject value = mApplicationJSON.getObject(jsonPath);
            Map map = value.toMap();
            setPropertyValue(propertyName, map);
        }
    }

    private void copyString(String jsonPath, String propertyName) {
        if(!mApplicationJSON.isNull(jsonPath)) {
            String value = mApplicationJSON.getString(jsonPath);
            setPropertyValue(propertyName, value);
        }
    }

    private void copyBoolean(String jsonPath, String propertyName) {
        if(!mApplicationJSON.isNull(jsonPath)) {
            Boolean value = mApplicationJSON.getBoolean(jsonPath);
            setPropertyValue(propertyName, value);
        }
    }

    /**
     * The timestamp is read as a string and parsed, e.g. "1500000000000" becomes that BigInteger;
     * a non-numeric string throws NumberFormatException.
     */
    private void copyBigInt(String jsonPath, String propertyName) {
        if(!mApplicationJSON.isNull(jsonPath)) {
            BigInteger value = new BigInteger(mApplicationJSON.getString(jsonPath));
            setPropertyValue(propertyName, value);
        }
    }

    /**
     * The getter name comes from capitalizing the first letter, e.g. "preloads" gives getPreloads
     * and "tabs" gives getTabs. Only methods declared on ApplicationDescription itself are found,
     * and each reflection failure becomes a RuntimeException naming the property.
     */
    private Object getPropertyValue(String propertyName) {
        String capitalizedName = propertyName.substring(0, 1).toUpperCase() + propertyName.substring(1);
        String getMethodName = GET + capitalizedName;
        try {
            Method getter = ApplicationDescription.class.getDeclaredMethod(getMethodName);
            return getter.invoke(this.mApplicationDescriptionWeakReference.get());
        } catch (NoSuchMethodException noSuchMethodException) {
            throw new RuntimeException("Invalid property name: " + capitalizedName);
        } catch (InvocationTargetException e) {
            throw new RuntimeException("Could not get the property value. Property: " + capitalizedName);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Could not get the property value. Property: " + capitalizedName);
        }
    }

    /**
     * getDeclaredMethod matches parameter types exactly, so the setter must take value's runtime
     * class, not a supertype or a primitive. For example, setFullscreen must take Boolean rather
     * than boolean. A null value throws NullPointerException.
     */
    private void setPropertyValue(String propertyName, Object value) {
        String capitalizedName = propertyName.substring(0, 1).toUpperCase() + propertyName.substring(1);
        String setMethodName = SET + capitalizedName;
        try {
            Method setter = ApplicationDescription.class.getDeclaredMethod(setMethodName, value.getClass());
            setter.invoke(mApplicationDescriptionWeakReference.get(), value);
        } catch (NoSuchMethodException noSuchMethodException) {
            throw new RuntimeException("Invalid property name: " + capitalizedName);
        } catch (InvocationTargetException e) {
            throw new RuntimeException("Could not set the property value. Property: " + capitalizedName);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Could not set the property value. Property: " + capitalizedName);
        }
    }

    /**
     * Prefers the assets copy and falls back to storage; when neither is found, the description is
     * left untouched, including its validity flag.
     */
    public void loadGalviRexJson() {
        AGJsonObject galviRexJson = getGalviRexJsonFromAssets();
        if(galviRexJson == null){
            galviRexJson = getGalviRexJsonFromStorage();
        }
        if(galviRexJson != null) {
            loadJson(galviRexJson);
        } else {
            Log.d(TAG, GALVIREX_JSON_FILENAME + " file not found!");
        }
    }

    /**
     * Looks for the file directly in the application full path; only a FileNotFoundException is
     * turned into null.
     */
    private AGJsonObject getGalviRexJsonFromStorage() {
        AGJsonObject object;
        try {
            FileInputStream fileInputStream = new FileInputStream(new File(this.mApplicationDescriptionWeakReference.get().getApplicationFullPath(), GALVIREX_JSON_FILENAME));
            object = JsonUtils.readJson(fileInputStream);
        } catch (FileNotFoundException e) {
            object = null;
        }
        return object;
    }

    /**
     * An AGJsonObjectException while reading is treated like a missing file, so a malformed assets
     * copy also leads to the storage attempt.
     */
    private AGJsonObject getGalviRexJsonFromAssets() {
        String path = this.mApplicationDescriptionWeakReference.get().getSteroidsApplicationRelativePath() + "/" + GALVIREX_JSON_FILENAME;
        AGJsonObject object = null;
        try {
            object = JsonUtils.readJson(mApplication.getAssets(), path);
        } catch (AGJsonObjectException e) {
        }
        return object;
    }
}
