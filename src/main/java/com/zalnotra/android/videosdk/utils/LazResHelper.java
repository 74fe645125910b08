/*
 * Reaches app resources and strings through the application object held in LazGlobal, so callers
 * need no Context parameter.
 */
package com.zalnotra.android.videosdk.utils;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.widgets.R;

public final class LazResHelper {

    private LazResHelper() {
    }

    @DrawableRes
    public static int getLazadaLogo(int position) {
        // getResourceId returns -1 when position is outside the array or the entry is not a
        // resource, so callers must check for -1.
        return getResources().obtainTypedArray(R.array.laz_ui_lazada_logos).getResourceId(position, -1);
    }

    @NonNull
    public static Resources getResources() {
        return getContext().getResources();
    }

    @NonNull
    public static Context getContext() {
        return LazGlobal.sApplication;
    }

    @NonNull
    public static String getString(@StringRes int resId) {
        return getResources().getString(resId);
    }
}
