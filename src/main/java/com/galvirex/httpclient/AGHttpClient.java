package com.galvirex.httpclient;

import com.galvirex.utils.BuildProperties;
import com.loopj.android.http.AsyncHttpClient;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.auth.AuthScope;

/**
 * Wrapper for com.loopj.android.http.AsyncHttpClient
 * Used for handling urls with embedded credentials, and setting a custom user agent.
 */
public class AGHttpClient extends AsyncHttpClient {
    private static final String CREDENTIALS_SEPARATOR = ":";

    /***
     * Parse authentication credentials from the url and add them
     * with setBasicAuth to this AGHttpClient.
     * 
     * @param url Url to parse username and password information from. 
     * 
     * @throws URISyntaxException 
     */    
    public void setBasicAuthFromUrl(String url) throws URISyntaxException {
        URI fromUri = new URI(url);
        // URLs without user info, or with an empty one, leave the client's credentials untouched.
        if (fromUri.getUserInfo() != null && fromUri.getUserInfo().length() > 0) {
            // Splits on every colon, so only the text before the first colon is the user and only
            // the segment between the first and second colon becomes the password; "a:b:c" yields
            // user "a", password "b".
            String[] parts = fromUri.getUserInfo().split(CREDENTIALS_SEPARATOR);
            String user = parts[0];
            String password = null;
            // With userInfo "user" and no colon there is a single part, so the password stays
            // null.
            if (parts.length > 1) {
                password = parts[1];
            }

            // Credentials are scoped to this URL's host and port; getPort() is -1 when the URL
            // gives no port.
            this.setBasicAuth(user, password, new AuthScope(fromUri.getHost(), fromUri.getPort(), AuthScope.ANY_REALM));
        }
    }

    public AGHttpClient() {
        super();
        // Runs after super() so the user agent overrides whatever default the base client set.
        applyUserAgent();
    }

    /***
     * Set the GalviRexSteroids user agent.
     * Sets a user agent in a format "Android GalviRexSteroids/{version}".
     * 
     * The version is taken from BuildProperties.
     */
    private void applyUserAgent() {
        String version = BuildProperties.getInstance().getVersionName();
        // For version name "1.2" this yields "Android GalviRexSteroids/1.2".
        String userAgent = String.format("Android GalviRexSteroids/%s", version);
        this.setUserAgent(userAgent);        
    }

}
