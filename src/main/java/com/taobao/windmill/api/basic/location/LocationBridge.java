/*
 * Answers a JavaScript request for the device location with one AMap fix, after making sure the
 * location permissions are held. The static flag sPermissionChecked is shared by every instance,
 * so once permissions were found granted or not needed, later calls go straight to getLocation.
 * Missing permissions are requested through reflection on the context. The answer arrives later as
 * a local broadcast handled by PermissionReceiver, which then continues the same request. Each fix
 * attempt is bracketed by start and end local broadcasts and ends with success or a failure on the
 * invoke context.
 */
package com.taobao.windmill.api.basic.location;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.taobao.windmill.module.base.BridgeModule;
import com.taobao.windmill.module.base.BridgeResult;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.rt.util.WMLEnv;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class LocationBridge extends BridgeModule {

    /**
     * Options key in WMLEnv whose value becomes the AMap API key when the class loads.
     */
    public static final String KEY_LOCATION_APP_KEY = "locationKey";
    /**
     * Tags the permission request; PermissionReceiver ignores results carrying any other request
     * code.
     */
    private static final int REQUEST_COMMON_LOCATION_PERMISSION_CODE = 19;
    private static final String TAG = "LocationBridge";
    /**
     * On devices that apply runtime permissions, every one of these must be granted before a fix
     * is taken.
     */
    protected static String[] sRequirePermissions;
    private static LocationManager sLocationManager;
    /**
     * Static, so once set it holds for the whole process; after the static initializer, the shown
     * code only ever sets it to true.
     */
    private static boolean sPermissionChecked;

    static {
        // Runs once at class load; a missing key is only logged and the class still loads.
        if (TextUtils.isEmpty((String)WMLEnv.getOptions().get(KEY_LOCATION_APP_KEY))) {
            Log.e(TAG, "Warning: Location key should't be null.");
        } else {
            AMapLocationClient.setApiKey((String) WMLEnv.getOptions().get(KEY_LOCATION_APP_KEY));
        }

        sRequirePermissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,//定位权限
                Manifest.permission.ACCESS_FINE_LOCATION,//精确定位权限
                Manifest.permission.WRITE_EXTERNAL_STORAGE,//SD卡写入权限
                Manifest.permission.READ_EXTERNAL_STORAGE,//SD卡读权限
                Manifest.permission.READ_PHONE_STATE,//读取电话权限
        };
        sPermissionChecked = false;
    }

    /**
     * 获取定位
     */
    @SuppressWarnings("rawtypes")
    @JSBridgeMethod(uiThread = true)
    public void getLocation(JSONObject param, final JSInvokeContext invokeContext) {
        // Any exception thrown from either path ends the call as NOT_SUPPORTED.
        try {
            if (sPermissionChecked) {
                getLocation(invokeContext);
            } else {
                checkPermission(invokeContext);
            }
        } catch (Exception e) {
            invokeContext.finish(BridgeResult.NOT_SUPPORTED);
        }
    }

    @SuppressWarnings("all")
    private static AMapLocationClientOption getOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setGpsFirst(false);
        option.setHttpTimeOut(10 * 1000);
        option.setNeedAddress(true);
        option.setOnceLocation(true);
        option.setOnceLocationLatest(false);
        // This setter is static, so the protocol is set on the option class rather than on this
        // instance.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置定位协议
        option.setSensorEnable(false);
        option.setWifiScan(true);
        option.setLocationCacheEnable(false);
        return option;
    }

    private void checkPermission(final JSInvokeContext invokeContext) {
        try {
            Context context = invokeContext.getContext();
            // Stays 0 below Android 6.0, and that device check already selects the no-request
            // branch.
            int target = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                target = context.getApplicationInfo().targetSdkVersion;//获取应用的Target版本
            }
            // Runtime permissions are requested only when both the device and the app's target are
            // at API 23 or higher. For example, a device at API 29 with target 22 starts the fix
            // at once.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                    target < Build.VERSION_CODES.M) {//系统及Target版本均不低于23时才进行权限的申请
                //开始定位
                sPermissionChecked = true;
                getLocation(invokeContext);
            } else {
                if (!sPermissionChecked) {
                    // On API 28 and above, a disabled location service ends the call with
                    // NO_PERMISSION before any permission is requested; isLocationEnabled is
                    // looked up reflectively.
                    if (Build.VERSION.SDK_INT >= 28) {
                        if (sLocationManager == null) {
                            sLocationManager = (LocationManager) invokeContext.getContext().getSystemService(Context.LOCATION_SERVICE);
                        }
                        Method locationEnabledMethod = sLocationManager.getClass().getDeclaredMethod("isLocationEnabled");
                        boolean locationIsEnabled = (boolean) locationEnabledMethod.invoke(sLocationManager);
                        if (!locationIsEnabled) {
                            invokeContext.finish(BridgeResult.NO_PERMISSION, "请打开定位服务");
                            return;
                        }
                    }
                    List<String> mPermissionList = new ArrayList<>();
                    for (String permission : sRequirePermissions) {
                        //如果没有权限 将权限加入到列表中
                        int result = (Integer)context.getClass().getMethod("checkSelfPermission", String.class).invoke(context, permission);
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            mPermissionList.add(permission);
                        }
                    }
                    // Only the missing permissions are requested, and the invoke context stays
                    // open until the receiver sees the result.
                    if (mPermissionList.size() > 0) {
                        //存在未允许的权限
                        String[] permissions = mPermissionList.toArray(new String[mPermissionList.size()]);
                        context.getClass().getMethod("requestPermissions", String[].class, int.class)
                                .invoke(context, permissions, REQUEST_COMMON_LOCATION_PERMISSION_CODE);
                        // A new receiver is registered for each request and listens for the local
                        // action actionRequestPermissionsResult.
                        LocalBroadcastManager.getInstance(context).registerReceiver(new PermissionReceiver(invokeContext),
                                new IntentFilter("actionRequestPermissionsResult"));
                    } else {
                        //开始定位
                        sPermissionChecked = true;
                        getLocation(invokeContext);
                    }
                }
            }
        } catch (Exception e) {
            // Failures here are logged and reported to the invoke context as not supported.
            Log.e(TAG, "checkPermission e:", e);
            invokeContext.finish(BridgeResult.NOT_SUPPORTED);
        }
    }

    /**
     * Carries the pending invoke context from checkPermission to the moment the permission result
     * broadcast arrives.
     */
    private static class PermissionReceiver extends BroadcastReceiver {
        final JSInvokeContext invokeContext;
        private static final String TAG = "LocalPermissionReceiver";

        PermissionReceiver(JSInvokeContext invokeContext) {
            this.invokeContext = invokeContext;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A broadcast without requestCode reads as 0, so it is ignored and the receiver
                // stays registered.
                int requestCode = intent.getIntExtra("requestCode", 0);
                int[] grantResults = intent.getIntArrayExtra("grantResults");
                if (requestCode == REQUEST_COMMON_LOCATION_PERMISSION_CODE) {
                    // Only a result for this request code removes this receiver.
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                    // Every entry must be granted. The first entry is checked, then all of them,
                    // so results of granted followed by denied still lead to noPermission.
                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        for (int grantResult : grantResults) {
                            if (grantResult != PackageManager.PERMISSION_GRANTED) {//权限请求失败
                                noPermission();
                                return;
                            }
                        }
                        //开始定位
                        sPermissionChecked = true;
                        getLocation(invokeContext);
                    } else {
                        //权限请求失败
                        noPermission();
                    }
                }
            } catch (Exception e) {
                // Exceptions while handling the result are logged and not rethrown.
                Log.e(TAG, "onReceive e:", e);
            }
        }

        private void noPermission() {
            invokeContext.finish(BridgeResult.NO_PERMISSION);
        }
    }

    /**
     * Builds a fresh client for each request. The listener handles the first callback, then stops
     * and destroys that client in finally, even if handling throws.
     */
    private static void getLocation(final JSInvokeContext invokeContext) {
        //开始定位
        sendStartMsg(invokeContext);
        final AMapLocationClient locationClient = new AMapLocationClient(invokeContext.getContext());
        locationClient.setLocationOption(getOption());
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                try {
                    dealLocationData(aMapLocation, invokeContext);
                } finally {
                    locationClient.stopLocation();
                    locationClient.onDestroy();
                }
            }
        });
        locationClient.startLocation();
    }

    private static void dealLocationData(AMapLocation location, JSInvokeContext invokeContext) {
        // Success needs a non-null location with error code 0; every outcome sends the end
        // broadcast before finishing the invoke context.
        JSONObject obj = new JSONObject();
        //定位成功回调信息，设置相关消息
        if (location != null && location.getErrorCode() == 0) {
            // 经纬度均接近零时视为定位异常
            Double locationLongitude = Double.valueOf(location.getLongitude());
            Double locationLatitude = Double.valueOf(location.getLatitude());
            // Both coordinates inside the open range (-0.000001, 0.000001), for example 0.0000004
            // and -0.0000002, count as a failed fix and end with EXCEPTION.
            if (locationLongitude > -0.000001 && locationLongitude < 0.000001 && locationLatitude > -0.000001 && locationLatitude < 0.000001) {
                sendEndMsg(invokeContext);
                obj.put("msg", "getLocation: longitude and latitude is zero.");
                invokeContext.finish(BridgeResult.EXCEPTION, obj);
                return;
            }
            sendEndMsg(invokeContext);
            JSONObject coords = new JSONObject();
            JSONObject address = new JSONObject();
            coords.put("longitude", location.getLongitude());
            coords.put("latitude", location.getLatitude());
            // Accuracy is sent as a string, while longitude and latitude stay numbers.
            coords.put("accuracy", Float.toString(location.getAccuracy()));
            obj.put("coords", coords);
            address.put("country", location.getCountry());
            address.put("province", location.getProvince());
            address.put("city", location.getCity());
            address.put("cityCode", location.getCityCode());
            // areaCode is read from getAdCode, and area from getDistrict.
            address.put("areaCode", location.getAdCode());
            address.put("area", location.getDistrict());
            address.put("addressLine", location.getAddress());
            obj.put("address", address);
            invokeContext.success(obj);
        } else {
            // 如果定位失败调用
            sendEndMsg(invokeContext);
            // A null location and a nonzero error code get different messages; only the second
            // includes the code.
            if (location == null) {
                obj.put("msg", "location == null");
            } else {
                obj.put("msg", "fail to location, errCode=[" + location.getErrorCode() + "]");
            }
            invokeContext.finish(BridgeResult.EXCEPTION, obj);
        }
    }

    /**
     * Local broadcasts reach only receivers registered in this app's process. The start message
     * goes out before the client starts, and the end message in every branch of dealLocationData.
     */
    private static void sendStartMsg(JSInvokeContext invokeContext) {
        Intent intent = new Intent();
        intent.setAction("location_broadcast_start");
        LocalBroadcastManager.getInstance(invokeContext.getContext()).sendBroadcast(intent);
    }

    private static void sendEndMsg(JSInvokeContext invokeContext) {
        Intent intent = new Intent();
        intent.setAction("location_broadcast_end");
        LocalBroadcastManager.getInstance(invokeContext.getContext()).sendBroadcast(intent);
    }

}
