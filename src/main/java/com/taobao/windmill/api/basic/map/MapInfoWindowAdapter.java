/*
 * Supplies marker info-window views to AMap. When an IWMLMapService is registered, both a and b
 * defer to it. Otherwise a inflates custom_info_window and fills it with the marker's title and
 * snippet, and b returns null.
 */
package com.taobao.windmill.api.basic.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.api.basic.Resources2;
import com.taobao.windmill.service.IWMLMapService;

/**
 * customized infoWindow
 */
public class MapInfoWindowAdapter implements AMap.InfoWindowAdapter {
  private Context context;
  /**
   * Looked up once, in the constructor, so a service registered later is never seen by this
   * adapter.
   */
  private IWMLMapService mapService;

  public MapInfoWindowAdapter(Context context) {
    this.context = context;
    this.mapService = WMLServiceManager.getService(IWMLMapService.class);
  }

  @Override
  public View a(Marker arg0) {
    if (mapService != null) {
      return mapService.getInfoWindow(arg0);
    }

    // Inflated with a null parent, so the view is not attached anywhere here and is simply
    // returned to the map.
    View infoWindow = LayoutInflater.from(context).inflate(Resources2.layout.custom_info_window, null);
    TextView title = (TextView) infoWindow.findViewById(Resources2.id.title);
    title.setText(arg0.getTitle());
    TextView snippet = (TextView) infoWindow.findViewById(Resources2.id.desc);
    snippet.setText(arg0.getSnippet());
    return infoWindow;
  }

  @Override
  public View b(Marker arg0) {
    if (mapService != null) {
      return mapService.getInfoContents(arg0);
    }
    return null;
  }
}
