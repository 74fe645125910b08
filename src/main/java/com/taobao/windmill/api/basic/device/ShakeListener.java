/*
 * Turns accelerometer readings into shake callbacks. Setting a listener registers this object with
 * the SensorManager at game rate; stop clears the listener and unregisters it. Every reading whose
 * magnitude, after gravity is taken off z, exceeds the threshold fires onShake, so one shake can
 * fire several times.
 */
package com.taobao.windmill.api.basic.device;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reports a shake of the device (accelerometer beyond a threshold) once a listener is set.
 */
public class ShakeListener implements SensorEventListener {
    /**
     * In m/s², compared with the magnitude of a reading after gravity is subtracted from z.
     */
    private static final float THRESHOLD = 15f;

    public interface OnShakeListener {
        void onShake();
    }

    private final SensorManager sensorManager;
    private OnShakeListener listener;

    public ShakeListener(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnShakeListener(OnShakeListener listener) {
        this.listener = listener;
        if (sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                // Without a sensor service or an accelerometer the listener is stored but never
                // called.
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    public void stop() {
        listener = null;
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        // Gravity is removed from z only: a device lying flat at rest reads about (0, 0, 9.81) and
        // gives 0; held upright it reads about (0, 9.81, 0), a magnitude near 13.9, still under
        // 15.
        float z = event.values[2] - SensorManager.GRAVITY_EARTH;
        if (listener != null && Math.sqrt(x * x + y * y + z * z) > THRESHOLD) {
            listener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
