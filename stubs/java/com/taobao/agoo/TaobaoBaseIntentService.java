// Stand-in for the Agoo push SDK (the maker's; no registry serves it): device registration gives a local
// device token, aliases are kept here, and PushChannel.sendAgoo hands a push (id, body) to the
// receive service named by setAgooMsgReceiveService; reports and status updates are kept in memory.
package com.taobao.agoo;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/** The app's Agoo receive service: each push intent (extras "id", "body") goes to onMessage. */
public abstract class TaobaoBaseIntentService extends IntentService {

    public TaobaoBaseIntentService() {
        super("TaobaoBaseIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            onMessage(this, intent);
        }
    }

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onRegistered(Context context, String token);

    protected abstract void onUnregistered(Context context, String token);

    protected abstract void onError(Context context, String error);
}
