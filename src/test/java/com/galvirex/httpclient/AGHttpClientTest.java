/*
 * Checks that AGHttpClient takes basic-auth credentials from a URL's user info and scopes them to
 * that URL's host and port, and that its user agent carries the client version.
 */
package com.galvirex.httpclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AGHttpClientTest {

    @Test
    public void urlCredentialsAreScopedToTheHostAndPortAndTheUserAgentNamesTheVersion() throws Exception {
        AGHttpClient client = new AGHttpClient();
        // The user info holds two colons. Only the text between the first and second colon becomes
        // the password, and ":more" is dropped.
        client.setBasicAuthFromUrl("http://anna:secret:more@files.example.org:8080/app.zip");

        DefaultHttpClient httpClient = (DefaultHttpClient) client.getHttpClient();
        Credentials credentials = httpClient.getCredentialsProvider().getCredentials(new AuthScope("files.example.org", 8080));
        assertEquals("anna", credentials.getUserPrincipal().getName());
        assertEquals("secret", credentials.getPassword());
        // A different host or a different port gets no credentials.
        assertNull(httpClient.getCredentialsProvider().getCredentials(new AuthScope("other.example.org", 8080)));
        assertNull(httpClient.getCredentialsProvider().getCredentials(new AuthScope("files.example.org", 9090)));
        assertEquals("Android GalviRexSteroids/1.0.1", HttpProtocolParams.getUserAgent(httpClient.getParams()));
    }
}
