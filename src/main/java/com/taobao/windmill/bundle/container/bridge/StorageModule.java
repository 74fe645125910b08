/*
 * Gives JavaScript a key-value store kept in memory on the mini-app context: setItem writes an
 * entry and getItem reads it back. Both calls fail with the invalid-operation code when the
 * invoking context is not an IWMLContext.
 */
package com.taobao.windmill.bundle.container.bridge;

import com.taobao.windmill.bundle.container.common.ErrorUtils;
import com.taobao.windmill.bundle.container.core.IWMLContext;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;

import java.util.HashMap;
import java.util.Map;

public class StorageModule extends BaseBridgeModule {

    @JSBridgeMethod(uiThread = true)
    public void setItem(Map<String, Object> data, JSInvokeContext context) {
        if (context.getContext() instanceof IWMLContext) {
            // Checks run in order (empty arguments, then key, then value), and the first failure
            // ends the call with PARAM_ERROR.
            if (data == null || data.isEmpty()) {
                this.callError(context, ErrorUtils.ErrorCode.PARAM_ERROR.errorCode, ErrorUtils.ErrorCode.PARAM_ERROR.errorMsg);
                return;
            }
            if (data.get("key") == null) {
                this.callError(context, ErrorUtils.ErrorCode.PARAM_ERROR.errorCode, "缺少必要的参数 key");
                return;
            }
            // A null value is refused, so an entry cannot be cleared through setItem by sending
            // null.
            if (data.get("value") == null) {
                this.callError(context, ErrorUtils.ErrorCode.PARAM_ERROR.errorCode, "缺少必要的参数 value");
                return;
            }

            String key = (String)data.get("key");
            Object value = data.get("value");
            ((IWMLContext)context.getContext()).putMemoryStorage(key, value);

            // Success carries an empty string, since a write has no value to return.
            context.success("");
        } else {
            this.callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode, "该方法在小程序外调用无效");
        }
    }

    @JSBridgeMethod(uiThread = true)
    public void getItem(Map<String, Object> data, JSInvokeContext context) {
        if (context.getContext() instanceof IWMLContext) {
            if (data == null || data.isEmpty()) {
                this.callError(context, ErrorUtils.ErrorCode.PARAM_ERROR.errorCode, ErrorUtils.ErrorCode.PARAM_ERROR.errorMsg);
                return;
            }
            if (data.get("key") == null) {
                this.callError(context, ErrorUtils.ErrorCode.PARAM_ERROR.errorCode, "缺少必要的参数 key");
                return;
            }

            String key = (String)data.get("key");
            // A key never written still succeeds; the result holds whatever getMemoryStorage
            // returns for it.
            Object value = ((IWMLContext)context.getContext()).getMemoryStorage(key);

            Map<String, Object> result = new HashMap<>();
            // Wrapped as {data: value}, so a stored value 42 reaches JS as {data: 42}.
            result.put("data", value);

            context.success(result);
        } else {
            this.callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode, "该方法在小程序外调用无效");
        }
    }
}
