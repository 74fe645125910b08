package com.sc.lazada.im.component.presenter;

import android.content.Context;
import android.content.Intent;

import com.zalnotra.msg.ui.util.UTtracer;
import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.core.nav.Dragon;
import com.sc.lazada.core.nav.NavUri;
import com.sc.lazada.im.ImResources;
import com.sc.lazada.kit.KitConstants;
import com.sc.lazada.kit.context.AppContext;
import com.zalnotra.msg.ui.component.messageflow.message.rtmcard.RtmCardContent;

import java.util.HashMap;
import java.util.Map;

public class ReturnOrderPresenter extends BaseContentPresenter<RtmCardContent> {

    public ReturnOrderPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onContentClick(RtmCardContent content) {
        // Assumes content is non-null. CLEAR_TOP reuses an existing instance of the target
        // activity in the task and closes the activities above it.
        Dragon.navigation(mContext, NavUri.get().scheme(KitConstants.getScheme()).host(KitConstants.getHost())
                .path("order/reverse")
                .param("reverseOrderId", content.refundOrderId))
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .start();

        // mContext must implement UTtracer. Tracking runs after navigation has started, and a null
        // out-param map is replaced by a new one.
        Map<String, String> ut = ((UTtracer) mContext).getOutParam();
        if (ut == null) {
            ut = new HashMap<>();
        }
        ut.put("spm-ab", AppContext.getContext().getString(ImResources.StringRes2.ut_spm_a) + ".single_chat");
        ut.put("spm-cd", "returncard.view");
        UTTrackUtils.commitClickEvent(((UTtracer) mContext).getUTPageName(), "Return_action_view", ut);
    }
}
