package com.taobao.windmill.service;

import android.view.View;

import com.amap.api.maps.model.Marker;

/**
 * Host views for map marker info windows.
 */
public interface IWMLMapService {
    View getInfoWindow(Marker marker);

    View getInfoContents(Marker marker);
}
