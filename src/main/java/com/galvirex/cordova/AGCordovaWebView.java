/*
 * Abstract Cordova WebView base that holds the Cordova interface and builds the plugin manager,
 * native-to-JS message queue and resource API that plugins talk through. configureCordovaApi
 * passes mCordova to these objects, so it must run after the two-argument constructor has stored
 * it. After destroy, JavaScript and plugin results are dropped through their null checks on the
 * queue.
 */
package com.galvirex.cordova;

import com.galvirex.app.AGContextAwareInterface;
import com.galvirex.ui.webview.AGWebViewInterface;

import java.util.HashMap;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaResourceApi;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewInterface;
import org.apache.cordova.NativeToJsMessageQueue;
import org.apache.cordova.PluginManager;
import org.apache.cordova.PluginResult;

/** Generic WebView, optimized for Cordova. */
public abstract class AGCordovaWebView extends CordovaWebView implements CordovaWebViewInterface, AGWebViewInterface {


	protected CordovaInterface mCordova;
	protected CordovaResourceApi mResourceApi;


	public AGCordovaWebView(AGContextAwareInterface agContextAware,
							CordovaInterface cordova) {
		// Chains to the protected constructor so the superclass is built first; mCordova is still
		// null while the superclass constructor runs.
		this(agContextAware);

		mCordova = cordova;
	}

	protected AGCordovaWebView(AGContextAwareInterface agContextAware) {
		super(agContextAware);
	}

	/**
	 * Creates the plugin manager, the JS message queue and the resource API
	 * for this WebView.
	 */
	protected void configureCordovaApi() {
		// pluginManager and mCordovaJsMessageQueue are inherited fields; both take mCordova, which
		// must already be set.
		pluginManager = new PluginManager(this, mCordova);
		pluginManager.init();
		mCordovaJsMessageQueue = new NativeToJsMessageQueue(this, mCordova);
		mResourceApi = new CordovaResourceApi(this.getContext(), pluginManager);
	}

	@Override
	public void destroy() {
		super.destroy();

		// Clearing these after super.destroy turns later sendJavascript and sendPluginResult calls
		// into no-ops.
		mCordova = null;
		mCordovaJsMessageQueue = null;
		mResourceApi = null;

	}

	@Override
	public void sendPluginResult(PluginResult pluginResult, String callbackId) {
		if (mCordovaJsMessageQueue != null) {
			mCordovaJsMessageQueue.addPluginResult(pluginResult, callbackId);
		}
	}

	@Override
	public void postMessage(String id, Object data) {
		if (pluginManager != null) {
			pluginManager.postMessage(id, data);
		}
	}

	@Override
	public void showWebPage(String url, boolean openExternal, boolean clearHistory, HashMap<String, Object> params) {
		// History is cleared before the new URL is loaded.
		if (clearHistory) {
			clearHistory();
		}
		if (openExternal) {
			throw new RuntimeException("TODO: Support for openExternal is not implemented");
		} else {
			loadUrl(url);
		}
	}

	/**
	 * Always reports that no back-button handler is bound.
	 */
	@Override
	public boolean isBackButtonBound(){
		return false;
	}

	@Override
	public CordovaResourceApi getResourceApi() {
		return mResourceApi;
	}

	@Override
	public void sendJavascript(String statement) {
		if (mCordovaJsMessageQueue != null) {
			mCordovaJsMessageQueue.addJavaScript(statement);
		}
	}

}
