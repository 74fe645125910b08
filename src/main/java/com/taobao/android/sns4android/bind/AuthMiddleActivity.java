package com.taobao.android.sns4android.bind;

import android.app.Activity;

/**
 * Holds the request code of the Taobao authorisation whose result SNSBindContext.onActivityResult
 * reads.
 */
public class AuthMiddleActivity extends Activity {
    public static final int OPEN_TAOBAO = 1006;
}
