/*
 * Binds MessageActionPresenter to VoucherContent and passes the given MessageOperationHelper to
 * the superclass constructor, adding no behavior.
 */
package com.zalnotra.msg.ui.component.messageflow.message.voucher;

import com.zalnotra.msg.ui.component.messageflow.MessageOperationHelper;
import com.zalnotra.msg.ui.component.messageflow.message.MessageActionPresenter;

public class VoucherMessage extends MessageActionPresenter<VoucherContent> {
    public VoucherMessage(MessageOperationHelper messageOperationHelper) {
        super(messageOperationHelper);
    }
}
