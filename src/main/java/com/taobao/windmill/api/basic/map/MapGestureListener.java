/*
 * Receives camera, touch and gesture callbacks from the AMap SDK and forwards two of them to
 * AMapComponent: b calls fireRegionChange and s calls onMapLoaded. Every other callback is empty.
 */
package com.taobao.windmill.api.basic.map;

import android.view.MotionEvent;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.CameraPosition;

/**
 * 地图的事件处理(拖拽等)
 */
public class MapGestureListener implements AMap.OnCameraChangeListener, AMap.OnMapTouchListener,
    AMapGestureListener {
  /**
   * A strong reference, unlike the weak one in RouteSearchListener. It must not be null, because b
   * and s call it without a check.
   */
  private AMapComponent map;

  public MapGestureListener(AMapComponent map) {
    this.map = map;
  }

  @Override
  public void a(CameraPosition cameraPosition) {
  }

  @Override
  public void b(CameraPosition cameraPosition) {
    map.fireRegionChange();
  }

  @Override
  public void onTouch(MotionEvent motionEvent) {
  }

  @Override
  public void s(float x, float y) {
    map.onMapLoaded();
  }

  @Override
  public void r(float x, float y) {

  }

  @Override
  public void t(float x, float y) {

  }

  @Override
  public void u(float x, float y) {

  }

  @Override
  public void onScroll(float x, float y) {

  }

  @Override
  public void v(float x, float y) {

  }

  @Override
  public void w(float x, float y) {

  }

  @Override
  public void onMapStable() {

  }
}
