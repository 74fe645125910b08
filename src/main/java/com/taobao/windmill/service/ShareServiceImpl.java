package com.taobao.windmill.service;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.common.ui.share.SocialShare;

/**
 * Shares a mini-app or one of its pages on the app's share sheet: its link and image, on the
 * platforms the caller names (the sheet's own list when it names none).
 */
public class ShareServiceImpl implements IWMLShareService {
    @Override
    public void share(Context context, ShareParams params, final IWMLShareListener listener) {
        JSONObject shareData = new JSONObject();
        shareData.put("shareLink", params.url);
        shareData.put("sharePhoto", params.imageUrl);
        if (params.channels != null && !params.channels.isEmpty()) {
            shareData.put("sharePlatforms", TextUtils.join(",", params.channels));
        }
        new SocialShare(context, shareData, new SocialShare.ShareCallback() {
            @Override
            public void onShareResult(boolean success) {
                if (listener == null) {
                    return;
                }
                if (success) {
                    listener.onShare();
                }
                listener.onShareFinish(success);
            }
        }).share();
    }
}
