/*
 * Turns a map component's string attributes, looked up under fixed key names, into typed values
 * and model objects for an AMap map view. Each getter fetches one raw string from the params map
 * and hands it to a matching parser. The parsers either read a number or boolean and fall back to
 * a default, or bind JSON to a model class through fastjson. Number and boolean parsers swallow
 * failures and return their defaults, while most JSON parsers let fastjson errors reach the
 * caller. Every member is static and holds no state between calls.
 */
package com.taobao.windmill.api.basic.map;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.amap.api.maps.model.LatLng;
import com.taobao.windmill.api.basic.map.model.CircleData;
import com.taobao.windmill.api.basic.map.model.ControlModel;
import com.taobao.windmill.api.basic.map.model.GeoPoint;
import com.taobao.windmill.api.basic.map.model.MarkerData;
import com.taobao.windmill.api.basic.map.model.PolygonData;
import com.taobao.windmill.api.basic.map.model.PolylineData;
import com.taobao.windmill.api.basic.map.model.RouteModel;
import com.taobao.windmill.api.basic.map.model.TileOverlayData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MapParamParser {
  private static final String LATITUDE = "latitude";
  private static final String    LONGITUDE           = "longitude";
  private static final String    SCALE               = "scale";
  private static final String    MARKERS             = "markers";
  private static final String    POLYLINE            = "polyline";
  private static final String    TILE_OVERLAY        = "tile-overlay";
  private static final String    CIRCLES             = "circles";
  private static final String    POLYGON             = "polygon";
  private static final String    INCLUDE_POINTS      = "include-points";
  private static final String    SHOW_LOCATION       = "show-location";
  private static final String    SHOW_MAP_TEXT       = "show-map-text";

  private static final String    ROUTE_START         = "route-start";
  private static final String    ROUTE_END           = "route-end";
  private static final String    ROUTE_COLOR         = "route-color";
  private static final String    ROUTE_WIDTH         = "route-width";

  private static final String    ZOOM_BUTTON_ENABLE  = "zoom_button_enable";

  static final String    EVENT_MARKER_TAP    = "onMarkerTap";
  static final String    EVENT_CONTROL_TAP   = "onControlTap";
  static final String    EVENT_CALLOUT_TAP   = "onCalloutTap";
  static final String    EVENT_REGION_CHANGE = "onRegionChange";
  static final String    EVENT_TAP           = "onTap";
  static final String    EVENT_TYPE          = "eventType";

  static final String BRIDGE_ID           = "bridgeId";

  static String getBridgeId(Map<String, String> params) {
    return params.get(BRIDGE_ID);
  }

  /**
   * A missing or unparseable value leaves the coordinate at 0; the two parses share one try, so a
   * good latitude with a bad longitude gives (lat, 0) rather than failing.
   */
  static LatLng parseLatLng(Map<String, String> params) {
    String latS = params.get(LATITUDE);
    String lngS = params.get(LONGITUDE);

    double latD = 0f;
    double lngD = 0f;
    try {
      latD = Double.parseDouble(latS);
      lngD = Double.parseDouble(lngS);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return new LatLng(latD, lngD);
  }

  static List<LatLng>        getIncludePoints(Map<String, String> params) {
    return parseIncludePoints(params.get(INCLUDE_POINTS));
  }

  static float               getScale(Map<String, String> params) {
    return parseScale(params.get(SCALE));
  }

  /**
   * Falls back to 16 when the text is absent or not a float, for example "abc" gives 16 and "12.5"
   * gives 12.5.
   */
  public static float parseScale(String scale) {
    float defaultScale = 16f;
    try {
      defaultScale = Float.parseFloat(scale);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return defaultScale;
  }

  static boolean isZoomButtonEnabled(Map<String,String> params){
   String zoomButtonEnable = params.get(ZOOM_BUTTON_ENABLE);
   if(zoomButtonEnable != null){
     try {
       // Boolean.parseBoolean returns true only for "true" in any letter case, so "yes" or "1"
       // give false.
       return Boolean.parseBoolean(zoomButtonEnable);
     } catch (Throwable e) {
       return false;
     }
   }
   return false;
  }

  /**
   * Exceptions from parsing or iterating are caught, so the result is never null: malformed input
   * gives an empty list, or the points converted before the failure.
   */
  public static List<LatLng> parseIncludePoints(String json){
    List<LatLng> includePoints = new ArrayList<>();
    try {
      List<GeoPoint> points = JSONArray.parseArray(json, GeoPoint.class);
      for(GeoPoint point: points){
        includePoints.add(point.toLatLng());
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return includePoints;
  }

  static List<MarkerData>    getMarkers(Map<String, String> params) {
    return parseMarkers(params.get(MARKERS));
  }

  /**
   * Unlike parseIncludePoints, parse errors are not caught here and propagate to the caller; the
   * same holds for the other JSON list and object parsers below.
   */
  public static List<MarkerData> parseMarkers(String json){
    return JSONArray.parseArray(json, MarkerData.class);
  }

  static List<PolygonData>   getPolygons(Map<String, String> params) {
    return parsePolygons(params.get(POLYGON));
  }

  private static List<PolygonData> parsePolygons(String json){
    return JSONArray.parseArray(json, PolygonData.class);
  }

  static List<PolylineData>  getPolylines(Map<String, String> params) {
    return parsePolylines(params.get(POLYLINE));
  }

  public static List<PolylineData> parsePolylines(String json){
    return JSONArray.parseArray(json, PolylineData.class);
  }

  public static TileOverlayData getTileOverlay(Map<String, String> params){
    return parseTileOverlay(params.get(TILE_OVERLAY));
  }

  /**
   * Reads a single JSON object, not an array, because the tile overlay attribute describes one
   * overlay.
   */
  public static TileOverlayData parseTileOverlay(String json){
   return JSON.parseObject(json, TileOverlayData.class);
  }


  static List<CircleData>    getCircles(Map<String, String> params) {
    return parseCircles(params.get(CIRCLES));
  }

  public static List<CircleData> parseCircles(String json){
    return JSONArray.parseArray(json, CircleData.class);
  }

  private static final String CONTROLS = "controls";

  static List<ControlModel>  getControls(Map<String, String> params) {
    return parseControls(params.get(CONTROLS));
  }

  public static List<ControlModel> parseControls(String json){
    return JSONArray.parseArray(json, ControlModel.class);
  }

  static boolean             isShowLocation(Map<String, String> params) {
    boolean isShowLocation = false;
    String showLocationString = params.get(SHOW_LOCATION);
    // A missing or empty attribute keeps the default of false.
    if (!TextUtils.isEmpty(showLocationString)) {
      try {
        isShowLocation = Boolean.parseBoolean(showLocationString);
      } catch (Exception e) {
        e.printStackTrace();
      }

    }
    return isShowLocation;
  }

  static boolean isShowMapText(Map<String, String> params) {
    String showMapText = params.get(SHOW_MAP_TEXT);
    // Boolean.parseBoolean never throws and returns false for null, so a missing attribute also
    // ends up false.
    boolean isShowMapText = true;
    try {
      isShowMapText = Boolean.parseBoolean(showMapText);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return isShowMapText;
  }

  static LatLng getRouteStart(Map<String, String> params) {
    LatLng latLng = null;

    // Reads the route start as a JSON point object; a null parse result yields a null LatLng,
    // while malformed JSON throws.
    GeoPoint geoPoint = JSON.parseObject(params.get(ROUTE_START), GeoPoint.class);
    if(geoPoint != null){
      latLng = geoPoint.toLatLng();
    }
    return latLng;
  }

  static LatLng getRouteEnd(Map<String, String> params) {
    LatLng latLng = null;
    GeoPoint geoPoint = JSON.parseObject(params.get(ROUTE_END), GeoPoint.class);
    if(geoPoint != null){
      latLng = geoPoint.toLatLng();
    }
    return latLng;
  }

  /**
   * Missing or non-numeric width text leaves the width at 0.
   */
  static double getRouteWidth(Map<String, String> params) {
    double width = 0;
    String widthStr = params.get(ROUTE_WIDTH);
    try {
      width = Double.parseDouble(widthStr);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return width;
  }

  static int getRouteColor(Map<String, String> params) {
    return ColorUtils.parseColor(params.get(ROUTE_COLOR));
  }

  /**
   * Binds a whole route in one JSON object, as an alternative to reading start, end, colour and
   * width from separate attributes.
   */
  public static RouteModel parseRoute(String json){
    return JSON.parseObject(json, RouteModel.class);
  }
}
