// Stand-in for the VK SDK (com.vk.sdk; not served, and VK sign-in is a service this app can't reach here):
// a login reaches no VK app; a result for its request code is answered "cancelled".
package com.vk.sdk;

import android.app.Activity;
import android.content.Intent;

import com.vk.sdk.api.VKError;

public class VKSdk {
    public static final int LOGIN_REQUEST_CODE = 10485;

    public static void login(Activity activity, String... scope) {
    }

    public static void logout() {
    }

    /** True when the result was a VK login's: then it is reported as cancelled. */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKCallback<VKAccessToken> callback) {
        if (requestCode != LOGIN_REQUEST_CODE) {
            return false;
        }
        callback.onError(new VKError(VKError.VK_CANCELED, "VK sign-in is not available"));
        return true;
    }
}
