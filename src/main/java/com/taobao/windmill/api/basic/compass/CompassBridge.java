/*
 * Gives script code a compass heading. startCompass and onCompassChange both go through start,
 * which lazily fetches the sensor service and the default accelerometer and magnetic-field
 * sensors, then registers one shared DirectionListener for both. onCompassChange also attaches a
 * callback that sends throttled headings back through its own invoke context, while stopCompass
 * and onDestroy unregister the listener. The flags mHasStart and mHasChange are set during
 * registration and cleared by stop. They decide whether start replies SUCCESS and whether a
 * repeated onCompassChange is ignored.
 */
package com.taobao.windmill.api.basic.compass;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v4.util.ArrayMap;

import com.taobao.windmill.module.base.BridgeModule;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.module.base.BridgeResult;

import java.util.Map;

public class CompassBridge extends BridgeModule {

  private static final String TAG = "CompassBridge";

  private static final String KEY_DIRECTION = "direction";
  private SensorManager mSensorManager;
  private Sensor mAccelerometerSensor;
  private Sensor mMagneticSensor;
  private DirectionListener mDirectionListener;
  /**
   * Set once both sensor listeners are registered; cleared by stop but not by onDestroy.
   */
  private boolean mHasStart = false;
  /**
   * Set when onCompassChange proceeds; while true, registerEventListener sends no SUCCESS, so that
   * context is answered only with direction results.
   */
  private boolean mHasChange = false;
  /**
   * -1 means no heading has been reported yet; otherwise it counts readings skipped since the last
   * report.
   */
  private int mSample = -1;
  private static final int SAMPLE_RATE = 20;

  @JSBridgeMethod
  public void startCompass(Map<String, Object> params, final JSInvokeContext context) {
    start(params, context);
  }

  @JSBridgeMethod
  public void stopCompass(Map<String, Object> params, final JSInvokeContext context) {
    stop(context);
  }

  @JSBridgeMethod
  public void onCompassChange(Map<String, Object> params, final JSInvokeContext context) {
    // Proceeds unless listeners are already registered and a change callback already exists, in
    // which case the call returns without answering its context.
    if (!mHasStart || !mHasChange) {
      mHasChange = true;
    } else {
      return;
    }
    // One map is reused for every report, and each report overwrites the direction key.
    final ArrayMap<String, Object> result = new ArrayMap<>();
    start(params, context);
    if (mDirectionListener != null) {
      mDirectionListener.setOnDirectionChangeListener(new DirectionListener.OnDirectionChangeListener() {
        @Override public void onDirectionChange(float direction) {
          // Report the first reading, then only every SAMPLE_RATE-th one
          if (mSample != -1 && mSample != SAMPLE_RATE) {
            mSample++;
          } else {
            result.put(KEY_DIRECTION, direction);
            context.success(result);
            mSample = 0;
          }
        }
      });
    } else {
      context.finish(BridgeResult.FAILED);
    }
  }

  /**
   * Each lookup is cached in a field, so later calls skip the sensor queries; any missing piece
   * ends the call with FAILED or NOT_SUPPORTED and nothing is registered.
   */
  private void start(Map<String, Object> params, final JSInvokeContext context) {
    if (mSensorManager == null) {
      mSensorManager = (SensorManager) context.getContext().getSystemService(Context.SENSOR_SERVICE);
      if (mSensorManager == null) {
        context.finish(BridgeResult.FAILED);
        return;
      }
    }
    if (mAccelerometerSensor == null) {
      mAccelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
      if (mAccelerometerSensor == null) {
        context.finish(BridgeResult.NOT_SUPPORTED);
        return;
      }
    }
    if (mMagneticSensor == null) {
      mMagneticSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
      if (mMagneticSensor == null) {
        context.finish(BridgeResult.NOT_SUPPORTED);
        return;
      }
    }
    registerEventListener(params, context);
  }

  private void registerEventListener(Map<String, Object> params, final JSInvokeContext context) {
    if (mDirectionListener == null) {
      mDirectionListener = new DirectionListener();
    }
    if (mSensorManager == null || mAccelerometerSensor == null
        || mMagneticSensor == null) {
      context.finish(BridgeResult.FAILED);
    } else {
      // The same listener receives both sensors, since a heading needs the latest accelerometer
      // and magnetic samples together.
      mSensorManager.registerListener(mDirectionListener, mAccelerometerSensor,
          SensorManager.SENSOR_DELAY_NORMAL);
      mSensorManager.registerListener(mDirectionListener, mMagneticSensor,
          SensorManager.SENSOR_DELAY_NORMAL);
      mHasStart = true;
      if (!mHasChange) {
        context.success(BridgeResult.SUCCESS);
      }
    }
  }

  private void stop(final JSInvokeContext context) {
    if (mSensorManager != null && mDirectionListener != null) {
      // Removes the listener from both sensors at once; the listener and its change callback stay
      // in place for a later start.
      mSensorManager.unregisterListener(mDirectionListener);
      mHasStart = false;
      mHasChange = false;
      context.success(BridgeResult.SUCCESS);
    } else {
      context.finish(BridgeResult.FAILED);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Drops the manager and listener so a later call rebuilds them; the cached sensors and the
    // flags are kept.
    if (mSensorManager != null && mDirectionListener != null) {
      mSensorManager.unregisterListener(mDirectionListener);
      mSensorManager = null;
      mDirectionListener = null;
    }
  }
}
