/*
 * Base class for both activities shown here; its onCreate only calls through to AbsBaseActivity.
 */
package com.sc.lazada.im.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.sc.lazada.common.ui.base.AbsBaseActivity;

/**
 * 基类
 */
public class MessageBaseActivity extends AbsBaseActivity{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
