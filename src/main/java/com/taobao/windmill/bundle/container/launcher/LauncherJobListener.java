/*
 * Callback for launcher job progress: intermediate data through update, completion through
 * afterJob.
 */
package com.taobao.windmill.bundle.container.launcher;

/**
 * Job完成后的数据监听，例如中间产生的一部分数据可以通过此接口给到引用侧
 */
public interface LauncherJobListener {

    void update(String jobName, LauncherContext launcherContext);


    void afterJob(LauncherContext launcherContext);
}
