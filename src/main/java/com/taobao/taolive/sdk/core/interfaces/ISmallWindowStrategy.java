package com.taobao.taolive.sdk.core.interfaces;

import android.view.View;

/**
 * Told when the user taps the floating small live window.
 */
public interface ISmallWindowStrategy {
    void onSmallWindowClick(View view, String liveId, String accountId);
}
