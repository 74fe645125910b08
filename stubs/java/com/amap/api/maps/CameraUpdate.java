/* Stand-in for the AMap SDK (map, location, route search; the maker's, no registry serves it). No map engine or
 * location service exists here: the map view is an empty frame that keeps the camera and the overlays added to it,
 * location gives no fix and route search finds no route. */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdate {
    final LatLng target;
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
