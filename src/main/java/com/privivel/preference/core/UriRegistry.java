/*
 * Builds the two content URIs, single and list, from one authority and registers both paths with a
 * UriMatcher under codes 1 and 2.
 */
package com.privivel.preference.core;

import android.content.UriMatcher;
import android.net.Uri;

/**
 * Simple registry for uri provider.
 */
class UriRegistry {
    private static final String SINGLE_PATH = "single/";
    private static final String LIST_PATH = "list/";

    static final int SINGLE_CODE = 1;
    static final int LIST_CODE = 2;

    private UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private Uri singleUri;
    private Uri listUri;

    public void init(String authority) {
        uriMatcher.addURI(authority, SINGLE_PATH, SINGLE_CODE);
        uriMatcher.addURI(authority, LIST_PATH, LIST_CODE);
        singleUri = Uri.parse("content://" + authority + "/" + SINGLE_PATH);
        listUri = Uri.parse("content://" + authority + "/" + LIST_PATH);
    }

    /**
     * Throws until init has set the URI; getListUri below does the same.
     */
    public Uri getSingleUri() {
        if (singleUri == null) {
            throw new RuntimeException("KVEnv has not init, please invoke KVEnv.init() before use");
        }
        return singleUri;
    }

    public Uri getListUri() {
        if (listUri == null) {
            throw new RuntimeException("KVEnv has not init, please invoke KVEnv.init() before use");
        }
        return listUri;
    }

    /**
     * Returns the matcher instance held here, so any paths a caller adds also change this
     * registry.
     */
    public UriMatcher getUriMatcher() {
        return uriMatcher;
    }
}
