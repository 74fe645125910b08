package com.sc.lazada.im.component.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zalnotra.msg.ui.component.messageflow.message.order.OrderMessageContent;
import com.sc.lazada.core.nav.Dragon;
import com.sc.lazada.core.nav.NavUri;
import com.sc.lazada.kit.KitConstants;

public class OrderDetailPresenter extends BaseContentPresenter<OrderMessageContent> {

    public OrderDetailPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onContentClick(OrderMessageContent content) {
        // Without an orderId nothing opens. The detail page always opens on the "all" tab with
        // hasAction false, and it clears activities above an existing instance.
        if (content != null && !TextUtils.isEmpty(content.orderId)) {
            Dragon.navigation(mContext, NavUri.get().scheme(KitConstants.getScheme()).host(KitConstants.getHost())
                    .path("order/detail")
                    .param("hasAction", "false")
                    .param("tab", "all")
                    .param("orderId", content.orderId))
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .start();
        }
    }

}
