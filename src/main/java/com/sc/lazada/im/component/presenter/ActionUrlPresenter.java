package com.sc.lazada.im.component.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zalnotra.msg.ui.component.messageflow.message.richitem.RichItemContent;
import com.sc.lazada.alisdk.qap.QapInstance;

public class ActionUrlPresenter extends BaseContentPresenter<RichItemContent> {

    public ActionUrlPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onContentClick(RichItemContent content) {
        // Null content or an empty actionUrl is ignored. Otherwise the URL opens with the flag
        // passed as false.
        if (content != null && !TextUtils.isEmpty(content.actionUrl)) {
            String actionUrl = content.actionUrl;
            QapInstance.getInstance().openCommonUrlPageWithFlag(mContext, actionUrl, false);
        }
    }
}
