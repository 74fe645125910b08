/*
 * Wraps an AMap TextureMapView for embedding in a page. A string parameter map is read through
 * MapParamParser and turned into markers, controls, polygons, polylines, circles, a tile overlay,
 * a walking route and a camera fit. applyParams clears the map and redraws everything from a copy
 * of the parameters. Markers and controls load their icons asynchronously and record their ids in
 * two tables, which the click listeners use to fire JSON events through the MapEventFirer. The
 * constructor ties the view's lifecycle to the host activity, while onAttachedToWebView makes the
 * first onCreate and onResume calls; isFirstTime keeps the lifecycle callbacks from repeating
 * them.
 */
package com.taobao.windmill.api.basic.map;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.TileOverlayOptions;
import com.amap.api.maps.model.UrlTileProvider;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.api.basic.Resources2;
import com.taobao.windmill.api.basic.map.model.CalloutData;
import com.taobao.windmill.api.basic.map.model.CircleData;
import com.taobao.windmill.api.basic.map.model.ControlModel;
import com.taobao.windmill.api.basic.map.model.GeoPoint;
import com.taobao.windmill.api.basic.map.model.MarkerData;
import com.taobao.windmill.api.basic.map.model.MarkerEvent;
import com.taobao.windmill.api.basic.map.model.PixelPosition;
import com.taobao.windmill.api.basic.map.model.PolygonData;
import com.taobao.windmill.api.basic.map.model.PolylineData;
import com.taobao.windmill.api.basic.map.model.TileOverlayData;
import com.taobao.windmill.rt.file.FileManager;
import com.taobao.windmill.rt.runtime.AppInstance;
import com.taobao.windmill.service.IWMLImageService;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Map相关，和sdk耦合的代码
 */

public class AMapComponent implements AMap.OnInfoWindowClickListener, AMap.OnMapLoadedListener, AMap.OnMarkerClickListener {
    private static final String TAG = "d";
    private TextureMapView mapView;
    private Activity mActivity;

    /**
     * Maps each added AMap marker to the id from its MarkerData, only when that id is non-empty.
     * Entries are added from icon-load callbacks, so they can appear after addMarkers has
     * returned. Only onDestroy empties this table: clear and applyParams remove markers from the
     * map but leave their entries here.
     */
    private Map<Marker, String> markerIds = new HashMap<>();
    /**
     * Same role for controls, except the id is stored even when it is empty. onMarkerClick looks
     * here only when the marker has no non-empty id in markerIds.
     */
    private Map<Marker, String> controlIds = new HashMap<>();
    private MapEventFirer eventFirer;

    /**
     * Stays true until onAttachedToWebView has run. While it is true, the activity callbacks skip
     * onCreate and onResume so the view is not created or resumed twice. Pause, save-state and
     * destroy are forwarded regardless.
     */
    private boolean isFirstTime = true;
    /**
     * Zoom used by animateToPoint. It starts at 16, is replaced by the parameter scale in
     * createMapView, and is updated by zoomTo. fitBounds changes the camera zoom without touching
     * this field.
     */
    private float zoom = 16f;

    private Map<String,String> params;

    /**
     * The route endpoints, color and width stay in fields because the walking-route result arrives
     * asynchronously, and onWalkRouteResult draws with whatever values are current at that moment.
     * A setRoute call made before an earlier result arrives changes how that earlier result is
     * drawn.
     */
    private LatLng startPoint;
    private LatLng endPoint;
    private int routeColor;
    private double routeWidth;

    /**
     * The context must be an Activity, or the cast throws ClassCastException. The lifecycle
     * callbacks are registered on the Application, so each one filters for this component's
     * activity.
     */
    public AMapComponent(Context context,Map params){
        mActivity = (Activity)context;
        this.params = params;
        // createMapView reads the params field, so it must be assigned before this call.
        mapView = createMapView(context);
        Application application = mActivity.getApplication();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // The first create is left to onAttachedToWebView, which calls
                // mapView.onCreate(null) itself.
                if(!isFirstTime && activity == mActivity) {
                    mapView.onCreate(savedInstanceState);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if(!isFirstTime && activity == mActivity) {
                    mapView.onResume();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if(activity == mActivity) {
                    mapView.onPause();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                if(activity == mActivity) {
                    mapView.onSaveInstanceState(outState);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if(activity == mActivity) {
                    mapView.onDestroy();
                    // The Application holds this callback, and through it the component and the
                    // activity. Unregistering on destroy releases them.
                    application.unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
    }
    public View getView(){
        return mapView;
    }

    /**
     * 当该组件关联到WebView上时会被调用
     */
    public void onAttachedToWebView(){
        // Creates the view with no saved state, wires the load, click, touch, gesture and camera
        // listeners, and then resumes. isFirstTime is cleared last, so any later create and resume
        // calls are handled by the activity callbacks.
        mapView.onCreate(null);
        mapView.getMap().setOnMapLoadedListener(this);
        mapView.getMap().setOnMarkerClickListener(this);
        mapView.getMap().setOnInfoWindowClickListener(this);
        // A single MapGestureListener instance receives touch, gesture and camera-change events.
        MapGestureListener mapGestureListener = new MapGestureListener(this);
        mapView.getMap().setOnMapTouchListener(mapGestureListener);
        mapView.getMap().setAMapGestureListener(mapGestureListener);
        mapView.getMap().setOnCameraChangeListener(mapGestureListener);
        mapView.onResume();
        isFirstTime = false;
    }
    private TextureMapView createMapView(Context context) {
        // With no parameters the view uses AMap defaults and zoom stays at 16. Otherwise the zoom
        // buttons, initial center and scale come from the parameters.
        if(params == null || params.isEmpty()){
            return new TextureMapView(context);
        }
        AMapOptions options = new AMapOptions();

        boolean zoomEnabled = MapParamParser.isZoomButtonEnabled(params);
        options.zoomControlsEnabled(zoomEnabled);

        LatLng target = MapParamParser.parseLatLng(params);

        // The scale is also kept in the field, so later animateToPoint calls return to it.
        zoom = MapParamParser.getScale(params);

        CameraPosition cameraPosition = new CameraPosition.Builder().target(target).zoom(zoom).build();
        options.camera(cameraPosition);

        return new TextureMapView(context, options);
    }
    /**
     * 平滑移动到某一位置
     * 利用Lng、Lat参数
     * @param point
     */
    public void animateToPoint(LatLng point){

        if(point == null){
            return;
        }

        // Reuses the stored zoom rather than the camera's current zoom. For example, after
        // zoomTo(12), moving to a point animates at 12 even if the user has pinched to another
        // level.
        CameraPosition cameraPosition = new CameraPosition.Builder().target(point).zoom(zoom).build();
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);

        mapView.getMap().animateCamera(cameraUpdate);
    }

    public void zoomTo(float level) {
        // Stored so that later animateToPoint calls keep this level.
        this.zoom = level;
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(level);
        mapView.getMap().animateCamera(cameraUpdate);
    }

    public void clear(){
        // Removes overlays from the map only; markerIds and controlIds keep their entries.
        mapView.getMap().clear();
    }
    /**
     * Points数组
     *
     */
    private void fitBoundsFromParams() {
        // When the parameters give no include points, fitBounds returns without moving the camera.
        List<LatLng> points = MapParamParser.getIncludePoints(params);
        fitBounds(points);
    }

    /**
     * 显示所有的点
     * @param latLngs
     */
    public void fitBounds(List<LatLng> latLngs) {
        if(latLngs == null || latLngs.isEmpty()) {
            return;
        }
        AMap map = mapView.getMap();
        LatLngBounds.Builder builder = LatLngBounds.builder();
        // The bounds grow to enclose every point. A single point gives bounds collapsed onto that
        // point.
        for (LatLng latLng : latLngs) {
            builder.include(latLng);
        }
        LatLngBounds latLngBounds = builder.build();

        // With zero padding, the SDK returns the zoom level (first) and center (second) that fit
        // the northeast and southwest corners in the view. The zoom field is not updated here.
        Pair<Float, LatLng> zoomToSpanLevel = map.calculateZoomToSpanLevel(0, 0, 0, 0,
                latLngBounds.northeast, latLngBounds.southwest);

        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(zoomToSpanLevel.second, zoomToSpanLevel.first);

        map.animateCamera(cameraUpdate, null);

    }

    private void applyMapText() {
        boolean showMapText = MapParamParser.isShowMapText(params);
        mapView.getMap().showMapText(showMapText);
    }

    public void enableMyLocation() {

        // Each call builds a new style and a new listener and replaces the previous ones. The icon
        // comes from the package drawable resources.
        MyLocationStyle myLocationStyle = new MyLocationStyle()
                .myLocationIcon(BitmapDescriptorFactory.fromResource(Resources2.drawable.location_point));
        myLocationStyle.interval(1000);  //设置连续定位模式下的定位间隔，单位为毫秒。
        myLocationStyle.myLocationType(5) ;//定位蓝点的展示模式
        AMap aMap = mapView.getMap();
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。

        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                // Each location update is only logged; nothing else is done with it.
                Log.e(TAG, String.format("location is: %s", location.toString()));
            }
        });
    }
    private void applyMarkers() {
        List<MarkerData> markers = MapParamParser.getMarkers(params);
        addMarkers(markers);
    }

    /**
     * 批量添加Marker标注
     * @param markers
     */
    public void addMarkers(List<MarkerData> markers){
        // Each marker is added only once its icon has loaded. A path starting with "/" is resolved
        // as a local file and decoded by BitmapDecodeTask, and any other path goes to the image
        // service. Markers therefore appear in the order their loads finish, not in list order.
        // The outer try covers only the starting of loads, so a null icon path ends the loop there
        // and the remaining markers are skipped.
        if(markers == null || markers.isEmpty()){
            return;
        }
        try{
            final AMap map = mapView.getMap();
            for (final MarkerData marker : markers) {
                final String id = marker.getId();
                // This title is replaced by the callout title in addMarkerWithIcon when the marker
                // has a callout.
                final MarkerOptions options = new MarkerOptions()
                        .alpha(marker.getAlpha())
                        .anchor(marker.getAnchorX(),marker.getAnchorY())
                        .position(marker.getLatLng())
                        .rotateAngle((float) marker.getRotate())
                        .title(marker.getTitle());
                String iconPath = marker.getIconPath();
                if(iconPath.startsWith("/")){
                    // The path is prefixed with "local" before being resolved. For example,
                    // "/img/pin.png" becomes "local/img/pin.png".
                    String absoluteIconPath = FileManager.getInstance().fetchLocalPath("local" + marker.getIconPath(),
                            AppInstance.ResourceType.image);
                    new BitmapDecodeTask(new BitmapDecodeTask.OnDecodedListener() {
                        @Override
                        public void onDecoded(Bitmap bitmap) {
                            Marker amapMarker = addMarkerWithIcon(marker, bitmap, options, map);
                            if (!TextUtils.isEmpty(id)) {
                                markerIds.put(amapMarker, id); // 记录 marker 对应的 id
                            }
                        }
                    }).execute(absoluteIconPath);
                }else{
                    WMLServiceManager.getService(IWMLImageService.class).loadImage(iconPath, null, new IWMLImageService.ImageListener() {
                        @Override
                        public void onImageFinish(Drawable d) {
                            try {
                                // If the drawable is not a BitmapDrawable, the cast throws and the
                                // inner catch skips only this marker.
                                Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
                                Marker amapMarker = addMarkerWithIcon(marker, bitmap, options, map);
                                if (!TextUtils.isEmpty(id)) {
                                    markerIds.put(amapMarker, id); // 记录 marker 对应的 id
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private Marker addMarkerWithIcon(MarkerData marker, Bitmap bitmap, MarkerOptions options, AMap map) {
        // A positive size is taken in dp and converted to pixels; otherwise the bitmap's own pixel
        // size is kept. For example, width 20 at density 3.0 gives 60 px.
        int width = marker.getWidth() > 0 ? dpToPx(marker.getWidth()) : bitmap.getWidth();
        int height = marker.getHeight() > 0 ? dpToPx(marker.getHeight()) : bitmap.getHeight();
        Bitmap b = Bitmap.createScaledBitmap(bitmap, width, height, false);
        options.icon(BitmapDescriptorFactory.fromBitmap(b));

        CalloutData callout = marker.getCallout();
        if (callout != null) {
            // A callout replaces the title with its own, adds its description as the snippet, and
            // offsets the info window.
            options.setInfoWindowOffset(callout.getOffsetX(), callout.getOffsetY())
                    .snippet(callout.getDesc())
                    .title(callout.getTitle());
        }
        Marker amapMarker = map.addMarker(options);
        if (callout != null) {
            // Markers with a callout open their info window as soon as they are added.
            amapMarker.showInfoWindow();
        }
        return amapMarker;
    }

    private void applyTileOverlays() {
        TileOverlayData tileOverlayData = MapParamParser.getTileOverlay(params);
        addTileOverlay(tileOverlayData);
    }

    /**
     * 添加自定义瓦片图层
     * @param tileOverlayData
     */
    public void addTileOverlay(final TileOverlayData tileOverlayData){
        // A null overlay adds nothing.
        if(tileOverlayData == null){
            return;
        }
        AMap aMap = mapView.getMap();
        Log.d("tileOverlay size", String.format("tileOverlay width: %d, height: %d", tileOverlayData.getTileWidth(), tileOverlayData.getTileHeight()));
        // Sets map text to z-index 2, so whether text draws above or below the overlay depends on
        // the overlay's zIndex from the data.
        aMap.setMapTextZIndex(2);
        aMap.addTileOverlay(new TileOverlayOptions()
                .tileProvider(new UrlTileProvider(
                        tileOverlayData.getTileWidth(),
                        tileOverlayData.getTileHeight()) {
                    @Override
                    public URL getTileUrl(int x, int y, int z) {
                        try {
                            // The tile address is built as base/z/x-y-z.png. For example, x=3,
                            // y=5, z=10 gives "<url>/10/3-5-10.png". A malformed result is logged
                            // and null is returned for that tile.
                            String formatUrl = String.format("%s/%d/%d-%d-%d.png", tileOverlayData.getUrl(), z, x, y, z);
                            Log.d("tileOverlay image url", formatUrl);
                            return new URL(formatUrl);
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                            return null;
                        }
                    }}).zIndex((float) tileOverlayData.getzIndex())
                .diskCacheEnabled(true)
                .diskCacheDir(FileManager.getInstance().getDocumentDirectory() + File.separator + "amap_tile")
                .diskCacheSize(100000)
                .memoryCacheEnabled(true)
                .memCacheSize(100000));
    }

    private void applyControls() {
        List<ControlModel> controls = MapParamParser.getControls(params);
        addControls(controls);
    }
    /**
     * 批量添加Control标注
     * @param controls
     */
    public void addControls(List<ControlModel> controls){
        // Works like addMarkers, but each control has only an icon and a pixel position, with no
        // geographic position or callout. Its id is recorded even when it is empty. A null icon
        // path ends the loop, and the outer catch swallows the error.
        if(controls == null || controls.isEmpty()){
            return;
        }
        try{
            final AMap map = mapView.getMap();
            for (ControlModel control : controls) {

                final String id = control.getId();
                final MarkerOptions options = new MarkerOptions();
                final PixelPosition position = control.getPosition();
                String iconPath = control.getIconPath();

                if (iconPath.startsWith("/")) { // 本地路径
                    String absoluteIconPath = FileManager.getInstance().fetchLocalPath("local" + iconPath,
                            AppInstance.ResourceType.image);
                    new BitmapDecodeTask(new BitmapDecodeTask.OnDecodedListener() {
                        @Override
                        public void onDecoded(Bitmap bitmap) {
                            Marker marker = addMarkerAtPosition(position, options,  bitmap, map);
                            controlIds.put(marker, id); // 记录 control 对应的 id
                        }
                    }).execute(absoluteIconPath);
                }else{ // 网络路径
                    WMLServiceManager.getService(IWMLImageService.class).loadImage(iconPath, null, new IWMLImageService.ImageListener() {
                        @Override
                        public void onImageFinish(Drawable d) {
                           try {
                               Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
                               Marker marker = addMarkerAtPosition(position, options,  bitmap, map);
                               controlIds.put(marker, id); // 记录 control 对应的 id
                           }catch (Exception e){
                               e.printStackTrace();
                           }
                        }
                    });
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private Marker addMarkerAtPosition(PixelPosition position, MarkerOptions options, Bitmap bitmap, AMap map) {
        // Without a position the bitmap keeps its own size and the corner stays at 0,0.
        int width = bitmap.getWidth(); //设置图片宽度
        int height = bitmap.getHeight(); //设置图片高度
        double left = 0; //左上角横坐标
        double bottom = 0; //左上角纵坐标
        if(position != null){
            if (position.getWidth() > 0) {
                width = dpToPx(position.getWidth()); //设置图片宽度
            }
            if (position.getHeight() > 0) {
                height = dpToPx(position.getHeight());
            }
            // The offset is the view's own left and top plus the position's left and top. This sum
            // is then passed through dpToPx.
            left = mapView.getLeft() + position.getLeft();
            bottom = mapView.getTop() + position.getTop();
        }
        // Control markers are made draggable.
        options.draggable(true)
                .icon(BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(bitmap, width, height, false)));
        Marker marker = map.addMarker(options);
        // Pins the marker to screen pixels rather than a coordinate. For example, at density 2
        // with the view at 0,0, left 10 and top 20 give pixels 20,40.
        marker.setPositionByPixels(dpToPx(left), dpToPx(bottom));
        return marker;
    }


    private void applyPolygons() {
        List<PolygonData> polygons = MapParamParser.getPolygons(params);
        addPolygons(polygons);
    }

    public void addPolygons(List<PolygonData> polygons){
        // The try wraps the whole loop, so one bad polygon, such as one with a null point list,
        // stops the polygons after it as well.
        try{
            if(polygons == null || polygons.isEmpty()){
                return;
            }
            for (PolygonData polygon : polygons) {
                PolygonOptions options = new PolygonOptions();
                for (GeoPoint geoPoint : polygon.getPoints()) {
                    options.add(geoPoint.toLatLng());
                }
                // Color strings that are empty or invalid become opaque white via ColorUtils; the
                // stroke width is given in dp.
                options.strokeColor(ColorUtils.parseColor(polygon.getColor()));
                options.fillColor(ColorUtils.parseColor(polygon.getFillColor()));
                options.strokeWidth(dpToPx(polygon.getWidth()));
                mapView.getMap().addPolygon(options);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void applyPolylines() {
        List<PolylineData> polylines = MapParamParser.getPolylines(params);
        addPolylines(polylines);
    }
    /**
     * 批量添加多段线
     *
     * @param polylines
     */
    public void addPolylines(List<PolylineData> polylines){
        // Unlike addPolygons, nothing here is caught, so an exception from the data propagates to
        // the caller.
        if(polylines == null || polylines.isEmpty()){
            return;
        }
        AMap map = mapView.getMap();
        for (PolylineData polyline : polylines) {
            PolylineOptions options = new PolylineOptions();
            for (GeoPoint geoPoint : polyline.getPoints()) {
                options.add(geoPoint.toLatLng());
            }
            options.color(ColorUtils.parseColor(polyline.getColor()));
            options.width(dpToPx(polyline.getWidth()));
            options.setDottedLine(polyline.isDottedLine());
            map.addPolyline(options);
        }
    }
    private void applyCircles() {
        List<CircleData> circles = MapParamParser.getCircles(params);
        addCircles(circles);
    }

    /**
     * 批量添加普通圆
     * @param circles
     */
    public void addCircles(List<CircleData> circles){
        if(circles == null || circles.isEmpty()){
            return;
        }
        AMap map = mapView.getMap();
        for (CircleData circle : circles) {
            // The radius goes through dpToPx just like the stroke width. For example, 100 at
            // density 2 becomes 200.
            map.addCircle(new CircleOptions()
                    .center(circle.getCenter())
                    .strokeColor(ColorUtils.parseColor(circle.getColor()))
                    .fillColor(ColorUtils.parseColor(circle.getFillColor()))
                    .radius(dpToPx(circle.getRadius()))
                    .strokeWidth(dpToPx(circle.getStrokeWidth())));
        }
    }
    private void applyRouteParams() {
        // All four route fields are overwritten even when an endpoint is missing. A search starts
        // only when both endpoints are present.
        startPoint = MapParamParser.getRouteStart(params);
        endPoint = MapParamParser.getRouteEnd(params);
        routeColor = MapParamParser.getRouteColor(params);
        routeWidth = MapParamParser.getRouteWidth(params);
        if (startPoint == null || endPoint == null) {
            return;
        }
        searchWalkRoute();
    }

    public void setRoute(LatLng startPoint,LatLng endPoint,int routeColor,double routeWidth){
            // There is no null check here. A null endpoint throws inside the try in
            // searchWalkRoute, which logs it, so no search is made.
            this.startPoint = startPoint;
            this.endPoint = endPoint;
            this.routeColor = routeColor;
            this.routeWidth = routeWidth;
            searchWalkRoute();
    }
    private void searchWalkRoute(){
        try {
            // A new RouteSearch and listener are created for each request. The result is delivered
            // asynchronously.
            RouteSearch routeSearch = new RouteSearch(mActivity);
            routeSearch.setRouteSearchListener(new RouteSearchListener(this));
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                    new LatLonPoint(startPoint.latitude, startPoint.longitude),
                    new LatLonPoint(endPoint.latitude, endPoint.longitude));
            RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo);
            routeSearch.calculateWalkRouteAsyn(query);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Only when rCode is 1000, and only if both endpoints are still set, one polyline is built and
     * added. It runs from the start point, through every polyline point of every step of every
     * path, to the end point. Several returned paths are therefore joined into one line. The width
     * is converted from dp; the color int is used as is.
     */
    public void onWalkRouteResult(WalkRouteResult result, int rCode) {
        if (rCode == 1000) { // 1000 表示路径规划成功
            if (startPoint != null && endPoint != null) {
                // 1. 组织地图 line 参数
                List<LatLng> routeParams = new ArrayList<>();
                // 起始点
                if (startPoint != null) {
                    routeParams.add(startPoint);
                }
                // 中间点
                if (result != null && result.getPaths() != null && !result.getPaths().isEmpty()) {
                    for (WalkPath walkPath : result.getPaths()) {
                        for (WalkStep step : walkPath.getSteps()) {
                            for (LatLonPoint point : step.getPolyline()) {
                                routeParams.add(new LatLng(point.getLatitude(), point.getLongitude()));
                            }
                        }
                    }
                }
                // 终点
                if (endPoint != null) {
                    routeParams.add(endPoint);
                }
                if (!routeParams.isEmpty()) {
                    // 2. 调用 amap addPolyline 添加路线
                    if (mapView != null) {
                        AMap map = mapView.getMap();
                        if (map != null) {
                            map.addPolyline(new PolylineOptions()
                                    .addAll(routeParams)
                                    .width(dpToPx(routeWidth))
                                    .color(routeColor));
                        }
                    }
                }
            }
        }
    }

    public void setEventFirer(MapEventFirer eventFirer) {
        this.eventFirer = eventFirer;
    }

    private int dpToPx(double dp) {
        // Adding 0.5 before truncation rounds positive results to the nearest pixel. For example,
        // 10 dp at density 2.75 gives 27.5 + 0.5, which truncates to 28.
        double density = mActivity.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5);
    }

    /**
     * 屏幕坐标转换成经纬度坐标
     * @param point
     * @return
     */
    private LatLng screenToLatLng(Point point){
        // The point is in the view's own pixel coordinates.
        return mapView.getMap().getProjection().fromScreenLocation(point);
    }
    /**
     * 按当前参数刷新组件
     */
    public void refresh() {
        // params must be non-null here, because applyParams copies it with the HashMap
        // constructor.
        applyParams(params);
    }

    /**
     * 更新参数
     * @param params
     */
    public void applyParams(Map<String, String> params) {
        // Copies the parameters so that later changes to the caller's map do not affect the stored
        // ones. The map is then cleared so the redraw starts empty.
        this.params = new HashMap<>(params);
        AMap map = mapView.getMap();
        map.clear();
        applyMapText();

        if (MapParamParser.isShowLocation(this.params)) {
            enableMyLocation();
        }
        // The adapter is set before markers are added, and their info windows are drawn through
        // it.
        map.setInfoWindowAdapter(new MapInfoWindowAdapter(mActivity));
        applyMarkers();
        applyControls();
        applyPolygons();
        applyPolylines();
        applyCircles();
        applyTileOverlays();
        // When the parameters lack either route endpoint, the route fields keep their previous
        // values.
        if (MapParamParser.getRouteStart(this.params) != null && MapParamParser.getRouteEnd(this.params) != null) {
            applyRouteParams();
        }
        // Runs last, animating the camera to cover the include points.
        fitBoundsFromParams();
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Only markers with a recorded id fire an event. The payload is the MarkerEvent JSON plus
        // eventType "onCalloutTap" and the bridge id.
        if(eventFirer == null){
            return;
        }
        String id = markerIds.get(marker);
        if (!TextUtils.isEmpty(id)) {

            MarkerEvent markerEvent = new MarkerEvent();
            markerEvent.setId(id);
            JSONObject jsonObject = (JSONObject) JSON.toJSON(markerEvent);
            jsonObject.put("eventType", "onCalloutTap");
            jsonObject.put("bridgeId", MapParamParser.getBridgeId(params));

            eventFirer.fire(jsonObject.toJSONString());
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Marker ids are checked first and control ids second; the event types are "onMarkerTap"
        // and "onControlTap".
        if(eventFirer != null){
            String id = markerIds.get(marker);
            if (!TextUtils.isEmpty(id)) {

                MarkerEvent markerEvent = new MarkerEvent();
                markerEvent.setId(id);
                JSONObject jsonObject = (JSONObject) JSON.toJSON(markerEvent);
                jsonObject.put("eventType", "onMarkerTap");
                jsonObject.put("bridgeId", MapParamParser.getBridgeId(params));

                eventFirer.fire(jsonObject.toJSONString());
            }else{
                String controlId = controlIds.get(marker);
                if (!TextUtils.isEmpty(controlId)) {

                    MarkerEvent markerEvent = new MarkerEvent();
                    markerEvent.setId(controlId);
                    JSONObject jsonObject = (JSONObject) JSON.toJSON(markerEvent);
                    jsonObject.put("eventType", "onControlTap");
                    jsonObject.put("bridgeId", MapParamParser.getBridgeId(params));

                    eventFirer.fire(jsonObject.toJSONString());
                }
            }
        }
        // Returning true consumes every click, even when nothing was fired, so the SDK's default
        // marker-click handling does not run.
        return true;
    }
    public void fireRegionChange() {
        if (eventFirer != null) {
            // Sends the coordinate under the view's center. For example, a 1080×1920 view converts
            // the point (540, 960).
            Point point = new Point(mapView.getWidth() / 2, mapView.getHeight() / 2);
            JSONObject jsonObject = (JSONObject) JSON.toJSON(GeoPoint.fromLatLng(screenToLatLng(point)));
            jsonObject.put("eventType", "onRegionChange");
            jsonObject.put("bridgeId", MapParamParser.getBridgeId(params));
            eventFirer.fire(jsonObject.toJSONString());
        }
    }

    @Override
    public void onMapLoaded() {
        // Reports map load as an event whose payload holds only eventType "onTap" and the bridge
        // id.
        if (eventFirer != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("eventType", "onTap");
            jsonObject.put("bridgeId", MapParamParser.getBridgeId(params));
            eventFirer.fire(jsonObject.toJSONString());
        }
    }


    public Context getContext() {
        return mActivity;
    }

    public void onDestroy(){
        // Only the id tables are emptied; the map view itself is destroyed through the activity
        // callback.
        if(markerIds !=  null){
            markerIds.clear();
        }
        if(controlIds !=  null){
            controlIds.clear();
        }
    }

}
