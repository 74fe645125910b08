// Stand-in for the Agoo push SDK (the maker's; no registry serves it): device registration gives a local
// device token, aliases are kept here, and PushChannel.sendAgoo hands a push (id, body) to the
// receive service named by setAgooMsgReceiveService; reports and status updates are kept in memory.
package com.taobao.agoo;

/** Alias callback (obfuscated ICallback). */
public abstract class f {
    public abstract void onSuccess();

    public abstract void onFailure(String errorCode, String message);
}
