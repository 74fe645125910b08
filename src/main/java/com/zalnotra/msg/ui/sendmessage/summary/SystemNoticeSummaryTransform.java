/*
 * Summarizes a system-notice message as the localized system-notice label followed by the
 * message's "txt" entry. When that entry cannot be read, it falls back to the default push text.
 */
package com.zalnotra.msg.ui.sendmessage.summary;

import android.content.Context;

import com.zalnotra.msg.ui.UiResources;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.ripple.IMessageSummaryTransform;

public class SystemNoticeSummaryTransform implements IMessageSummaryTransform {

    private Context context;

    public SystemNoticeSummaryTransform(Context context) {
        this.context = context;
    }

    @Override
    public String getSummary(Object input, Object param) {
        return summarize((MessageDO)input,       (CallContext)param);
    }

    public String summarize(MessageDO mdo, CallContext callContext) {
        if (null != mdo && null != mdo.messageData && null != mdo.messageData.get("txt")) {
            String text = String.valueOf(mdo.messageData.get("txt"));
            // The label is joined to the text with no separator; for example, label "Notice: " and
            // txt "Sale" give "Notice: Sale". Any spacing must come from the resource string.
            return context.getString(UiResources.StringRes2.im_pushtext_systemnotice) + text;
        }
        // A null message, data or "txt" entry falls back to the default push text without the label.
        return context.getString(UiResources.StringRes2.im_pushtext_defaultmsg);
    }
}
