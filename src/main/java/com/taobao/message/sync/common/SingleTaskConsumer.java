/*
 * Runs one background thread that pulls tasks from a TaskProvider and handles them one at a time.
 * Each task first passes through the registered filters, and a filtered task is dropped without
 * reaching the finish callback. Otherwise the subclass's consume fills a fresh TaskContext,
 * onStart sets it going, and the outcome goes to FinishTaskCallback. shutDown stops the loop
 * before the next task is fetched and clears the filters.
 */
package com.taobao.message.sync.common;

import com.taobao.message.kit.util.Env;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * <p>单个消费者
 */
public abstract class SingleTaskConsumer<E> {
    /**
     * This is the most attempts made for one task, counting the first.
     */
    private static final int RETRY_TIME = 3;

    private TaskProvider<E> taskProvider;
    private List<TaskFilter<E>> taskFilters;
    /**
     * Volatile so that the worker loop sees a shutDown called from another thread.
     */
    private volatile boolean isShutDown = false;
    private ExecutorService singlePool;
    private FinishTaskCallback<E> finishTaskCallback;

    public SingleTaskConsumer(TaskProvider<E> provider) {
        this.taskProvider = provider;
        taskFilters = new ArrayList<>();
        // The pool has one thread, so tasks are consumed strictly in the order the provider
        // returns them.
        singlePool = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>());

    }

    /**
     * 开始消费
     */
    public void start() {
        singlePool.execute(new Runnable() {
            @Override
            public void run() {
                while (!isShutDown) {
                    E task = taskProvider.provide();
                    // A null task is skipped, and the provider is asked again while the consumer
                    // is not shut down.
                    if (task == null) {
                        continue;
                    }
                    innerConsume(task);
                }
            }
        });
    }

    public void addTaskFilter(TaskFilter<E> filter) {
        if (filter != null) {
            taskFilters.add(filter);
        }
    }

    public void setFinishTaskCallback(FinishTaskCallback<E> finishTaskCallback) {
        this.finishTaskCallback = finishTaskCallback;
    }

    private void innerConsume(E task) {
        // A filtered task returns here without calling finishConsume.
        if(filterData(task)){
            return;
        }
        int index = 0;
        boolean result = false;
        while (index < RETRY_TIME) {
            // Each attempt gets a new context, so state from a failed attempt never carries over.
            TaskContext taskContext = new TaskContext();
            consume(task, taskContext);
            //相等于sync，让下游开始同步
            taskContext.onStart();
            if (taskContext.isComplete()) {
                result = true;
                break;
            }

            //task没有完成时，出错或调试阶段才重试，最多RETRY_TIME次
            if(!(taskContext.isError() || Env.isDebug())) {
                break;
            }
            index++;
        }
        finishConsume(task, result);
    }

    /**
     * 过滤task
     * @param task
     * @return 是否该过滤该task，如果需要过滤，直接跳过，不去执行task
     */
    private boolean filterData(E task) {
        if(taskFilters == null || taskFilters.isEmpty()){
            return false;
        }
        // Filters run in the order they were added, and the first one that returns true decides
        // the outcome.
        for(TaskFilter<E> filter : taskFilters){
            if(filter.filter(task)){
                return true;
            }
        }

        return false;
    }

    /**
     * 结束消费
     *
     * @param result false为未完成，true为完成(result将失效)
     */
    public void finishConsume(E task, boolean result) {
        // When no callback is set, the result is dropped.
        if (finishTaskCallback != null) {
            finishTaskCallback.finishTask(task, result);
        }
    }

    public void shutDown() {
        isShutDown = true;
        taskFilters.clear();
        // shutdown does not interrupt the worker, so the current task finishes before the loop
        // sees the flag.
        singlePool.shutdown();
    }

    /**
     * 具体实现是如何消费的
     *
     * @param task
     * @param taskContext
     */
    public abstract void consume(E task, TaskContext taskContext);
}
