/*
 * Stand-in for the message SDK's MessageSettingDO (no registry serves it): one push-switch setting of the message box.
 */
package com.taobao.message.common.inter.service.model.pdo;

public class MessageSettingDO {
    public String switchType;
    public int status;
    public boolean pushStatus;
    public long version;
}
