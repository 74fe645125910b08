/* Stand-in for WindVane's ZCache URL resolver. No ZCache package is pushed here, so no URL is local and every lookup
 * answers "not found" (isSuccess false), which sends callers on to their network path. */
package android.taobao.windvane.packageapp;

import android.taobao.windvane.packageapp.zipapp.ZCacheResourceResponse;

public class WVPackageAppRuntime {

    public interface ZCacheResourceCallback {
        void callback(ZCacheResourceResponse response);
    }

    public static boolean isLocalVisit(String url) {
        return false;
    }

    public static ZCacheResourceResponse getZCacheResourceResponse(String url) {
        ZCacheResourceResponse response = new ZCacheResourceResponse();
        response.isSuccess = false;
        return response;
    }

    public static void getZCacheResourceResponse(String url, ZCacheResourceCallback callback) {
        if (callback != null) {
            callback.callback(getZCacheResourceResponse(url));
        }
    }
}
