/*
 * Sets up Pixate Freestyle styling for the app's custom views and offers static helpers to set CSS
 * ids, classes and inline styles on views and to load stylesheets. init must run with a Context
 * before styling: it starts the library, then registers the default adapters followed by one
 * adapter per custom view class. Adapters are found by class name through reflection, so a class
 * that cannot be loaded is logged and skipped instead of stopping startup.
 */
package com.galvirex.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.pixate.freestyle.PixateFreestyle;
import com.pixate.freestyle.styling.PXStyleUtils;
import com.pixate.freestyle.styling.PXStylesheet;
import com.pixate.freestyle.styling.adapters.PXStyleAdapter;
import com.pixate.freestyle.util.IOUtil;
import com.pixate.freestyle.util.PXLog;
import com.pixate.freestyle.util.ViewUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class AGStyler {
	private final static String TAG = AGStyler.class.getName();
	
	/**
	 * Defaults are registered before the custom adapters, each of which is keyed by the fully
	 * qualified name of the view class it styles.
	 */
	public static void initStyleAdapters() {
        PXStyleAdapter.initDefaultStyleAdapters();

        // register custom view styler adaptors
        loadStyler("com.galvirex.ui.titlebar.TitleBarView","com.galvirex.ui.titlebar.TitleBarStyleAdapter");
        loadStyler("com.galvirex.ui.tab.TabBar","com.galvirex.ui.tab.TabBarStyleAdapter");
        loadStyler("com.galvirex.ui.tab.TabItem","com.galvirex.ui.tab.TabItemStyleAdapter");
        loadStyler("com.galvirex.ui.tab.VirtualTabBarDivider","com.galvirex.ui.tab.VirtualTabBarDividerAdapter");
        loadStyler("com.galvirex.ui.tab.VirtualTabBarItemBottomMarker","com.galvirex.ui.tab.VirtualTabBarItemBottomMarkerAdapter");
        loadStyler("com.galvirex.ui.tab.VirtualTabBarItemTopMarker","com.galvirex.ui.tab.VirtualTabBarItemTopMarkerAdapter");
        loadStyler("com.galvirex.ui.titlebar.VirtualBackIcon","com.galvirex.ui.titlebar.VirtualBackIconAdapter");
        loadStyler("com.galvirex.ui.titlebar.TitleBarButtonBase","com.galvirex.ui.titlebar.TitleBarButtonStyleAdapter");
        loadStyler("com.galvirex.ui.TitleTextView","com.galvirex.ui.TitleTextViewStyleAdapter");
	}
	
	/**
	 * The adapter class needs a public no-argument constructor, since newInstance calls it. Load
	 * or instantiation failures are logged with the adapter name, and that view class is left
	 * without the adapter.
	 */
	private static void loadStyler(String className, String stylerAdapterClass) {
		 try {
			Class<?> cls = Class.forName(stylerAdapterClass);
			PXStyleAdapter pxStyleAdapter = (PXStyleAdapter) cls.newInstance();
			PXStyleAdapter.registerStyleAdapter(className, pxStyleAdapter);
		} catch (ClassNotFoundException ex) {
			Log.e(TAG, "Could not load styler Adapater Class : " + stylerAdapterClass,ex);
		} catch (InstantiationException ex) {
			Log.e(TAG, "Could not instantiate styler Adapater Class : " + stylerAdapterClass,ex);
		} catch (IllegalAccessException ex) {
			Log.e(TAG, "Could not instantiate styler Adapater Class : " + stylerAdapterClass,ex);
		}
	}

	public static void init(Context context) {
        PixateFreestyle.init(context);
        initStyleAdapters();
	}

	public static void setStyleId(View view, String cssId) {
		ViewUtil.setStyleId(view,cssId);
	}

	public static void setStyleClass(View view, String cssClass) {
		ViewUtil.setStyleClass(view,cssClass);
	}
	
	public static String getStyleClass(View view) {
		return ViewUtil.getStyleClass(view);
	}

	/**
	 * Appends the class, space-separated, to those the view has; with none it is set alone.
	 */
	public static void addStyleClass(View view, String cssClass) {
		// A current class made only of spaces counts as none. Classes already present are not
		// checked, so adding "a" twice gives "a a".
		String currentStyleClass = getStyleClass(view);
		if (currentStyleClass != null && currentStyleClass.trim().length() > 0) {
			setStyleClass(view, currentStyleClass + " " + cssClass);
		} else {
			setStyleClass(view, cssClass);
		}
	}

	public static void setStyle(View view, String cssStr) {
		ViewUtil.setStyle(view,cssStr);
	}
	
	/**
	 * Reads the whole stream into one string, parses it as an application stylesheet and logs any
	 * parse errors. A read failure is logged and the method returns without throwing.
	 */
	public static void loadStyleSheet(InputStream inputStream, String filePath) {
		 try {
		    String source = IOUtil.read(inputStream);
	        PXStylesheet stylesheet = PXStylesheet.getStyleSheetFromSource(source, PXStylesheet.PXStyleSheetOrigin.APPLICATION, filePath);
	
	        if (stylesheet != null) {
	            AGStyler.logErrors(stylesheet.getErrors());
	        }
	
			Log.d(TAG, "native css loaded: " + source);
	
		 } catch (IOException e) {
			PXLog.e(TAG, "Error reading stylesheet from " + filePath, e);
		 }

	}

 	/**
 	 * Errors are written only while PXLog logging is on; a null list is skipped.
 	 */
 	private static void logErrors(List<String> errors) {
        // report any errors
        if (PXLog.isLogging() && errors != null) {
            for (String e : errors) {
                PXLog.e(TAG, e);
            }
        }		
	}
 	
 	public static void updateStyle(Object styleable) {
 		PXStyleUtils.updateStyles(styleable, true);
 	}
}
