package com.galvirex.utils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**  
 * This class facilitates asynchronous programming when there is need of an 
 * specific action when some specific asynchronous callback was executed. In a way 
 * is like promise pattern but more simplified. 
 *
 * It doesn't need the knowlegde how many real callbacks are going to happen 
 *
 * example 1:
     Async async = new Async();
     // execute multiple async callbacks. 
     service.someAsyncOperation(async.defer());
     service.someOtherAsyncOperation(async.defer(), args);
     service.anotherAsyncOperation(async.defer());
     service.anotherAsyncOperationWithCustomSignature(async.defer(AsyncOneArgument.class), args);
       
 
     async.onResolved(new Runnable() {
		    public void run() {
			      // this callback executes when all of the deferred have completed or the async is resolved.
         }
     });
 
     async.resolveOnTimeout(20000); 
 
     // resolve the deferred manually. 
     async.resolve();
 */
public class Async {
	/**
	 * Guarded by this instance's lock, since callbacks and resolve may run on other threads, such
	 * as the timer.
	 */
	private boolean mResolved = false;
	private boolean mNotified = false;
	private int mPending = 0;
	private List mResults = new ArrayList();
	private List<Runnable> mResolveCallBacks = new ArrayList<Runnable>();
	private InvocationHandler mInvocationHandler = new InvocationHandler() {
		
		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			// Setters and getters are bookkeeping, such as the id EventService gives a handler it
			// registers, not the callback itself.
			if (method.getName().startsWith("set") || method.getName().startsWith("get")) {
				return null;
			}
			// Each completed deferred stores its argument array, which may be null for a no-arg
			// method.
			synchronized (Async.this) {
				mResults.add(args);
			    mPending--;
				tryToResolve();
				checkIfIsResolve();
			}
			return null;
		}
	};
		
	/**
	 * Marks the instance as resolved once no deferred calls are pending.
	 */
	private void tryToResolve() {
		if (mPending == 0) {
			mResolved = true;
		}
	}
	
	/**
	 * Runs each registered callback once; one added later runs on its own.
	 */
	private void notifyResolved() {
		if (mResolveCallBacks.size() > 0) {
			mNotified = true;
			while (!mResolveCallBacks.isEmpty()) {
				mResolveCallBacks.remove(0).run();
			}
		} 
	}
	
	public Runnable defer() {
		return defer(Runnable.class);
	}
	
	/**
	 * Returns a proxy of the given interface; calling any of its methods but setters and getters
	 * completes one pending deferred.
	 */
	public <T> T defer(Class<T> type) {
		synchronized (this) {
			mPending++;
			T proxy = (T) Proxy.newProxyInstance(Async.class.getClassLoader(), new Class[] {type}, mInvocationHandler);
			return proxy;
		}
	}
	
	public synchronized void onResolved(Runnable resolveCallBack) {
		mResolveCallBacks.add(resolveCallBack);
		// Resetting the flag makes a resolved instance run the new callback.
		mNotified = false;
		tryToResolve();
		checkIfIsResolve();
	}
	
	private void checkIfIsResolve() {
		if(mResolved && !mNotified ) {
			notifyResolved();
		}
	}
	
	/**
	 * Each call starts a daemon Timer thread that ends once it has resolved; delay is in
	 * milliseconds.
	 */
	public void resolveOnTimeout(int delay) {
		final Timer timer = new Timer(true);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
			    timer.cancel();
			    Async.this.resolve();
			}
		}, delay);
	}
	
	/**
	 * Forces resolution even while deferred calls are pending.
	 */
	public synchronized void resolve() {
		mResolved = true;
		checkIfIsResolve();
	}
}
