// Stand-in for Apache Cordova 3.x (not served by any registry): the members this project calls.
package org.apache.cordova;

import android.content.Context;

/**
 * Cordova's access to the resources of a web view; this project calls none of its members.
 */
public class CordovaResourceApi {

    private final Context mContext;
    private final PluginManager mPluginManager;

    public CordovaResourceApi(Context context, PluginManager pluginManager) {
        mContext = context;
        mPluginManager = pluginManager;
    }
}
