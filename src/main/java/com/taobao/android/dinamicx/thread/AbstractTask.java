package com.taobao.android.dinamicx.thread;

/**
 * 在监控线程中执行的任务
 */
public abstract class AbstractTask implements Runnable {
}
