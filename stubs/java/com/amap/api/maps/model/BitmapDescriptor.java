/* Stand-in for the AMap SDK (map, location, route search; the maker's, no registry serves it). No map engine or
 * location service exists here: the map view is an empty frame that keeps the camera and the overlays added to it,
 * location gives no fix and route search finds no route. */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int resId;

    BitmapDescriptor(Bitmap bitmap, int resId) {
        this.bitmap = bitmap;
        this.resId = resId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getResId() {
        return resId;
    }
}
