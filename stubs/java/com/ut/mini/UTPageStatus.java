/*
 * Stand-in for the UT analytics SDK (com.ut.mini), which no registry serves. Here the tracker keeps
 * page state (current page, next-page properties) and every hit it is sent in memory
 * (UTTracker.hits) and in the debug log; nothing is sent anywhere.
 */
package com.ut.mini;

public enum UTPageStatus {
    UT_H5_IN_WebView
}
