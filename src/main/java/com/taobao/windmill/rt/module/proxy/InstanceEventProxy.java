/*
 * Delivers events raised during a bridge call to an app instance, which is looked up by id on each
 * call. fireEvent targets one client of the instance and needs both ids, while fireGlobalEvent
 * needs only the instance id. An empty required id or an instance that cannot be found makes
 * either call do nothing.
 */
package com.taobao.windmill.rt.module.proxy;

import android.text.TextUtils;

import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.rt.event.MessageBuilder;
import com.taobao.windmill.rt.runtime.AppInstance;
import com.taobao.windmill.rt.runtime.AppInstanceManager;

import java.util.Map;

/**
 * 事件代理
 *
 */
public class InstanceEventProxy implements JSInvokeContext.EventProxy {
    private String mInstanceId;
    private String mClientId;

    public InstanceEventProxy(String instanceId, String clientId) {
        mInstanceId = instanceId;
        mClientId = clientId;
    }

    @Override
    public void fireEvent(String eventType, Map<String, Object> detailData) {
        if(TextUtils.isEmpty(mInstanceId) || TextUtils.isEmpty(mClientId)){
            return;
        }
        AppInstance instance = AppInstanceManager.getInstance().getInstanceById(mInstanceId);
        if(instance != null) {
            // Each detail entry becomes a data field on a message whose type is eventType. Null
            // detail sends a message with only the type.
            MessageBuilder messageBuilder = MessageBuilder.create().setType(eventType);
            if(detailData != null) {
                for(Map.Entry<String, Object> item : detailData.entrySet()) {
                    messageBuilder.putData(item.getKey(), item.getValue());
                }
            }
            instance.sendEvent(mClientId, messageBuilder);
        }
    }

    @Override
    public void fireGlobalEvent(String eventType, Map<String, Object> detailData) {
        if(TextUtils.isEmpty(mInstanceId)){
            return;
        }
        AppInstance instance = AppInstanceManager.getInstance().getInstanceById(mInstanceId);
        if(instance != null) {
            MessageBuilder messageBuilder = MessageBuilder.create().setType(eventType);
            if(detailData != null) {
                for(Map.Entry<String, Object> item : detailData.entrySet()) {
                    messageBuilder.putData(item.getKey(), item.getValue());
                }
            }
            // Sent to the instance as a whole rather than to mClientId.
            instance.sendGlobalEvent(messageBuilder);
        }
    }

}
