/* Stand-in for the AMap SDK (map, location, route search; the maker's, no registry serves it). No map engine or
 * location service exists here: the map view is an empty frame that keeps the camera and the overlays added to it,
 * location gives no fix and route search finds no route. */
package com.amap.api.maps.model;

public interface AMapGestureListener {
    void r(float x, float y);

    void s(float x, float y);

    void t(float x, float y);

    void u(float x, float y);

    void v(float x, float y);

    void w(float x, float y);

    void onScroll(float x, float y);

    void onMapStable();
}
