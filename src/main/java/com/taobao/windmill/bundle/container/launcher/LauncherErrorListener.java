/*
 * Callback for a launcher job failure, given the job name, launch context and error.
 */
package com.taobao.windmill.bundle.container.launcher;

/**
 * LauncherJob 异常时产生，应用启动过程中启动工作出现失败
 */
public interface LauncherErrorListener {

    void onError(String jobName, LauncherContext launcherContext, LauncherError error);

}
