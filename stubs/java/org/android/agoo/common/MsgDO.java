// Stand-in for the Agoo push SDK (the maker's; no registry serves it): device registration gives a local
// device token, aliases are kept here, and PushChannel.sendAgoo hands a push (id, body) to the
// receive service named by setAgooMsgReceiveService; reports and status updates are kept in memory.
package org.android.agoo.common;

public class MsgDO {
    public String msgIds;
    public String msgStatus;
    public String messageSource;

    @Override
    public String toString() {
        return "MsgDO{" + msgIds + ", status=" + msgStatus + ", source=" + messageSource + "}";
    }
}
