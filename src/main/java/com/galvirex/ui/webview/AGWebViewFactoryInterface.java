/*
 * Builds a web view host that loads the given URL.
 */
package com.galvirex.ui.webview;

public interface AGWebViewFactoryInterface {

	public AGWebViewInterface createWebView(String url);

}
