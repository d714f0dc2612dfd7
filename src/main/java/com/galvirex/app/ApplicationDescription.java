/*
 * Holds the configuration of a Steroids application and derives its file paths. The constructor
 * creates the parser with this object, and the parser fills the fields through the setters when
 * one of the two load methods runs. Until then the getters give null or the field defaults. Paths
 * come from the folder names www and cordova, either as a relative name inside the bundle or
 * joined to the app's files directory on storage.
 */
package com.galvirex.app;

import android.app.Application;

import com.galvirex.utils.SteroidsAsset;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Configuration of the Steroids application, filled by ApplicationConfigParser from
 * application.json and __galvirex_settings.json.
 *
 * The parser finds the setters by reflection with the runtime class of the value it read, so each
 * setter takes that class (BigInteger, String, HashMap, ArrayList, Boolean).
 */
public class ApplicationDescription {

  private static final String STEROIDS_BASE_DIR = "www";
  private static final String CORDOVA_DIR = "cordova";
  /**
   * Used by getStartUrl for as long as no fullscreen start url is set.
   */
  private static final String DEFAULT_START_URL = "http://localhost/index.html";

  private final Application mApplication;
  /**
   * Set once in the constructor and only read back through isLoadedFromAssets.
   */
  private final boolean mLoadedFromAssets;
  private final ApplicationConfigParser mApplicationConfigParser;

  /**
   * Stays false until setIsValid(true) is called.
   */
  private boolean mIsValid;
  private BigInteger mBuildTimestamp;
  private String mFullscreenStartUrl;
  private String mStartUpUrl;
  private String mInitialEvalJsString;
  /**
   * Starts false so that getFullscreen answers false when the configuration has no fullscreen
   * value.
   */
  private Boolean mFullscreen = false;
  private Map mAppearance;
  private Map<String, String> mInitialView;
  private Map<String, Map<String, String>> mDrawers;
  private List<Map<String, String>> mPreloads;
  private List<Map<String, String>> mTabs;
  /**
   * Starts empty and is never reassigned in this class, so getPackageDownloadUrls never returns
   * null.
   */
  private List<String> mPackageDownloadUrls = new ArrayList<String>();
  private ArrayList<SteroidsAsset> mCopyToUserFiles;

  public ApplicationDescription(Application application, boolean loadedFromAssets) {
    mApplication = application;
    mLoadedFromAssets = loadedFromAssets;
    mApplicationConfigParser = new ApplicationConfigParser(this, application);
  }

  /**
   * Reads application.json from the bundled application.
   */
  public void loadLegacyJsonFromAssets() {
    mApplicationConfigParser.loadJsonFromSteroidsBaseDir();
  }

  /**
   * Reads __galvirex_settings.json from the bundle, else from the application folder on storage.
   */
  public void loadGalviRexJson() {
    // If both loads run and set the same value, the later setter call wins, since each setter
    // overwrites its field.
    mApplicationConfigParser.loadGalviRexJson();
  }

  // paths

  public String getSteroidsBaseDir() {
    return STEROIDS_BASE_DIR;
  }

  public String getSteroidsApplicationRelativePath() {
    return STEROIDS_BASE_DIR;
  }

  /**
   * The application folder on storage.
   */
  public String getApplicationFullPath() {
    return new File(mApplication.getFilesDir(), STEROIDS_BASE_DIR).getAbsolutePath();
  }

  public String getCordovaDir() {
    return CORDOVA_DIR;
  }

  public String getCordovaFullPath() {
    return new File(mApplication.getFilesDir(), CORDOVA_DIR).getAbsolutePath();
  }

  /**
   * The path inside the bundled application folder first, then inside the application folder on
   * storage; a leading "/" is dropped.
   */
  public List<String> getPossibleFilePaths(String path) {
    // Example: "/index.html" and "index.html" both give "www/index.html" first and
    // F/www/index.html second, where F is the files directory.
    String relativePath = path.startsWith("/") ? path.substring(1) : path;
    List<String> paths = new ArrayList<String>();
    paths.add(getSteroidsApplicationRelativePath() + "/" + relativePath);
    paths.add(new File(getApplicationFullPath(), relativePath).getPath());
    return paths;
  }

  // configuration

  public String getStartUrl() {
    return mFullscreenStartUrl != null ? mFullscreenStartUrl : DEFAULT_START_URL;
  }

  public String getStartUpUrl() {
    return mStartUpUrl;
  }

  public void setStartUpUrl(String startUpUrl) {
    mStartUpUrl = startUpUrl;
  }

  public void setBuildTimestamp(BigInteger buildTimestamp) {
    mBuildTimestamp = buildTimestamp;
  }

  public void setFullscreenStartUrl(String fullscreenStartUrl) {
    mFullscreenStartUrl = fullscreenStartUrl;
  }

  public boolean getFullscreen() {
    return mFullscreen;
  }

  public void setFullscreen(Boolean fullscreen) {
    mFullscreen = fullscreen;
  }

  public void setAppearance(HashMap appearance) {
    mAppearance = appearance;
  }

  /**
   * Null until the parser sets it.
   */
  public Map<String, String> getInitialView() {
    return mInitialView;
  }

  /**
   * The raw map is stored as given, with its entries taken to map strings to strings.
   */
  public void setInitialView(HashMap initialView) {
    mInitialView = initialView;
  }

  public Map<String, Map<String, String>> getDrawers() {
    return mDrawers;
  }

  /**
   * Stored as given; each value is taken to be a map of strings.
   */
  public void setDrawers(HashMap drawers) {
    mDrawers = drawers;
  }

  public List<Map<String, String>> getPreloads() {
    return mPreloads;
  }

  /**
   * Stored as given, with each entry taken to be a map of strings, as in setTabs.
   */
  public void setPreloads(ArrayList preloads) {
    mPreloads = preloads;
  }

  public List<Map<String, String>> getTabs() {
    return mTabs;
  }

  public void setTabs(ArrayList tabs) {
    mTabs = tabs;
  }

  public String getInitialEvalJsString() {
    return mInitialEvalJsString;
  }

  public void setInitialEvalJsString(String initialEvalJsString) {
    mInitialEvalJsString = initialEvalJsString;
  }

  public List<String> getPackageDownloadUrls() {
    return mPackageDownloadUrls;
  }

  /**
   * Returns the stored list itself, or null before it has been set.
   */
  public ArrayList<SteroidsAsset> getCopyToUserFiles() {
    return mCopyToUserFiles;
  }

  public void setCopyToUserFiles(ArrayList<SteroidsAsset> copyToUserFiles) {
    mCopyToUserFiles = copyToUserFiles;
  }

  /**
   * Both null and an empty list give false.
   */
  public boolean shouldCopyToUserFiles() {
    return mCopyToUserFiles != null && mCopyToUserFiles.size() > 0;
  }

  public boolean isLoadedFromAssets() {
    return mLoadedFromAssets;
  }

  public boolean isValid() {
    return mIsValid;
  }

  public void setIsValid(boolean isValid) {
    mIsValid = isValid;
  }
}
