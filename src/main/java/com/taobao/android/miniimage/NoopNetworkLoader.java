/*
 * Meets the network loader interface with a request method that does nothing, so the listener is
 * never called.
 */
package com.taobao.android.miniimage;

import com.taobao.android.pissarro.adaptive.network.IRemoteListener;
import com.taobao.android.pissarro.adaptive.network.NetworkLoader;

public class NoopNetworkLoader implements NetworkLoader {
    @Override
    public void sendRequest(com.taobao.android.pissarro.adaptive.network.a_2 request, IRemoteListener listener) {

    }
}
