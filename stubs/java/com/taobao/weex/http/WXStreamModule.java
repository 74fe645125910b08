/* Stand-in for the Weex engine's stream module: fetch/sendHttp through the registered IWXHttpAdapter, answering {ok,status,data}. */
package com.taobao.weex.http;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WXStreamModule extends WXModule {
    protected IWXHttpAdapter mAdapter;

    public WXStreamModule() {
    }

    public WXStreamModule(IWXHttpAdapter adapter) {
        mAdapter = adapter;
    }

    private IWXHttpAdapter adapter() {
        return mAdapter != null ? mAdapter : WXSDKManager.getInstance().getIWXHttpAdapter();
    }

    /**
     * progressCallback is never called in this stub, unlike Weex, which reports request state,
     * headers and loaded length through it.
     */
    public void fetch(JSONObject options, final JSCallback callback, JSCallback progressCallback) {
        send(options, new Result() {
            @Override
            public void done(Map<String, Object> result) {
                if (callback != null) callback.invoke(result);
            }
        });
    }

    public void sendHttp(JSONObject options, final String callback) {
        send(options, new Result() {
            @Override
            public void done(Map<String, Object> result) {
                if (mWXSDKInstance != null) {
                    WXBridgeManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callback, result.get("data"));
                }
            }
        });
    }

    private interface Result {
        void done(Map<String, Object> result);
    }

    private void send(JSONObject options, final Result result) {
        WXRequest request = new WXRequest();
        request.url = options == null ? null : options.getString("url");
        request.method = options == null || options.getString("method") == null ? "GET" : options.getString("method");
        request.body = options == null ? null : options.getString("body");
        if (options != null && options.containsKey("timeout")) request.timeoutMs = options.getIntValue("timeout");
        if (mWXSDKInstance != null) request.instanceId = mWXSDKInstance.getInstanceId();
        IWXHttpAdapter adapter = adapter();
        if (adapter == null || request.url == null) {
            Map<String, Object> r = new HashMap<>();
            r.put("ok", false);
            r.put("status", -1);
            result.done(r);
            return;
        }
        adapter.sendRequest(request, new IWXHttpAdapter.OnHttpListener() {
            @Override
            public void onHttpStart() {
            }

            @Override
            public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {
            }

            @Override
            public void onHttpUploadProgress(int uploadProgress) {
            }

            @Override
            public void onHttpResponseProgress(int loadedLength) {
            }

            @Override
            public void onHttpFinish(WXResponse response) {
                // The result holds only status, ok and data, with no headers or statusText as
                // Weex's fetch gives, and data stays text even when JSON was asked for.
                Map<String, Object> r = new HashMap<>();
                int status = 0;
                try {
                    status = Integer.parseInt(response.statusCode);
                } catch (Exception ignored) {
                }
                r.put("status", status);
                r.put("ok", status >= 200 && status < 300);
                try {
                    r.put("data", response.originalData == null ? null : new String(response.originalData, "UTF-8"));
                } catch (Exception e) {
                    r.put("data", null);
                }
                result.done(r);
            }
        });
    }
}
