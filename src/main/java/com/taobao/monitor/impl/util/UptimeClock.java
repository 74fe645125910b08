package com.taobao.monitor.impl.util;

import android.os.SystemClock;

public class UptimeClock {

  /**
   * Returns the milliseconds since boot, not counting time spent in deep
   * sleep.
   *
   * @return milliseconds of non-sleep uptime since boot.
   */
  public static long currentTimeMillis() {
    // Only meaningful against other uptime readings, never against wall-clock time.
    return SystemClock.uptimeMillis();
  }

}
