package com.taobao.android.sns4android;

import android.view.View;

import com.ali.user.mobile.model.SNSPlatform;

/**
 * Told which platform's icon was tapped in SNSWidget.
 */
public interface OauthOnClickListener {
    void onClick(View view, SNSPlatform platform);
}
