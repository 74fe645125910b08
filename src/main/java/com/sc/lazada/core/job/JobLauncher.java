package com.sc.lazada.core.job;

/**
 * 任务启动入口，允许直接使用post来发送任务
 */

public class JobLauncher {

    /**
     * 发送一个任务
     * @param runnable 需要执行的任务
     * @param groupName 任务组名
     */
    public static void post(Runnable runnable,String groupName){
        // Posted with canStop false, so the name gets a counter suffix.
        JobManager.getInstance().postRunnable(runnable,groupName,false);
    }

}
