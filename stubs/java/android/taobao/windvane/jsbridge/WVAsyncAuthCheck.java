/* Stand-in for WindVane's asynchronous JS-API permission check. */
package android.taobao.windvane.jsbridge;

public interface WVAsyncAuthCheck {
    interface AsyncAuthCheckCallBack {
        void callBackSuccess(String callBackId, WVCallMethodContext context);

        void callBackFail(String callBackId, WVCallMethodContext context);
    }

    boolean AsyncapiAuthCheck(String url, WVCallMethodContext context, AsyncAuthCheckCallBack callBack);
}
