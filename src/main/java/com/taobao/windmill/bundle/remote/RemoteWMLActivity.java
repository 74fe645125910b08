package com.taobao.windmill.bundle.remote;

import com.taobao.windmill.bundle.WMLActivity;

/**
 * Default container of the keep-alive set, used when every slot is taken.
 */
public class RemoteWMLActivity extends WMLActivity {
}
