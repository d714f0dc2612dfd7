package com.galvirex.app;

import android.app.Application;
import android.content.res.AssetManager;
import android.util.Log;

import com.galvirex.api.CallContext;
import com.galvirex.ui.ViewStack;
import com.galvirex.ui.ViewStackInterface;
import com.galvirex.ui.webview.AGWebViewFactoryInterface;
import com.galvirex.utils.AssetCopier;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Basically everything except Activities/Fragments of the Steroids application
 * belong here, e.g. ViewStack, ApplicationDescription
 * 
 */
public class SteroidsApplication implements SteroidsApplicationInterface {

	private AGContextAwareInterface mAGContextAware;
	private ViewStackInterface mViewStack;
	private ExecutorService mThreadPool;
	private ApplicationDescription mApplicationDescription;
	private AGWebViewFactoryInterface mAGWebViewFactory;

	private final String TAG = SteroidsApplication.class.getName();

	public SteroidsApplication(AGContextAwareInterface contextAware) {
		Log.d(TAG, "SteroidsApplication created");
		mThreadPool = Executors.newCachedThreadPool();
		mAGContextAware = contextAware;
	}

	/**
	 * Opens a stream to read the contents of the file. If not, null is passed.
	 * The calling party is responsible for closing the stream.
	 * 
	 * TODO: openInputStream from ViewInterface instead of SteroidsApp?
	 * 
	 * @param filePath
	 *            file path to open
	 * @return input stream (or null if file could not be opened)
	 */
	@Override
	public InputStream openInputStream(String filePath) {
		// Asset candidates come from the application description, so initializeWith() must have
		// run and an Activity must be current, or this line throws a NullPointerException.
		InputStream is = null;
		AssetManager assetManager = getAGContextAware().getCurrentActivity().getAssets();
		List<String> paths = getApplicationDescription().getPossibleFilePaths(filePath);
		// Paths are tried in the order returned; the first one the AssetManager opens wins, and a
		// failed open just moves on to the next candidate.
		for (String path : paths) {

			try {
				is = assetManager.open(path);
			} catch (IOException e) {
				continue;
			}

			if (is != null)
				break;
		}

		// Fallback only when no asset matched: the original, unmodified filePath is looked up in
		// the app's private files, not the candidate paths.
		if (is == null) {
			try {
				is = getAGContextAware().getApplicationContext().openFileInput(filePath);
			} catch (FileNotFoundException e) {
				is = null;
			}
		}

		return is;
	}

	@Override
	public void destroy() {
		// Throws a NullPointerException if createViewStack() was never called or destroy() already
		// ran, since mViewStack is dereferenced before being cleared.
		mViewStack.destroy();
		CallContext.RESPONSE_THREAD.clear();
		Log.d(TAG, "destroy() -> setting mViewStack, mAGWebViewFactory, mApplicationDescription and mThreadPool to null");
		mViewStack = null;
		mAGWebViewFactory = null;
		mApplicationDescription = null;
		// The pool is dropped without shutdown, so tasks already submitted keep running;
		// getThreadPool() returns null from here on.
		mThreadPool = null;
	}

	/**
	 * Sets the WebView factory used to create all the WebViews in the
	 * application.
	 */
	@Override
	public void setAGWebViewFactory(AGWebViewFactoryInterface factory) {
		mAGWebViewFactory = factory;
	}

	@Override
	public ViewStackInterface createViewStack() {
		// TODO: raise Exception if called twice?
		if (mViewStack == null) {
			mViewStack = new ViewStack(this, mAGContextAware);
		}
		return mViewStack;
	}

	@Override
	public ViewStackInterface getViewStack() {
		return mViewStack;
	}

	@Override
	public ApplicationDescription getApplicationDescription() {
		return mApplicationDescription;
	}

	/**
	 * Stores the application description used by the rest of the application.
	 */
	@Override
	public void initializeWith(ApplicationDescription applicationDescription) {
		mApplicationDescription = applicationDescription;
	}

	/**
	 * Perform operations that require access to assets/resources, like
	 * copy-to-user-files.
	 */
	@Override
	public void finishInitialization(Application application) {
		// Requires initializeWith() first; mApplicationDescription is dereferenced without a null
		// check.
		if (mApplicationDescription.shouldCopyToUserFiles()) {
			copyToUserFiles(application);
		}
	}

	private void copyToUserFiles(Application application) {
		AssetCopier assetCopier = new AssetCopier(application.getAssets());
		UserFiles userFiles = new UserFiles(application);

		try {
			// The false flag is passed through to AssetCopier unchanged; any IOException aborts
			// initialization as an unchecked exception.
			assetCopier.copyFromAssets(mApplicationDescription.getCopyToUserFiles(), userFiles.getFullPath(), false);
		} catch (IOException e) {
			throw new RuntimeException("TODO: Catch exception ", e);
		}
	}

	@Override
	public AGContextAwareInterface getAGContextAware() {
		return this.mAGContextAware;
	}

	@Override
	public ExecutorService getThreadPool() {
		return mThreadPool;
	}

	/**
	 * @see #setAGWebViewFactory(AGWebViewFactoryInterface)
	 * @return the WebViewFactory used to create all the WebViews for the
	 *         application
	 */
	public AGWebViewFactoryInterface getAGWebViewFactory() {
		return mAGWebViewFactory;
	}

}
