/*
 * Defines what a platform sign-in helper must supply: sign-in and sign-out started from an
 * Activity or a support Fragment, a bind-mode switch, forwarding of activity results, and a
 * separate auth call. The one concrete piece is the shared listener field, which subclasses
 * inherit.
 */
package com.taobao.android.sns4android;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Base of the per-platform sign-in helpers kept by SNSHelperFactory; results go to
 * snsSignInListener.
 */
public abstract class SNSSignInAbstractHelper {
    /**
     * Null until setSNSSignInListener runs.
     */
    protected SNSSignInListener snsSignInListener;

    public void setSNSSignInListener(SNSSignInListener snsSignInListener) {
        this.snsSignInListener = snsSignInListener;
    }

    public abstract void setBindMode(boolean isBindMode);

    public abstract void signIn(Activity activity);

    public abstract void signIn(Fragment fragment);

    public abstract void signOut(Activity activity);

    public abstract void signOut(Fragment fragment);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Takes its own listener argument rather than reading the snsSignInListener field.
     */
    public abstract void auth(Activity activity, SNSSignInListener snsSignInListener);
}
