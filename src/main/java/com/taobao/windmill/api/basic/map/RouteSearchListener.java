/*
 * Receives AMap route-search results and passes only walking routes on to
 * AMapComponent.onWalkRouteResult, with the SDK's int code unchanged; bus, drive and ride results
 * are ignored.
 */
package com.taobao.windmill.api.basic.map;

import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

import java.lang.ref.WeakReference;

/**
 * 路线规划结束事件监听器
 */
public class RouteSearchListener implements RouteSearch.OnRouteSearchListener {
  /**
   * Held weakly so an outstanding search does not keep the map component alive; results that
   * arrive after it is collected are dropped.
   */
  private WeakReference<AMapComponent> mapRef;

  public RouteSearchListener(AMapComponent map) {
    mapRef = new WeakReference<>(map);
  }

  @Override
  public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
  }

  @Override
  public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

  }

  @Override
  public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {
    if (null == mapRef) {
      return;
    }
    AMapComponent map = mapRef.get();
    if (null == map) {
      return;
    }
    map.onWalkRouteResult(walkRouteResult, i);
  }

  @Override
  public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

  }
}
