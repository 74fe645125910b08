/*
 * Callback contract whose four hooks each receive a Context plus either a string or, for
 * onMessage, an Intent.
 */
package com.sc.lazada.agoo.dispatcher;

import android.content.Context;
import android.content.Intent;

public interface IntentServiceDataListener {

    public void onRegistered(Context context, String data);

    public void onUnregistered(Context context, String data);

    public void onMessage(Context context, Intent intent);

    public void onError(Context context, String error);

}
