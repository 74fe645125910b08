/*
 * Converts dip to pixels with the monitor context's display density, rounding to the nearest
 * pixel: 10 dip at 2.75 gives 27.5, then 28.
 */
package com.taobao.monitor.impl.util;

import android.content.res.Resources;

import com.taobao.monitor.impl.common.MonitorContext;

public class DensityUtils {

  public static int dipToPx(int dip) {
    Resources r = MonitorContext.getInstance().context().getResources();
    float f = dip * r.getDisplayMetrics().density;
    return (int) (f + 0.5f);
  }
}
