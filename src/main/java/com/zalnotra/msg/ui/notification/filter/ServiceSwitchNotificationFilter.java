/*
 * Asks the message box service whether pushes are enabled for the switch key given at
 * construction, and shows the notification according to that answer.
 */
package com.zalnotra.msg.ui.notification.filter;

import com.zalnotra.msg.ui.ImConfig;
import com.taobao.message.common.inter.service.MessageBoxService;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.platform.ServiceBus;
import com.taobao.message.ripple.datasource.dataobject.Message;

/**
 * Description: 根据业务开关控制是否需要展示弹框
 */
public class ServiceSwitchNotificationFilter implements IMessageNotificationFilter {

    /**
     * Passed unchanged to the push-status query on every call.
     */
    private String switchType;

    /**
     * @param switchType 业务开关KEY
     * */
    public ServiceSwitchNotificationFilter(String switchType) {
        this.switchType = switchType;
    }

    @Override
    public boolean needShowNotification(Message message) {
        // The service lookup and the call context both use the current identifier from ImConfig;
        // the message itself is never consulted.
        String accountId = ImConfig.getInstance().getIdentifierProvider().getIdentifier();
        MessageBoxService service = ServiceBus.getInstance().get(MessageBoxService.class, ImConfig.getInstance().getIdentifierProvider().getIdentifier());
        //如果没有此service  则显示弹框
        if (service == null) {
            return true;
        }
        // Passes true as the second argument together with the stored switch key; the service's
        // answer is returned as is.
        return service.getPushStatusBySwitchType(switchType, true, CallContext.obtain(accountId));
    }


}
