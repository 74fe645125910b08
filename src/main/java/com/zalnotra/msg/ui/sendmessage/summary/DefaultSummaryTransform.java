package com.zalnotra.msg.ui.sendmessage.summary;

import android.content.Context;

import com.zalnotra.msg.ui.UiResources;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.ripple.IMessageSummaryTransform;

public class DefaultSummaryTransform implements IMessageSummaryTransform {
    private Context context;

    public DefaultSummaryTransform(Context context) {
        this.context = context;
    }

    @Override
    public String getSummary(Object input, Object param) {
        return summarize((MessageDO)input,       (CallContext)param);
    }
    /**
     * Same rule as the text summary: the "txt" entry, or the default push text when the message,
     * its data or its "txt" entry is null.
     */
    public String summarize(MessageDO mdo, CallContext callContext) {
        if (null != mdo && null != mdo.messageData && null != mdo.messageData.get("txt")) {
            return String.valueOf(mdo.messageData.get("txt"));
        }
        return context.getString(UiResources.StringRes2.im_pushtext_defaultmsg);
    }
}
