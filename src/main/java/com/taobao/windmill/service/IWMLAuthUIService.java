package com.taobao.windmill.service;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Host styling of the authorisation dialog.
 */
public interface IWMLAuthUIService {
    Drawable getGrantButtonBackground(Context context);
}
