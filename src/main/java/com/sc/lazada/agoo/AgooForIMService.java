/*
 * Receives push intents forwarded from LazadaAgooService on Android O and later, and runs them on
 * the JobIntentService worker thread. Each intent has its action replaced and is then passed to
 * every listener of AgooHelper's command dispatcher.
 */
package com.sc.lazada.agoo;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;

import com.sc.lazada.agoo.dispatcher.IntentServiceDataListener;
import com.sc.lazada.log.LazadaLog;

import java.util.Collection;

public class AgooForIMService extends JobIntentService {

    /**
     * JobIntentService needs the same job id for every enqueue of this service class, so this
     * value must stay fixed.
     */
    private static final int JOB_ID = 212200;
    public static final String TAG = "AgooForIMService";

    static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, AgooForIMService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // The action set by the sender is overwritten here, so listeners see this action, not the
        // AGOO_RECEIVER action used for startService.
        intent.setAction("com.taobao.message.ripple.intent.action.PUSH_RECEIVE");
        // Holds the dispatcher lock for the whole loop; nothing catches exceptions here, so a
        // failing listener stops the rest for this intent.
        synchronized (AgooHelper.getCommandDispatcher()) {
            Collection<IntentServiceDataListener> values =
                    AgooHelper.getCommandDispatcher().getListeners();
            for(IntentServiceDataListener reciver : values){
                LazadaLog.debug(TAG, "onMessage: listener");
                if(reciver != null){
                    reciver.onMessage(getApplicationContext(), intent);
                }
            }

        }
    }
}
