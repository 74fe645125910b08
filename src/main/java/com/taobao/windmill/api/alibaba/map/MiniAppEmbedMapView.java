/*
 * Embeds a map view backed by AMapComponent inside a WindVane web view and routes JS bridge calls
 * to it by method name. generateView builds the component from the embed's object params and sends
 * every map event back to the page as "amap-bridge-event". execute parses each call's payload with
 * fastjson or MapParamParser, then forwards it to the component. The map field is set only in
 * generateView, so execute returns false until the view has been generated.
 */
package com.taobao.windmill.api.alibaba.map;

import android.content.Context;
import android.taobao.windvane.embed.BaseEmbedView;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.amap.api.maps.model.LatLng;
import com.taobao.windmill.api.basic.map.AMapComponent;
import com.taobao.windmill.api.basic.map.ColorUtils;
import com.taobao.windmill.api.basic.map.MapEventFirer;
import com.taobao.windmill.api.basic.map.MapParamParser;
import com.taobao.windmill.api.basic.map.model.CircleData;
import com.taobao.windmill.api.basic.map.model.ControlModel;
import com.taobao.windmill.api.basic.map.model.GeoPoint;
import com.taobao.windmill.api.basic.map.model.MarkerData;
import com.taobao.windmill.api.basic.map.model.PolylineData;
import com.taobao.windmill.api.basic.map.model.RouteModel;
import com.taobao.windmill.api.basic.map.model.TileOverlayData;

import java.util.HashMap;
import java.util.List;

public class MiniAppEmbedMapView extends BaseEmbedView {
    /**
     * Assigned only in generateView. execute guards against null, but onAttachedToWebView and
     * onDestroy call it directly, so they expect generateView to have run first.
     */
    private AMapComponent map;

    @Override
    protected View generateView(Context context) {
        map = new AMapComponent(context,params.mObjectParam);
        // Every event string from the map goes to the page under the one fixed event name; the
        // cast requires the host web view to be a WVUCWebView.
        map.setEventFirer(new MapEventFirer() {
            @Override
            public void fire(String data) {
                ((WVUCWebView)webView).fireEvent("amap-bridge-event", data);
            }
        });
        return map.getView();
    }

    /**
     * Returns true only when the method name matches a branch and both parsing and the map call
     * finish without throwing. An unknown name, a null map, or an exception all end in false;
     * exceptions are printed and not passed to callBackContext, which is never used here.
     */
    @Override
    public boolean execute(String method, String params, WVCallBackContext callBackContext) {
        try{
            if(map == null){
                return false;
            }
            if("moveTo".equals(method)){
                // The payload is a single point object; fastjson maps it onto GeoPoint, which then
                // converts itself to an AMap LatLng.
                GeoPoint geoPoint = JSON.parseObject(params, GeoPoint.class);
                LatLng point = geoPoint.toLatLng();
                map.animateToPoint(point);
                return true;
            }else if("zoomTo".equals(method)){
                com.alibaba.fastjson.JSONObject object = JSONObject.parseObject(params);
                // zoomLevel goes through String.valueOf before parseScale, so a JSON number 15
                // arrives as "15" and a missing key arrives as the text "null".
                float zoom = MapParamParser.parseScale((String.valueOf(object.get("zoomLevel"))));
                map.zoomTo(zoom);
                return true;
            }else if("addMarkers".equals(method)){
                List<MarkerData> markers= MapParamParser.parseMarkers(params);
                map.addMarkers(markers);
                return true;
            }else if("addPolylines".equals(method)){
                List<PolylineData> lines= MapParamParser.parsePolylines(params);
                map.addPolylines(lines);
                return true;
            }else if("addCircles".equals(method)){
                List<CircleData> circles= MapParamParser.parseCircles(params);
                map.addCircles(circles);
                return true;
            }else if("addControls".equals(method)){
                List<ControlModel> controls= MapParamParser.parseControls(params);
                map.addControls(controls);
                return true;
            }else if("addTileOverlay".equals(method)){
                TileOverlayData tile = MapParamParser.parseTileOverlay(params);
                map.addTileOverlay(tile);
                return true;
            }else if("animateBounds".equals(method)){
                // The parsed include points are passed to fitBounds, which frames the camera on
                // them.
                List<LatLng> points = MapParamParser.parseIncludePoints(params);
                map.fitBounds(points);
                return true;
            }else if("showLocation".equals(method)){
                map.enableMyLocation();
                return true;
            }else if("drawRoute".equals(method)){
                // Start and end come as GeoPoints and are converted to LatLng. The colour string
                // becomes an int through ColorUtils, and the width is passed on unchanged.
                RouteModel route = MapParamParser.parseRoute(params);
                LatLng start = route.getRouteStart().toLatLng();
                LatLng end = route.getRouteEnd().toLatLng();
                int color = ColorUtils.parseColor(route.getRouteColor());
                double width = route.getRouteWidth();
                map.setRoute(start,end,color,width);
                return true;
            }else if("clear".equals(method)){
                map.clear();
                return true;
            }else if("update".equals(method)){
                // update expects a flat JSON object whose values can be read as strings; the
                // resulting map goes straight to applyParams.
                HashMap<String,String> objectParam = JSONObject.parseObject(params,new TypeReference<HashMap<String, String>> () {});
                map.applyParams(objectParam);
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onAttachedToWebView() {
        // The base class handles the attach first, then the map component is told.
        super.onAttachedToWebView();
        map.onAttachedToWebView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        map.onDestroy();
    }


    @Override
    protected String getViewType() {
        return "wmlAMap";
    }
}
