package com.zalnotra.msg.ui.sendmessage.summary;

import android.content.Context;

import com.zalnotra.msg.ui.UiResources;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.ripple.IMessageSummaryTransform;

public class TextSummaryTransform implements IMessageSummaryTransform {

    private Context context;

    public TextSummaryTransform(Context context) {
        this.context = context;
    }

    @Override
    public String getSummary(Object input, Object param) {
        // Throws ClassCastException unless input is a MessageDO and param a CallContext.
        return summarize((MessageDO)input,       (CallContext)param);
    }
    /**
     * Returns the "txt" entry of messageData; the default push text is used when the message, its
     * data or its "txt" entry is null.
     */
    public String summarize(MessageDO mdo, CallContext callContext) {
        if (null != mdo && null != mdo.messageData && null != mdo.messageData.get("txt")) {
            return String.valueOf(mdo.messageData.get("txt"));
        }
        return context.getString(UiResources.StringRes2.im_pushtext_defaultmsg);
    }
}
