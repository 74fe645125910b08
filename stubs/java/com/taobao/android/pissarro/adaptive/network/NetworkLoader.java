/* Stand-in for the pissarro SDK (com.taobao.android.pissarro, no registry serves it): the network loader a host
 * plugs into the picker. */
package com.taobao.android.pissarro.adaptive.network;

public interface NetworkLoader {
    void sendRequest(a_2 request, IRemoteListener listener);
}
