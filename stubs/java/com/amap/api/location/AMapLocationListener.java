/* Stand-in for the AMap location SDK (the maker's, no registry serves it): a one-shot fix taken from the Android
 * LocationManager's last known location (GPS, then network); without one the result carries error code 12. No
 * reverse geocoding exists here, so the address fields are empty. */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
