/*
 * Single-method callback that receives a Context and a Uri and returns an Intent.
 */
package com.sc.lazada.core.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * A {@code TargetNotFoundObserver}
 */
public interface TargetNotFoundObserver {
    Intent onTargetNotFound(Context context, Uri uri);
}
