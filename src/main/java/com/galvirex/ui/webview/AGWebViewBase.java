/*
 * Hosts a web view that a subclass supplies, and gives it shared plumbing: a random UUID and a
 * per-process counter id, weak links to its view stack, screen and title bar, and a local event
 * service. Subclasses attach the view with addWebView, implement loadUrl, attachSteroidsApi and
 * getWebViewContext, and call setLoadedUrl and onPageFinished as pages load. onPageFinished fires
 * PAGE_LOADED_EVENT to handlers registered through on and removed by off. executeJavascript
 * depends on the context set in the constructor and cleared by destroy. getWrapper lazily nests
 * this layout inside a vertical linear layout.
 */
package com.galvirex.ui.webview;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.galvirex.api.webview.WebViewBridgeInterface;
import com.galvirex.app.AGContextAwareInterface;
import com.galvirex.event.EventService;
import com.galvirex.json.AGJsonObject;
import com.galvirex.ui.AGFrameLayout;
import com.galvirex.ui.AGLinearLayout;
import com.galvirex.ui.ScreenViewInterface;
import com.galvirex.ui.TitleBarContainerInterface;
import com.galvirex.ui.ViewStackInterface;

import java.lang.ref.WeakReference;
import java.util.UUID;

/**
 * Base layout hosting a web view 
 * (see {@link http://developer.android.com/reference/android/webkit/WebView.html})
 * 
 * After the webview is not needed anymore, destroy() needs to be called.
 */
public abstract class AGWebViewBase extends AGFrameLayout implements AGWebViewInterface {

	protected final String TAG = "AGWebView";
	
	protected static final String UUID_PROPERTY = "uuid";
	protected static final String ID = "id";
	protected static final String LOCATION = "location";
	
	private static final String ID_SEPARATOR = "-";
	private static final float WEBVIEW_WEIGHT = 1f; 
    private static final float DEFAULT_WEIGHT = 0f; 
	/**
	 * Color.WHITE with its alpha byte masked off, so it is fully transparent and neither this
	 * layout nor the web view hides what lies beneath.
	 */
	private static final int TRANSPARENT_WHITE = Color.WHITE & 0x00FFFFFF;
	
	private View mWebView;

	protected WebViewBridgeInterface mWebViewBridge;
	private AGLinearLayout mWrapper;
	
	protected AGContextAwareInterface mAGContextAware;

	/**
	 * Only the first URL passed to setLoadedUrl is kept, and toString reports it.
	 */
	private String mFirstLoadedUrl;
	
	/**
	 * The references are weak so this view does not keep its stack, screen or title bar alive, and
	 * get() can return null once they are collected.
	 */
	private WeakReference<ViewStackInterface> mViewStackInterfaceWeakReference;
	private WeakReference<ScreenViewInterface> mScreenViewWeakReference;
	
	/**
	 * Per-instance events such as page loaded; keyboard actions go instead to the global
	 * EventService instance.
	 */
	private EventService mLocalEventService = new EventService();
	/**
	 * Shared by every instance and never reset, so ids count up from 0 in creation order.
	 */
	private static int WEB_VIEW_COUNTER = 0;
	private UUID mWebViewUuid;
	private int mWebViewId;
	protected WeakReference<TitleBarContainerInterface> mTitleBarContainerInterfaceWeakReference;

	/**
	 * Subclasses call this to attach their web view to this layout.
	 * 
	 * @param webView
	 */
	protected void addWebView(View webView) {
		mWebView = webView;
		this.addView(mWebView);

		webView.setBackgroundColor(TRANSPARENT_WHITE);
	}

	@Override
	public boolean isVisible() {
		// Shown on screen: attached, and this view and every parent visible.
		return this.isShown();
	}
	
	/**
	 * Built on the application context rather than an activity; the activity is looked up through
	 * agContextAware whenever it is needed.
	 */
	public AGWebViewBase(AGContextAwareInterface agContextAware) {
		super(agContextAware.getApplicationContext());
		mWebViewUuid = UUID.randomUUID();
		mWebViewId = WEB_VIEW_COUNTER++;
		
		mAGContextAware = agContextAware;
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.setLayoutParams(params);
		this.setBackgroundColor(TRANSPARENT_WHITE);
	}

	public void onPageStarted() {}
	
	public void onPageFinished() {
		mLocalEventService.fireEvent(PAGE_LOADED_EVENT);
	}
	
	/**
	 * After this, getActivity returns null and executeJavascript does nothing, also for scripts
	 * queued before.
	 */
	@Override
	public void destroy() {
		removeAllViews();
		mAGContextAware = null;
		mWebViewBridge = null;
	}
	
	protected Activity getActivity() {
		Activity activity = null;
		if(mAGContextAware != null) {
			activity = mAGContextAware.getCurrentActivity();
		}
		else {
			Log.d(TAG, "getActivity() -> no mAGContextAware found. returning null");
		}
		return activity;
	}
	
	@Override
	public View getWrapper() {
		if(mWrapper == null) {
			mWrapper = createWrapper();
		}
		return mWrapper;
	}
		
	
	private AGLinearLayout createWrapper() {
		// The wrapper takes the current activity as its context, so it is built with a null
		// context if no activity is available yet.
		mWrapper = new AGLinearLayout(this.getActivity(), null);
    	mWrapper.setOrientation(LinearLayout.VERTICAL);
    	
    	LinearLayout.LayoutParams params;
    	
    	params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, DEFAULT_WEIGHT);
    	mWrapper.setLayoutParams(params);
    	
        // Weight 1 against the wrapper's weight 0 lets this view take whatever height other
        // children of the wrapper leave free.
        LinearLayout.LayoutParams innerViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, WEBVIEW_WEIGHT);
    	
    	// Android's addView throws if this view already has a parent, so the wrapper must be its
    	// only one.
    	mWrapper.addView(this, innerViewParams);
    	
    	return mWrapper;
	}

	/**
	 * HasView interface methods
	 */
	@Override
	public View asView() {
		return this;
	}
	
	@Override
	public void setViewStack(ViewStackInterface viewStack) {
		mViewStackInterfaceWeakReference = new WeakReference<ViewStackInterface>(viewStack);
	}
	
	protected ViewStackInterface getViewStack() {
		return mViewStackInterfaceWeakReference.get();
	}
	
	@Override
	public void setScreenView(ScreenViewInterface screenView) {
		mScreenViewWeakReference = new WeakReference<ScreenViewInterface>(screenView);
	}
	
	@Override
	public ScreenViewInterface getScreenView() {
		return (mScreenViewWeakReference != null) ? mScreenViewWeakReference.get() : null;
	}


	@Override
	public String on(String event, EventService.EventHandlerInterface eventHandler) {
		return mLocalEventService.addEventListener(event, eventHandler);
	}

	@Override
	public void off(String eventHandlerId) {
		mLocalEventService.removeEventListenerById(eventHandlerId);
	}

	/**
	 * Ignores every URL after the first one.
	 */
	protected void setLoadedUrl(String loadedUrl) {
		if(mFirstLoadedUrl == null) {
			mFirstLoadedUrl = loadedUrl;
		}
	}
	
	public String toString() {
		return "AGWebView -> URL: "+mFirstLoadedUrl;
	}

	protected abstract void attachSteroidsApi();
	
	/**
	 * Prefixes the code with the javascript: scheme and loads it on the UI thread. It is dropped
	 * silently when there is no activity, or when this view is destroyed before it runs.
	 */
	@Override
	public void executeJavascript(final String js) {
		final Activity activity = this.getActivity();
		if (activity != null) {
	        activity.runOnUiThread(new Runnable() {
		        @Override
		        public void run() {
		            String jsUrl = "javascript:" + js;
	            
		            if (mAGContextAware != null) {
		                loadUrl(jsUrl);
		            }
		        }
			});
		}
	}

	@Override
	public void setTitleBarContainer(TitleBarContainerInterface titleBarContainerView) {
		mTitleBarContainerInterfaceWeakReference = new WeakReference<TitleBarContainerInterface>(titleBarContainerView);
	}

	@Override
	public TitleBarContainerInterface getTitleBarContainer() {
		return (mTitleBarContainerInterfaceWeakReference != null) ? mTitleBarContainerInterfaceWeakReference.get() : null;
	}

	public UUID getWebViewUuid() {
		return mWebViewUuid;
	}
	
	public String getWebViewId() {
		// With a screen view the id joins the counter and the screen id with "-", for example
		// counter 3 and screen id 7 give "3-7"; without one it is just "3".
		return (this.getScreenView() != null) ? mWebViewId+ID_SEPARATOR+this.getScreenView().getScreenId() : String.valueOf(mWebViewId);
	}
	
	protected class AGInputConnectionWrapper extends InputConnectionWrapper {
		private static final String WEBVIEW = "webview";
		private static final String ACTION = "action";

		public AGInputConnectionWrapper(InputConnection target) {
			// Passing false for mutable means the wrapped target cannot be replaced later.
			super(target, false);
		}
		
		@Override
		public boolean performEditorAction(int editorAction) {
			// The cases fall through on purpose: only GO, NEXT and DONE fire the event, and the
			// action is passed on to the target in every case.
			switch(editorAction) {
			case EditorInfo.IME_ACTION_GO:
			case EditorInfo.IME_ACTION_NEXT:
			case EditorInfo.IME_ACTION_DONE:
				fireActionButtonEvent(editorAction);
			}
			return super.performEditorAction(editorAction);
		}

		protected void fireActionButtonEvent(int editorAction) {
			AGJsonObject context = new AGJsonObject();
			context.put(WEBVIEW, getWebViewContext());
			context.put(ACTION, editorAction);
			// Sent on the global event service, with a context holding this web view's context and
			// the action code.
			EventService.getInstance().fireEvent("keyboard_actionButtonPressed", context);
		}
	}	
	
	public abstract AGJsonObject getWebViewContext();

}
