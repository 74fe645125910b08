/*
 * Exposes device features to page scripts through bridge calls: a device info object, vibration,
 * beeping, and subscriptions to shake, gravity and blow events. Subscriptions are kept as sets of
 * callbacks; sensor listeners and the blow sensor push each event to every callback in the
 * matching set. Sensors are registered on a listen call with isOn true, unregistered on onPause
 * and re-registered on onResume while their set is non-empty, so a paused page keeps its
 * subscribers. Blow events reach handleMessage through a main-looper handler given to the blow
 * sensor.
 */
package com.taobao.qianniu.qap.bridge.api;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.taobao.windvane.jsbridge.api.BlowSensor;

import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.bridge.BridgePlugin;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.QAPPluginAnno;
import com.taobao.qianniu.qap.QAPContext;
import com.taobao.qianniu.qap.utils.QapLogUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Implements Handler.Callback so that the handler built in the constructor routes the blow
 * sensor's messages into handleMessage.
 */
public class QAPDeviceApi extends BridgePlugin implements Handler.Callback {


    private Vibrator vibrator;
    /**
     * Fetched lazily by the first listenShake or listenGyro call and then shared by both
     * listeners.
     */
    private SensorManager   mSensorManager;
    private BlowSensor      blowSensor;
    /**
     * Minimum gap in milliseconds between shake checks; each listenShake call overwrites it, so
     * the last caller's frequency applies to every shake subscriber.
     */
    private long            vibratorFrequency;
    /**
     * Minimum gap in milliseconds between gravity reports, shared by every gravity subscriber in
     * the same way.
     */
    private long            gyroFrequency;

    /**
     * Sets hold one entry per distinct callback object, so listening twice with the same callback
     * still yields one notification per event.
     */
    private Set<CallbackContext> shakeCallback = new HashSet<>();
    private Set<CallbackContext> blowCallback = new HashSet<>();
    private Set<CallbackContext> gyroCallback = new HashSet<>();

    private Handler         handler;


    public QAPDeviceApi() {
        super();
        // Bound to the main looper, so handleMessage and the blow callbacks run on the UI thread.
        handler = new Handler(Looper.getMainLooper(), this);
    }

    /**
     * Builds a fresh object on each call; type, serial and uuid are always empty, manufacturer
     * carries Build.BRAND, and ttid comes from the page config.
     */
    protected JSONObject getInfoObj(){
        JSONObject data = new JSONObject();
        data.put("type", "");
        data.put("model", Build.MODEL);
        data.put("manufacturer", Build.BRAND);
        data.put("serial", "");
        data.put("uuid", "");
        data.put("ttid",  QAPContext.getInstance().getPageConfig().getTtid());
        // True when the build fingerprint contains "generic", for example a fingerprint beginning
        // "generic/sdk".
        data.put("simulator",  Build.FINGERPRINT.contains("generic"));
        return data;
    }

    /**
     * Delivers the info both ways: through onRequest on the callback and as the returned result.
     */
    @QAPPluginAnno(runOnUIThread = false)
    public Object getInfo(String params, final CallbackContext callbackContext) {
        BridgeResult result = new BridgeResult();
        JSONObject data = getInfoObj();
        result.setData(data);
        callbackContext.onRequest(result);
        return result.getResult();
    }

    /**
     * Same data as getInfo but with no callback, only the returned value.
     */
    @QAPPluginAnno(runOnUIThread = false)
    public Object getInfoSync(String params) {
        BridgeResult result = new BridgeResult();
        JSONObject data = getInfoObj();
        result.setData(data);
        return result.getResult();
    }


    @QAPPluginAnno
    public void vibrate(String params, final CallbackContext callbackContext) {
        BridgeResult result = new BridgeResult();
        JSONObject param = JSONObject.parseObject(params);
        // A missing key yields 0 here, which the check below turns into the 350 ms default.
        int duration = param.getIntValue("duration");
        if(duration <= 0){
            duration = 350;
        }
        // The vibrator service is looked up once and cached for later calls.
        if (vibrator == null) {
            vibrator = (Vibrator) getRealContext().getSystemService(Context.VIBRATOR_SERVICE);
        }
        vibrator.vibrate(duration);
        if(getPageContext() != null) {
            QapLogUtils.debug(getPageContext().getPluginId(), "vibrate: start ...");
        }
        callbackContext.onRequest(result);
    }


    @QAPPluginAnno
    public void beep(String params, final CallbackContext callbackContext) {
        BridgeResult result = new BridgeResult();
        JSONObject param = JSONObject.parseObject(params);
        // A count of 0 or below skips the loop, so no tone plays, but the generator is still
        // created and released.
        final int count = param.getIntValue("count");
        // Tones play on a separate thread because each one is followed by a sleep; the callback
        // below fires at once without waiting for them.
        new Thread(){
            public void run() {
                ToneGenerator tn = new ToneGenerator(AudioManager.STREAM_SYSTEM, 100);
                for(int i = 0; i < count; i ++) {
                    tn.startTone(ToneGenerator.TONE_PROP_BEEP);
                    try {
                        // Spacing between tones, so a count of 3 keeps the thread busy for about
                        // 1.5 seconds.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                tn.stopTone();
                tn.release();
            };
        }.start();

        callbackContext.onRequest(result);
    }


    /**
     * Detects shakes from accelerometer samples by comparing each accepted sample with the
     * previous accepted one.
     */
    private SensorEventListener shakeListener = new SensorEventListener() {

        // Starts at 0, so the first sample always passes the time gate.
        private long mLastUpdateTime;
        private float mLastX;
        private float mLastY;
        private float mLastZ;

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                //现在检测时间
                long currentUpdateTime = System.currentTimeMillis();
                //两次检测的时间间隔
                long timeInterval = currentUpdateTime - mLastUpdateTime;
                //判断是否达到了检测时间间隔
                if (timeInterval < vibratorFrequency) return;
                //现在的时间变成last时间
                mLastUpdateTime = currentUpdateTime;
                //获得x,y,z坐标
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];
                //获得x,y,z的变化值
                float deltaX = x - mLastX;
                float deltaY = y - mLastY;
                float deltaZ = z - mLastZ;
                // Fires when the change vector is longer than 10; e.g. a last reading of (1, 1,
                // 9.8) and a new one of (9, 1, 2) gives deltas (8, 0, -7.8) and a length of about
                // 11.17.
                if (Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) > 10) {
                    // Requires every previous component to be non-zero, so the first sample after
                    // the listener starts, when the last values are still 0, never counts as a
                    // shake.
                    if(Math.abs(mLastX) > 0 && Math.abs(mLastY) > 0 && Math.abs(mLastZ) > 0) {
                        for(CallbackContext callbackContext : shakeCallback) {
                            BridgeResult result = new BridgeResult();
                            callbackContext.onFinish(result);
                        }
                    }
                }
                //将现在的坐标变成last坐标
                mLastX = x;
                // Stored even when no shake fired, so each comparison is against the last sample
                // that passed the time gate.
                mLastY = y;
                mLastZ = z;
            }
        }
    };


    @QAPPluginAnno
    public void listenShake(String params, final CallbackContext callbackContext) {
        JSONObject param = JSONObject.parseObject(params);
        boolean isOn = param.getBooleanValue("isOn");
        // Read before the isOn check, so even a call that turns listening off resets the shared
        // frequency.
        vibratorFrequency = param.getLongValue("frequency");
        if(vibratorFrequency <= 0){
            vibratorFrequency = 500;
        }
        if(isOn) {
            if (mSensorManager == null) {
                mSensorManager = (SensorManager) getRealContext().getSystemService(Context.SENSOR_SERVICE);
            }
            // With no sensor service the caller gets onResponse and is not subscribed.
            if(mSensorManager == null){
                callbackContext.onResponse(new BridgeResult());
                return;
            }
            // Registering again when the listener is already active does not duplicate events,
            // since the same listener object is reused.
            shakeCallback.add(callbackContext);
            mSensorManager.registerListener(shakeListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
        }else{
            if(mSensorManager != null) {
                mSensorManager.unregisterListener(shakeListener);
            }
            // Each call brings its own callback, and the listener is off for every subscriber.
            shakeCallback.clear();
            callbackContext.onRequest(new BridgeResult());
        }
    }


    @Override
    public void onDestroy() {
        // Only the blow sensor is stopped here; sensor listeners are left to onPause.
        if(blowSensor != null) {
            blowSensor.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registers only sensors that still have subscribers, undoing the unregistering done in
        // onPause.
        if(mSensorManager != null) {
            if(shakeCallback.size() > 0) {
                mSensorManager.registerListener(shakeListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
            }
            if( gyroCallback.size() > 0){
                mSensorManager.registerListener(gyroListener, mSensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY), SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
        if(blowCallback.size() > 0 && blowSensor != null) {
            blowSensor.start();
        }
    }

    @Override
    public void onPause() {
        // Listeners are removed but the callback sets are kept, so onResume can restore them.
        if(mSensorManager != null){
            mSensorManager.unregisterListener(shakeListener);
            mSensorManager.unregisterListener(gyroListener);
        }
        if(blowSensor != null) {
            blowSensor.stop();
        }
        super.onPause();
    }



    /**
     * Reports gravity sensor readings, throttled by gyroFrequency, to every subscriber in
     * gyroCallback.
     */
    private SensorEventListener gyroListener = new SensorEventListener() {

        // Starts at 0, so the first event after creation is always reported.
        private long currentTime = 0;

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (Sensor.TYPE_GRAVITY == event.sensor.getType()) {
                // With the default 100 ms, events closer than 100 ms to the last report are
                // dropped.
                if (gyroFrequency <= System.currentTimeMillis() - currentTime) {
                    // Each axis is negated and divided by 10; a reading of 9.8 on an axis becomes
                    // -0.98.
                    float xValue = -event.values[0]/(float)10.0;
                    float yValue = -event.values[1]/(float)10.0;
                    float zValue = -event.values[2]/(float)10.0;
                    JSONObject gyroData = new JSONObject();
                    gyroData.put("x", xValue);
                    gyroData.put("y", yValue);
                    gyroData.put("z", zValue);
                    BridgeResult result = new BridgeResult();
                    result.setData(gyroData);
                    for (CallbackContext callbackContext : gyroCallback) {
                        // Every subscriber gets the same result object for this event.
                        callbackContext.onFinish(result);
                    }
                    currentTime = System.currentTimeMillis();
                }
            }
        }
    };


    @QAPPluginAnno
    public void listenGyro(String params, final CallbackContext callbackContext) {
        JSONObject param = JSONObject.parseObject(params);
        boolean isOn = param.getBooleanValue("isOn");
        // Defaults to 100 ms when missing or not positive; like the shake frequency it is
        // overwritten on each call.
        gyroFrequency = param.getLongValue("frequency");
        if(gyroFrequency <= 0){
            gyroFrequency = 100;
        }
        if(isOn) {
            if (mSensorManager == null) {
                mSensorManager = (SensorManager) getRealContext().getSystemService(Context.SENSOR_SERVICE);
            }
            if(mSensorManager == null){
                callbackContext.onResponse(new BridgeResult());
                return;
            }
            gyroCallback.add(callbackContext);
            mSensorManager.registerListener(gyroListener, mSensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY), SensorManager.SENSOR_DELAY_GAME);
        }else{
            if(mSensorManager != null) {
                mSensorManager.unregisterListener(gyroListener);
            }
            // Each call brings its own callback, and the listener is off for every subscriber.
            gyroCallback.clear();
            callbackContext.onRequest(new BridgeResult());
        }
    }



    /** 吹气**/
    @QAPPluginAnno
    public void listenBlow(String params, final CallbackContext callbackContext) {
        JSONObject param = JSONObject.parseObject(params);
        boolean isOn = param.getBooleanValue("isOn");
        if(isOn) {
            // Any running sensor is stopped and replaced by a new one bound to the same handler,
            // while earlier subscribers stay in the set.
            if (blowSensor != null) {
                blowSensor.stop();
            }
            blowCallback.add(callbackContext);
            blowSensor = new BlowSensor(handler);
            blowSensor.start();
        }else{
            // Turning off stops the shared sensor outright, while only this caller's callback
            // leaves the set.
            if (blowSensor != null) {
                blowSensor.stop();
                blowSensor = null;
            }
            blowCallback.remove(callbackContext);
            callbackContext.onRequest(new BridgeResult());
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Messages come from the blow sensor through the handler; codes 4101 and 4102 map to
        // onFinish and onResponse on each blow subscriber.
        switch (msg.what) {
            case 4101:
                // Drops this message once the plugin is no longer alive, but still reports it as
                // handled.
                if(!isAlive) {
                    return true;
                }
                for(CallbackContext callbackContext : blowCallback) {
                    BridgeResult result = new BridgeResult();
                    callbackContext.onFinish(result);
                }
                return true;
            case 4102:
                for(CallbackContext callbackContext : blowCallback) {
                    BridgeResult result = new BridgeResult();
                    callbackContext.onResponse(result);
                }
                return true;
            default:
                break;
        }

        // Any other code is left unhandled, so the handler may process it by its own means.
        return false;
    }
}
