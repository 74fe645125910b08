/*
 * Turns accelerometer and magnetic-field events into a compass heading in degrees. Each event
 * updates the latest sample for its sensor type, then both latest samples are combined through a
 * rotation matrix and the result is passed to the registered callback.
 */
package com.taobao.windmill.api.basic.compass;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class DirectionListener implements SensorEventListener {
  private static final String TAG = "DirectionSensorEventLis";
  private OnDirectionChangeListener directionListener;
  /**
   * Latest samples; each starts as three zeros until its sensor first reports.
   */
  private float[] accelerometerValues = new float[3];
  private float[] geomagneticValues = new float[3];

  public void setOnDirectionChangeListener(OnDirectionChangeListener directionListener) {
    this.directionListener = directionListener;
  }

  @Override public void onSensorChanged(SensorEvent event) {
    if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
      accelerometerValues = event.values;
    }
    if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
      geomagneticValues = event.values;
    }
    // Every event of either sensor type recomputes the heading from the latest pair.
    if (directionListener != null) {
      float direction = calculateDirection(accelerometerValues, geomagneticValues);
      // NaN marks a sample pair for which no rotation matrix could be built; those are not
      // forwarded.
      if (!Float.isNaN(direction)) {
        directionListener.onDirectionChange(direction);
      }
    }
  }

  private float calculateDirection(float[] accelerometerValues, float[] geomagneticValues) {
    float[] values = new float[3];
    float[] R = new float[9];
    if (!SensorManager.getRotationMatrix(R, null, accelerometerValues, geomagneticValues)) {
      return Float.NaN;
    }
    SensorManager.getOrientation(R, values);
    // values[0] is the azimuth in radians, from -π to π.
    float mAngle = (float) Math.toDegrees(values[0]);
    // Maps the azimuth into the range above 0 up to 360: -90 gives 450 % 360 = 90, then 270; 90
    // gives 270, then 90; 0 gives 360 rather than 0.
    return 360 - (-mAngle + 360) % 360;
  }

  @Override public void onAccuracyChanged(Sensor sensor, int accuracy) {

  }

  interface OnDirectionChangeListener {
    void onDirectionChange(float direction);
  }
}
