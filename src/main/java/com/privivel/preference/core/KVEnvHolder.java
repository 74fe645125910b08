/*
 * Holds one process-wide UriRegistry built from the first authority passed to init; later init
 * calls are ignored. getEnv throws until init has run.
 */
package com.privivel.preference.core;

public class KVEnvHolder {

    /**
     * Volatile so isInitialized and getEnv can read it without taking the class lock that init
     * holds.
     */
    private static volatile UriRegistry env;


    public static synchronized void init(String authority) {
        if (env != null) {
            return;
        }

        UriRegistry registry = new UriRegistry();
        registry.init(authority);
        env = registry;
    }

    static boolean isInitialized() {
        return env != null;
    }

    /**
     * get the Env config of KVPreference
     */
    static UriRegistry getEnv() {
        if (env == null) {
            throw new RuntimeException("KVEnv has not init, please invoke KVEnv.init() before use");
        }
        return env;
    }

}
