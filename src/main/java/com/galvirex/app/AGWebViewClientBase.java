/*
 * Serves local files to a Cordova web view and reacts to its page-load events. getResource
 * normalizes the request path, then tries a variant with ".android." inserted before the
 * extension, and only then the plain path. Each attempt searches the Steroids application folder,
 * then the Cordova folder (assets first, then storage), then user files. Storage and user-file
 * lookups are kept inside their base folder by comparing canonical paths. onPageStarted sets
 * isCurrentlyLoading, and onReceivedError and onPageFinished act only while it is set; on finish
 * the configured initial JS runs and window globals are defined.
 */
package com.galvirex.app;

import android.app.Application;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;

import com.galvirex.utils.BuildProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.FilenameUtils;
import org.apache.cordova.CordovaWebViewInterface;
import org.apache.cordova.LOG;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is responsible for doing all GalviRex related initialization for the WebViewClient.
 */
public abstract class AGWebViewClientBase {

    private static final String TEXT_JAVASCRIPT = "text/javascript";
    private static final String AUDIO_3GPP = "audio/3gpp";
    private static final String HTTP = "http";
    private static final String LOCALHOST = "localhost";
    private static final String JS = "js";
    private static final String AUDIO_3GA = "3ga";
    /**
     * Fallback used by getContentType when MimeTypeMap knows no type for the extension.
     */
    private static final String DEFAULT_MIME_TYPE = "text/html";
    protected static final String ENCODING = "UTF-8";
    private static final String ANDROID_FILE_SUFFIX = ".android.";
    private String TAG = AGWebViewClientBase.class.getName();

    /**
     * Set by onPageStarted and cleared by onPageFinished; while it is false, error and finish
     * events are ignored.
     */
    protected boolean isCurrentlyLoading;
    protected AGContextAwareInterface mContextAware;
    protected SteroidsApplicationInterface mSteroidsApplication;
    protected CordovaWebViewInterface mCordovaWebView;

    public AGWebViewClientBase(AGContextAwareInterface contextAware,
                               SteroidsApplicationInterface steroidsApplication,
                               CordovaWebViewInterface cordovaWebView){
        this.mContextAware = contextAware;
        this.mSteroidsApplication = steroidsApplication;
        this.mCordovaWebView = cordovaWebView;
    }

    /**
     * The first non-null stream wins, in the order Steroids files, Cordova files, user files; the
     * caller owns the returned stream, and null means no location has the path.
     */
    private InputStream retrieveLocalFile(String path){
        InputStream data = getSteroidsFile(path);

        if(data == null)
            data = getCordovaFile(path);

        if(data == null)
            data = getUserFile(path);

        return data;
    }

    /**
     * Opens a path inside the APK assets; any IOException, such as a missing asset, becomes null
     * so the callers can fall back to storage.
     */
    private InputStream getAssetFile(String path){
        AssetManager am = getAssetManager();
        InputStream data = null;

        try {
            data = am.open(path);
        } catch (IOException e) {
            // no need to handle the exception here
        }

        return data;
    }

    public boolean isLocalhostRequest(Uri uri) {
        return uri.getScheme().equals(HTTP) && uri.getHost().equals(LOCALHOST);
    }

    /**
     * The asset lookup prefixes the Cordova directory as a string, while the storage lookup
     * resolves the same path against the Cordova full path with the containment check.
     */
    private InputStream getCordovaFile(String wantedPath){
        String cordovaFilePath = getApplicationDescription().getCordovaDir() + wantedPath;
        InputStream data = getAssetFile(cordovaFilePath);

        if(data == null) {
            data = getStorageFile(getApplicationDescription().getCordovaFullPath(), wantedPath);
        }

        return data;
    }

    private InputStream getSteroidsFile(String wantedPath) {
        String steroidsFilePath = getApplicationDescription().getSteroidsApplicationRelativePath() + wantedPath;
        InputStream data = getAssetFile(steroidsFilePath);

        if (data == null) {
            data = getStorageFile(getApplicationDescription().getApplicationFullPath(), wantedPath);
        }

        return data;
    }

    /**
     * Returns null when the resolved file leaves basePath, e.g. basePath "/data/app" with
     * wantedPath "/../x" resolves to "/data/x" and fails the test. A null basePath skips the
     * check, and new File(null, wantedPath) then treats wantedPath as a plain path.
     */
    private InputStream getStorageFile(String basePath, String wantedPath) {
        File file = new File(basePath, wantedPath);
        try {
            if (basePath != null && !isInsideDirectory(new File(basePath), file)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return getStorageFile(file);
    }

    /**
     * Canonical paths resolve ".." segments and symlinks before comparing. The separator is
     * appended so that "/data/app" does not accept "/data/app2/x"; the directory itself also
     * counts as inside.
     */
    private boolean isInsideDirectory(File directory, File file) throws IOException {
        String directoryPath = directory.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = directoryPath.endsWith(File.separator) ? directoryPath : directoryPath + File.separator;
        return filePath.equals(directoryPath) || filePath.startsWith(prefix);
    }

    /**
     * A missing path yields null, as does a directory. A FileNotFoundException after the isFile
     * check is rethrown unchecked instead of being turned into null.
     */
    private InputStream getStorageFile(File file){
        InputStream data = null;
        // A directory exists too, but only a file can be opened as a stream.
        if ( file.isFile() ) {
            try {
                data = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                throw new RuntimeException("File exists but IS NOT FOUND! #thisshouldneverhappen", e);
            }
        }
        return data;
    }

    /**
     * The path is built by plain concatenation, e.g. "/u" + "/img.png". A result outside the
     * user-files root, a missing file or any IOException yields null. Directories are not filtered
     * first, but opening one throws FileNotFoundException, an IOException, so they also give null.
     */
    private InputStream getUserFile(String wantedPath){
        UserFiles userFiles = new UserFiles((Application) this.mContextAware.getApplicationContext());
        String userFilePath;
        InputStream data = null;
        try {
            String userFilesPath = userFiles.getFullPath();
            userFilePath = userFilesPath + wantedPath;
            File userFile = new File(userFilePath);
            if (isInsideDirectory(new File(userFilesPath), userFile)) {
                data = new FileInputStream(userFile);
            }
        } catch (IOException e) {
            // no need to handle the exception here
        }
        return data;
    }

    private ApplicationDescription getApplicationDescription(){
        return this.mSteroidsApplication.getApplicationDescription();
    }

    /**
     * Tries the ".android." variant through the whole lookup chain before the plain path, so
     * "/index.android.html" in user files beats "/index.html" in the Steroids folder. Returns null
     * if neither exists; a URI without a path makes normalize throw.
     */
    public InputStream getResource(Uri uri){
        String urlPath = uri.getPath();
        urlPath = normalize(urlPath);
        String urlWithAndroidPrefix = getUrlWithAndroidPrefix(urlPath);
        InputStream data = retrieveLocalFile(urlWithAndroidPrefix);
        if(data == null){
            data = retrieveLocalFile(urlPath);
        }
        return data;
    }

    /**
     * The extension is compared case-sensitively, so "JS" misses the hand mapping and goes to
     * MimeTypeMap. Anything after the last dot counts as the extension, so "a.js?x=1" gives
     * "js?x=1". Returns null only for a null URL.
     */
    public String getContentType(String url){
        String mimeType = null;
        if(url != null) {
            // Taken from the path itself, as getFileExtensionFromUrl gives none for a name with a
            // space, an "@" or other letters.
            String extension = FilenameUtils.getExtension(url);
            if(AUDIO_3GA.equals(extension)){
                mimeType = AUDIO_3GPP;
            }else if(JS.equals(extension)){
                mimeType = TEXT_JAVASCRIPT;
            } else {
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                if (mimeType == null) {
                    mimeType = DEFAULT_MIME_TYPE;
                }
            }
        }
        return mimeType;
    }

    private AssetManager getAssetManager(){
        return this.mContextAware.getApplicationContext().getAssets();
    }

    /**
     * Tests only whether the ".android." variant exists, in assets or in the application folder on
     * storage; no content is read.
     */
    public boolean hasFileWithAndroidPrefix(String url){
        Uri uri = Uri.parse(url);
        String filePath = uri.getPath();
        String urlWithAndroidPrefix = getUrlWithAndroidPrefix(filePath);

        // Only the asset check uses the path as given; the storage check below resolves it inside
        // the application folder on storage.
        InputStream data = getAssetFile(urlWithAndroidPrefix);

        boolean found;

        if(data != null){
            // if the file is found from assets, we get an InputStream of it, have to close it because we have no use for it anyway :)
            try {
                data.close();
            } catch (IOException e) {
            }
            found = true;
        } else {
            // If the file is not found from assets, check if the file is in storage and return true if it is
            File file = new File(getApplicationDescription().getApplicationFullPath(), urlWithAndroidPrefix);
            found = file.exists();
        }
        return found;
    }

    /**
     * Example: "/www/app.js" becomes "/www/app" + ".android." + "js" = "/www/app.android.js"; with
     * no extension, "/www/app" becomes "/www/app.android." with a trailing dot.
     */
    public String getUrlWithAndroidPrefix(String url){
        return FilenameUtils.removeExtension(url) + ANDROID_FILE_SUFFIX + FilenameUtils.getExtension(url);
    }

    /**
     * Forwards the error as an "onReceivedError" message with errorCode, description and url, only
     * while a load begun by onPageStarted is in progress; the flag is not cleared here.
     */
    protected void onReceivedError(View webView, int errorCode, String description, String failingUrl) {
        if (this.isCurrentlyLoading) {
            LOG.d(this.TAG, "CordovaWebViewClient.onReceivedError: Error code=%s Description=%s URL=%s", errorCode, description, failingUrl);

            // Notify CordovaWebView
            JSONObject data = new JSONObject();
            try {
                data.put("errorCode", errorCode);
                data.put("description", description);
                data.put("url", failingUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mCordovaWebView.postMessage("onReceivedError", data);
        }
    }

    /**
     * Clears stale native-to-JS messages left from the previous page before announcing the new
     * load. It then resets plugins when a plugin manager exists, and notifies the web view last.
     */
    public void onPageStarted(View webView, String url, Bitmap favicon) {
        this.isCurrentlyLoading = true;
        LOG.d(this.TAG, "onPageStarted(" + url + ")");

        // Flush stale messages
        mCordovaWebView.getNativeToJsMessageQueue().reset();

        // Broadcast message that page has started loading
        mCordovaWebView.postMessage("onPageStarted", url);

        // Notify all plugins of starting
        if (mCordovaWebView.getPluginManager() != null) {
            mCordovaWebView.getPluginManager().onReset();
        }
        mCordovaWebView.onPageStarted();
    }

    /**
     * The flag is cleared first, so only the first finish after each onPageStarted is handled.
     */
    public void onPageFinished(View webview, String url) {
        if(this.isCurrentlyLoading){
            this.isCurrentlyLoading = false;
            LOG.d(this.TAG, "onPageFinished(" + url + ")");
            mCordovaWebView.postMessage("onPageFinished", url);

            // While the web view is still hidden, a background thread waits 2000 ms and then posts
            // "spinner" "stop" on the current activity's UI thread; an interrupt skips the post.
            if(mCordovaWebView.getVisibility() == View.INVISIBLE){
                Thread t = new Thread(new Runnable() {
                    public void run() {
                        try {
                            Thread.sleep(2000);
                            mContextAware.getCurrentActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    mCordovaWebView.postMessage("spinner", "stop");
                                }
                            });
                        } catch (InterruptedException e) {
                        }
                    }
                });
                t.start();
            }

            // Exit if we hit "about:blank" for some reason
            if (url.equals("about:blank")) {
                Log.d(TAG, "Tried to load a page with 'about:blank' -> exiting the app :-(");
                // In this branch the initial JS, the AG_ globals and
                // mCordovaWebView.onPageFinished are all skipped; a null url throws before either
                // branch.
                mCordovaWebView.postMessage("exit", null);
            } else {
                // Executes the initial JS string if present
                executeInitialJsString();

                // The globals are issued after the initial JS string, and the web view's own
                // finish callback comes last.
                setAgGlobalConstants();

                mCordovaWebView.onPageFinished();
            }
        }
    }

    /**
     * Builds one self-invoking script that sets AG_CLIENT_VERSION, AG_APP_STARTUP_URL and the web
     * view UUID under both AG_WEBVIEW_UDID and AG_WEBVIEW_UUID, each value placed inside single
     * quotes.
     */
    private void setAgGlobalConstants() {
        String clientVersion = BuildProperties.getInstance().getVersionName();
        String startUpUrl = getStartUpUrl();
        final String js = "(function (){" +
                "  window.AG_CLIENT_VERSION='" + clientVersion + "';" +
                "  window.AG_APP_STARTUP_URL='" + startUpUrl + "';" +
                "  window.AG_WEBVIEW_UDID='" + mCordovaWebView.getWebViewUuid() + "';" +
                "  window.AG_WEBVIEW_UUID='" + mCordovaWebView.getWebViewUuid() + "';" +
                "  })(); ";
        this.mCordovaWebView.executeJavascript(js);
    }

    private String getStartUpUrl() {
        return mSteroidsApplication.getApplicationDescription().getStartUpUrl();
    }

    /**
     * A null initial string from the application description means no script is run.
     */
    private void executeInitialJsString() {
        String initialJsString =
                this.mSteroidsApplication.getApplicationDescription().getInitialEvalJsString();

        if (initialJsString != null) {
            Log.d(TAG,"Executing the Initial Js String!");
            mCordovaWebView.executeJavascript(initialJsString);
        }

    }

    /**
     * Collapses doubled slashes, e.g. "/a//b" becomes "/a/b"; replaceAll matches without overlap
     * from the left, so "///" becomes "//" and not "/".
     */
    private String normalize(String url){
        return url.replaceAll("//", "/");
    }
}
