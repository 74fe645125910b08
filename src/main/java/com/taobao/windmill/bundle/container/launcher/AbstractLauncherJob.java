/*
 * Base class for one step of an app launch, identified by a job name and tied to the AppLauncher
 * that runs it. Subclasses do their work in execute. Error dispatch, listener lookup and listener
 * registration are all passed to that launcher, keyed by job name.
 */
package com.taobao.windmill.bundle.container.launcher;

import android.content.Context;

import com.taobao.windmill.basic.IBasicContext;
import com.taobao.windmill.bundle.container.core.IWMLContext;

import java.io.Serializable;
import java.util.List;

public abstract class AbstractLauncherJob implements Serializable {
    protected String mJobName;
    protected AppLauncher mLauncher;

    public AbstractLauncherJob(String jobName, AppLauncher launcher) {
        this.mJobName = jobName;
        this.mLauncher = launcher;
    }

    /**
     * Thread choices for a job, selected through the LauncherMode annotation's thread attribute.
     */
    public enum ThreadMode {
        Main,
        Launcher,
        New,
    }

    /**
     * 执行具体的操作。
     *
     * @return 当前步骤是否执行成功
     */
    public abstract boolean execute(Context application, IWMLContext context, LauncherContext launcherContext);


    /**
     * 出现异常
     * @param error
     */
    protected void onJobError(LauncherError error) {
        //发送到 launcher error 中分发
        mLauncher.dispatchError(mJobName, error);
    }

    protected List<LauncherJobListener> getListener() {
        return mLauncher.getJobListeners(mJobName);
    }

    protected void addJobListener(String jobName, LauncherJobListener jobListener) {
        mLauncher.addJobListener(jobName, jobListener);
    }


    /**
     * Returns the launcher context's id when it implements IBasicContext, otherwise null.
     */
    protected String getLogId() {
        if (mLauncher.mContext instanceof IBasicContext) {
            return ((IBasicContext) mLauncher.mContext).getContextId();
        }
        return null;
    }

}
