/*
 * Reports the device's active network through ConnectivityManager: whether any network is up, its
 * type constant, whether it is Wi-Fi, and a label such as "WIFI", "4G", "3G" or "2G". Every method
 * catches exceptions from getActiveNetworkInfo, and those that log them treat the failure as
 * having no active network.
 */
package com.sc.lazada.alisdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.sc.lazada.kit.context.AppContext;

public class NetworkUtils {

    /**
     * Returns false for a null context or when there is no active network; a network that is still
     * connecting counts as available.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (null == context)
            return false;
        boolean isNetAvail = false;
        ConnectivityManager cMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        try{
            networkInfo = cMgr.getActiveNetworkInfo();
        }catch (Exception ex){
            com.sc.lazada.log.AppLog.e("net-", "isNetworkAvailable: "+ex.getMessage());
        }

        if (null != networkInfo && networkInfo.isConnectedOrConnecting()) {
            isNetAvail = true;
        }

        return isNetAvail;
    }

    /**
     * Returns a ConnectivityManager type constant such as TYPE_WIFI or TYPE_MOBILE, or -1 when
     * there is no active network; unlike the methods below it does not require a finished
     * connection.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager connectivityManager;
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        try {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        }catch (Exception ex){
            com.sc.lazada.log.AppLog.e("net-", "getNetworkType: "+ex.getMessage());
        }
        if (networkInfo != null) {
            return networkInfo.getType();
        } else {
            return -1;
        }
    }

    /**
     * True only for an active Wi-Fi network that is fully connected; a connecting network or any
     * exception gives false.
     */
    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            NetworkInfo activeInfo = cm.getActiveNetworkInfo();
            return activeInfo != null && activeInfo.isConnected()
                    && activeInfo.getType() == ConnectivityManager.TYPE_WIFI;
        }catch (Exception ex){
            com.sc.lazada.log.AppLog.e("net-", "isWifiNet: "+ex.getMessage());
        }
        return false;
    }

    /**
     * Uses the application context and returns an empty string when nothing is connected or the
     * network is neither Wi-Fi nor mobile.
     */
    public static String getNetworkType(){
        String _netType = "";
        ConnectivityManager cm = (ConnectivityManager)AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = null;
        try {
            activeInfo = cm.getActiveNetworkInfo();
        }catch (Exception ex){
            Log.e("net-", "getNetworkType: "+ex.getMessage());
        }
        if(activeInfo != null && activeInfo.isConnected()) {
            if(activeInfo.getType() == ConnectivityManager.TYPE_WIFI)
                _netType = "WIFI";
            else if(activeInfo.getType() == ConnectivityManager.TYPE_MOBILE){
                // The subtype name is kept as the label for mobile subtypes not listed in the
                // switch.
                _netType = activeInfo.getSubtypeName();
                switch(activeInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        _netType = "4G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        _netType = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        _netType = "2G";
                        break;
                    default:
                        // Unlisted subtypes named TD-SCDMA, WCDMA or CDMA2000 in any letter case
                        // are reported as 3G; any other unlisted subtype keeps the raw name from
                        // getSubtypeName.
                        if(_netType.equalsIgnoreCase("TD-SCDMA")
                           || _netType.equalsIgnoreCase("WCDMA")
                           || _netType.equalsIgnoreCase("CDMA2000")){
                            _netType = "3G";
                        }
                        break;
                }
            }
        }
        return _netType;
    }
}
