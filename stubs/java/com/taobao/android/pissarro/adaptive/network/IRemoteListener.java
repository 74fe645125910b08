/* Stand-in for the pissarro SDK (com.taobao.android.pissarro, no registry serves it): told how a network request
 * the picker sent ended. */
package com.taobao.android.pissarro.adaptive.network;

public interface IRemoteListener {
}
