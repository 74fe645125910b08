/* Stand-in for WindVane's synchronous JS-API permission check. */
package android.taobao.windvane.jsbridge;

public interface WVJSAPIAuthCheck {
    boolean apiAuthCheck(String url, String objectName, String methodName, String params);
}
