/* Stand-in for the AMap SDK (map, location, route search; the maker's, no registry serves it). No map engine or
 * location service exists here: the map view is an empty frame that keeps the camera and the overlays added to it,
 * location gives no fix and route search finds no route. */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class TextureMapView extends FrameLayout {
    private final AMap map;

    public TextureMapView(Context context) {
        this(context, null);
    }

    public TextureMapView(Context context, AMapOptions options) {
        super(context);
        map = new AMap(options == null ? null : options.camera);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }
}
