/*
 * Stand-in for the message SDK's OnPageBackListener (no registry serves it): gets the result of a
 * page opened for a result.
 */
package com.taobao.message.uicommon.listener;

import android.content.Intent;

public interface OnPageBackListener {
    void onBack(int requestCode, int resultCode, Intent data);
}
