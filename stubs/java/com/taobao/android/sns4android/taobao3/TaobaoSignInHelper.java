// Stand-in for the login SDK's social module (com.taobao.android.sns4android.taobao3; the maker's, no registry
// serves it): Taobao sign-in, a service this app can't reach here. Every attempt is answered with an error
// saying it is not available; there is nothing to sign out of.
package com.taobao.android.sns4android.taobao3;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.taobao.android.sns4android.SNSSignInAbstractHelper;
import com.taobao.android.sns4android.SNSSignInListener;

public class TaobaoSignInHelper extends SNSSignInAbstractHelper {
    private static final String SNS_TYPE = "taobao";

    public static TaobaoSignInHelper create() {
        return new TaobaoSignInHelper();
    }

    @Override
    public void setBindMode(boolean isBindMode) {
    }

    @Override
    public void signIn(Activity activity) {
        if (snsSignInListener != null) {
            snsSignInListener.onError(SNS_TYPE, -1, "Taobao sign-in is not available");
        }
    }

    @Override
    public void signIn(Fragment fragment) {
        signIn(fragment == null ? null : fragment.getActivity());
    }

    @Override
    public void signOut(Activity activity) {
    }

    @Override
    public void signOut(Fragment fragment) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void auth(Activity activity, SNSSignInListener listener) {
        snsSignInListener = listener;
        signIn(activity);
    }
}
