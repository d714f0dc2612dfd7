/*
 * Supplies the WebKit-based web view factory and the Steroids API binding for the standalone
 * application. The factory is created on the first request and then reused. bindSteroidsApi keeps
 * its binder in a protected field for subclasses after binding everything.
 */
package com.galvirex.runtime.standalone;

import com.galvirex.api.binder.SteroidsApiBinder;
import com.galvirex.standalone.StandaloneApplication;
import com.galvirex.ui.webview.AGWebViewFactoryInterface;
import com.galvirex.webview.AGWebViewFactory;

public class StandaloneWebKitApplication extends StandaloneApplication {

    // Created lazily by getAGWebViewFactory()
    private AGWebViewFactoryInterface mAGWebViewFactory;
    protected SteroidsApiBinder mSteroidsApiBinder;
    
    
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public AGWebViewFactoryInterface getAGWebViewFactory() {
    	if (mAGWebViewFactory == null)
    		mAGWebViewFactory = new AGWebViewFactory(this);
    	
        return mAGWebViewFactory;
    }
    
    @Override
    protected void bindSteroidsApi() {
        mSteroidsApiBinder = new SteroidsApiBinder(this);
        mSteroidsApiBinder.bindAll();
    }
}
