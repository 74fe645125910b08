/*
 * Returns an activity's runtime class name, either fully qualified or without its package.
 */
package com.taobao.monitor.impl.util;

import android.app.Activity;

public class ActivityUtils {

  public static String getClassName(Activity activity) {
    return activity.getClass().getName();
  }

  public static String getSimpleClassName(Activity activity) {
    return activity.getClass().getSimpleName();
  }
}
