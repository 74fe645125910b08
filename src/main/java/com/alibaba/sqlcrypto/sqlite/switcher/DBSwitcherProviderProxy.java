/*
 * Routes alarm and trace reports through one static, replaceable DbSwitcherProvider, which starts
 * as a default instance. A failing alarm is logged and then reported through trace, while a
 * failing trace is only logged, so neither method throws.
 */
package com.alibaba.sqlcrypto.sqlite.switcher;

import android.util.Log;

public class DBSwitcherProviderProxy {
    private final static String TAG = "DBSwitcherProviderProxy";
    /**
     * Volatile, so a provider injected on one thread is seen by callers on other threads.
     */
    private volatile static DbSwitcherProvider sDbSwitcherProvider;
    
    static {
    	sDbSwitcherProvider = new DbSwitcherProvider();
    }
    
    private DBSwitcherProviderProxy() {
    }
	
	public static void injectDbSwitcherProvider(DbSwitcherProvider dbSwitcherProvider) {
		// A null argument is ignored and the current provider stays.
		if (dbSwitcherProvider == null)
			return;
		
		sDbSwitcherProvider = dbSwitcherProvider;
	}

    public static void alarm(String value, Throwable t) {
    	try {
    		sDbSwitcherProvider.alarm(value, t);
    	} catch (Throwable ee) {
    		if(Log.isLoggable(TAG, Log.ERROR)){
    			Log.e(TAG, "alarm error: ", ee);
    		}

			trace("alarm error: ", ee);
    	}
    }

    public static void trace(String value, Throwable t) {
    	try {
    		sDbSwitcherProvider.trace(value, t);
    	} catch (Throwable ee) {
    		if(Log.isLoggable(TAG, Log.ERROR)){
    			Log.e(TAG, "trace error: ", ee);
    		}
    	}
    }
}
