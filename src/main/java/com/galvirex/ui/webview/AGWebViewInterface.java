/*
 * Contract for a web view host: loading URLs and JavaScript, touch control, links to its view
 * stack, screen and title bar, key event handling, and subscribing to its own events by name.
 */
package com.galvirex.ui.webview;

import android.view.KeyEvent;
import android.view.View;

import com.galvirex.app.EventDelegateResult;
import com.galvirex.event.EventService;
import com.galvirex.json.AGJsonObject;
import com.galvirex.ui.HasView;
import com.galvirex.ui.ScreenViewInterface;
import com.galvirex.ui.TitleBarContainerInterface;
import com.galvirex.ui.ViewStackInterface;

import java.util.UUID;

public interface AGWebViewInterface extends HasView {

	/**
	 * Name of the event fired when a page finishes loading; in AGWebViewBase onPageFinished fires
	 * it to handlers added through on.
	 */
	public static final String PAGE_LOADED_EVENT = "pageLoadedEvent";
	
	public void loadUrl(String url);
	public void destroy();
	public void enableTouch();
	public void disableTouch();
	public void setViewStack(ViewStackInterface viewStack);
	public void setScreenView(ScreenViewInterface screenView);
	public void onPageStarted();
	public void onPageFinished();
	public boolean isVisible();

	ScreenViewInterface getScreenView();
	public void setTitleBarContainer(TitleBarContainerInterface titleBarContainerInterface);
	public TitleBarContainerInterface getTitleBarContainer();
	
	public View getWrapper();
	
	public AGJsonObject getWebViewContext();
	
	public UUID getWebViewUuid();
	public EventDelegateResult handleOnKeyDownEvent(int keyCode, KeyEvent event);
	public EventDelegateResult handleOnKeyUpEvent(int keyCode, KeyEvent event);
	public void executeJavascript(String js);

	/**
	 * Returns an id that is later passed to off to remove the same handler.
	 */
	public String on(String event, EventService.EventHandlerInterface eventHandler);
	public void off(String eventHandlerId);
}
