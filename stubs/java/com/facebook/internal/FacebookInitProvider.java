// Stand-in for the Facebook Android SDK (a sign-in/share service the app can't reach here). The current
// access token and profile are kept in private preferences as the SDK does; a login succeeds only
// with a token already set (by an earlier login or a test), else it is cancelled; Graph calls and the
// share dialog reach no network and answer "offline"/cancel.
package com.facebook.internal;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.facebook.FacebookSdk;

/** Initialises the SDK when the app starts (the SDK's own auto-init provider). */
public class FacebookInitProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        FacebookSdk.sdkInitialize(getContext());
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
