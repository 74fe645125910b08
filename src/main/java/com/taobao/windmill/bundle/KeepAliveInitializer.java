/*
 * Switches the alive-app manager into keep-alive mode, giving it a proxy activity, a pool of three
 * task activities and a default activity.
 */
package com.taobao.windmill.bundle;

import com.taobao.windmill.bundle.alive.AliveAppManager;
import com.taobao.windmill.bundle.remote.RemoteAppProxyActivity;
import com.taobao.windmill.bundle.remote.RemoteWMLActivity;
import com.taobao.windmill.bundle.remote.RemoteWMLActivity1;
import com.taobao.windmill.bundle.remote.RemoteWMLActivity2;
import com.taobao.windmill.bundle.remote.RemoteWMLActivity3;

public class KeepAliveInitializer {

  private static boolean init = false;

  public static void initKeepAlive() {
    if (!init) {
      configureKeepAlive();
      // The flag is set only after configuration returns, so an exception inside it leaves init
      // false and the next call tries again.
      init = true;
    }
  }
  private static void configureKeepAlive() {
    AliveAppManager.getInstance().setActivityTasks(RemoteAppProxyActivity.class,
        new Class[]{RemoteWMLActivity1.class, RemoteWMLActivity2.class, RemoteWMLActivity3.class});
    AliveAppManager.getInstance().setDefaultActivity(RemoteWMLActivity.class);
    AliveAppManager.getInstance().setKeepAlive(true);
  }
}
