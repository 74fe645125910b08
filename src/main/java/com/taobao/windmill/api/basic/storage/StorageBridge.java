/*
 * Backs the storage API with SharedPreferences: each app id gets its own preferences file, named
 * from a fixed prefix plus the id, and every key and value is stored as a string. setItem, getItem
 * and removeItem need a "key" parameter and an Android context, else end with PARAM_ERR;
 * clearStorage fails only without a context. Writes use apply, which changes the in-memory store
 * at once and queues the disk write, so a getItem right after setItem sees the new value.
 */
package com.taobao.windmill.api.basic.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.windmill.bundle.container.core.IWMLContext;
import com.taobao.windmill.module.base.BridgeModule;
import com.taobao.windmill.module.base.BridgeResult;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;

import java.util.HashMap;
import java.util.Map;

/**
 * The "storage" API: string values a mini-app keeps on the device, one store per app.
 */
public class StorageBridge extends BridgeModule {

    /**
     * ctx is never null here, since every caller checks getContext() first.
     */
    private static SharedPreferences store(JSInvokeContext context) {
        Context ctx = context.getContext();
        // Contexts that are not an IWMLContext all share the store named with "default"; an app id
        // 123 would use the file wml_storage_123.
        String appId = ctx instanceof IWMLContext ? ((IWMLContext) ctx).getAppId() : "default";
        return ctx.getApplicationContext().getSharedPreferences("wml_storage_" + appId, Context.MODE_PRIVATE);
    }

    @JSBridgeMethod
    public void setItem(Map<String, Object> params, JSInvokeContext context) {
        Object key = params.get("key");
        // A missing key, or a null one, is a parameter error, not a failure.
        if (key == null || context.getContext() == null) {
            context.finish(BridgeResult.PARAM_ERR);
            return;
        }
        Object value = params.get("value");
        // Keys and values go through String.valueOf, so a value 3.5 comes back as "3.5"; a null
        // value given to putString removes the key, as remove would.
        store(context).edit().putString(String.valueOf(key), value == null ? null : String.valueOf(value)).apply();
        // Success is reported once apply has queued the write, before it reaches disk.
        context.success(new HashMap<String, Object>());
    }

    @JSBridgeMethod
    public void getItem(Map<String, Object> params, JSInvokeContext context) {
        Object key = params.get("key");
        if (key == null || context.getContext() == null) {
            context.finish(BridgeResult.PARAM_ERR);
            return;
        }
        Map<String, Object> result = new HashMap<>();
        // A missing key gives data null rather than an error.
        result.put("data", store(context).getString(String.valueOf(key), null));
        context.success(result);
    }

    @JSBridgeMethod
    public void removeItem(Map<String, Object> params, JSInvokeContext context) {
        Object key = params.get("key");
        if (key == null || context.getContext() == null) {
            context.finish(BridgeResult.PARAM_ERR);
            return;
        }
        // Removing a key that does not exist still reports success.
        store(context).edit().remove(String.valueOf(key)).apply();
        context.success(new HashMap<String, Object>());
    }

    @JSBridgeMethod
    public void clearStorage(Map<String, Object> params, JSInvokeContext context) {
        if (context.getContext() == null) {
            context.finish(BridgeResult.FAILED);
            return;
        }
        // Clears only this app's preferences file; stores of other app ids keep their data.
        store(context).edit().clear().apply();
        context.success(new HashMap<String, Object>());
    }
}
