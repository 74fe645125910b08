/* Stand-in for the AMap location SDK (the maker's, no registry serves it): a one-shot fix taken from the Android
 * LocationManager's last known location (GPS, then network); without one the result carries error code 12. No
 * reverse geocoding exists here, so the address fields are empty. */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private static String sApiKey;
    private final Context context;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void setApiKey(String key) {
        sApiKey = key;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Gives one fix, posted to the main thread, whatever the option says; the AMap client keeps
     * sending fixes at the option's interval unless a single fix is asked for.
     */
    public void startLocation() {
        started = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) {
                    listener.onLocationChanged(lastKnown());
                }
            }
        });
    }

    private AMapLocation lastKnown() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) {
            String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
            for (String p : providers) {
                try {
                    Location l = lm.getLastKnownLocation(p);
                    if (l != null) {
                        return new AMapLocation(l);
                    }
                } catch (SecurityException | IllegalArgumentException ignored) {
                }
            }
        }
        return new AMapLocation("none", AMapLocation.ERROR_CODE_FAILURE_LOCATION);
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }
}
