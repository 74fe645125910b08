/*
 * Maps the active network reported by ConnectivityManager to a type string and a maximal downlink,
 * and turns CONNECTIVITY_ACTION broadcasts into listener callbacks. getDownlinkMax derives its
 * value from getType, so both always see the same classification. At most one receiver is held:
 * adding a listener unregisters and replaces the previous one, and removeNetworkChangeListener
 * must be called to stop the broadcasts.
 */
package com.taobao.windmill.api.basic.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Connection type ("wifi", "2g", "3g", "4g", "none", "unknown") and its change events from the
 * ConnectivityManager.
 */
public class ConnectionImpl implements IConnection {
    private final Context context;
    private BroadcastReceiver receiver;

    public ConnectionImpl(Context context) {
        // Holding the application context lets the receiver outlive the caller without keeping an
        // Activity registered; the given context is used only when it has no application context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public String getType() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, reports "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            // Only GPRS, EDGE and CDMA count as 2g and only LTE as 4g; every other mobile subtype,
            // including unknown ones, falls to "3g".
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    return "2g";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4g";
                default:
                    return "3g";
            }
        }
        // Connected but neither Wi-Fi nor mobile, such as ethernet or Bluetooth, gives "unknown".
        return "unknown";
    }

    /**
     * Upper bound of the downlink in Mbit/s for the connection type (per the Network Information
     * API table).
     */
    @Override
    public double getDownlinkMax() {
        // For example an LTE connection is classified "4g" and yields 100.
        String type = getType();
        if ("wifi".equals(type)) {
            return 600;
        } else if ("4g".equals(type)) {
            return 100;
        } else if ("3g".equals(type)) {
            return 2;
        } else if ("2g".equals(type)) {
            return 0.384;
        } else if ("none".equals(type)) {
            return 0;
        }
        // Only "unknown" reaches here, so an unclassified connection gets no upper bound.
        return Double.POSITIVE_INFINITY;
    }

    @Override
    public void addNetworkChangeListener(final OnNetworkChangeListener listener) {
        // The old receiver is unregistered first so two receivers never fire for one change; the
        // new listener replaces the old one.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // The broadcast content is not passed on; a listener wanting the new type must
                // call getType itself.
                if (listener != null) {
                    listener.onNetworkChange();
                }
            }
        };
        // CONNECTIVITY_ACTION is a sticky broadcast, so the listener may fire once right after
        // registering without an actual change.
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void removeNetworkChangeListener() {
        // Clearing the field keeps a second call from unregistering again, which would throw
        // IllegalArgumentException.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
