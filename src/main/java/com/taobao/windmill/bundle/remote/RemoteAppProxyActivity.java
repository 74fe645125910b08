package com.taobao.windmill.bundle.remote;

import com.taobao.windmill.bundle.alive.AppProxyActivity;

/**
 * Proxy activity of the keep-alive set: brings an alive mini-app's slot to the front.
 */
public class RemoteAppProxyActivity extends AppProxyActivity {
}
