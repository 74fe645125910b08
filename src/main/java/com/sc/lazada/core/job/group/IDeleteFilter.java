/*
 * Predicate for group delete: true removes and releases the task.
 */
package com.sc.lazada.core.job.group;

import com.sc.lazada.core.job.task.ITask;

/**
 * 删除过滤器
 */
public interface IDeleteFilter {

    boolean canDelete(ITask task);
}
