/*
 * Summarizes an order-card message with the fixed localized order-card push text. The message and
 * the call context are cast but never read, so every input gives the same string.
 */
package com.zalnotra.msg.ui.sendmessage.summary;

import android.content.Context;

import com.zalnotra.msg.ui.UiResources;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.ripple.IMessageSummaryTransform;

public class OrderCardSummaryTransform implements IMessageSummaryTransform {


    private Context context;

    public OrderCardSummaryTransform(Context context) {
        this.context = context;
    }

    @Override
    public String getSummary(Object input, Object param) {
        // A non-null input that is not a MessageDO, or a param that is not a CallContext, throws
        // ClassCastException.
        return summarize((MessageDO)input,       (CallContext)param);
    }
    public String summarize(MessageDO mdo, CallContext callContext) {
        return context.getString(UiResources.StringRes2.im_pushtext_ordercard);
    }
}
