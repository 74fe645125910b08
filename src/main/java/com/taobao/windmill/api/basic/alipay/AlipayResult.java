package com.taobao.windmill.api.basic.alipay;

import android.content.Intent;

/**
 * The result the Alipay cashier broadcasts: its result code and result text.
 */
public class AlipayResult {
    public final String code;
    public final String result;

    public AlipayResult(Intent intent) {
        code = intent.getStringExtra("resultStatus");
        result = intent.getStringExtra("result");
    }
}
