/*
 * Stand-in for the message SDK's TaskExecutorFacade (no registry serves it): hands synced items to each registered factory that supports them and runs the jobs it makes, in order.
 */
package com.taobao.message.sync.executor;

import com.taobao.message.sync.common.TaskContext;
import com.taobao.message.sync.executor.inter.BaseTask;
import com.taobao.message.sync.executor.inter.BaseTaskFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TaskExecutorFacade {
    private static final TaskExecutorFacade INSTANCE = new TaskExecutorFacade();
    private final List<BaseTaskFactory> factories = new CopyOnWriteArrayList<>();

    public static TaskExecutorFacade getInstance() {
        return INSTANCE;
    }

    public void registerTaskFactory(BaseTaskFactory factory) {
        if (factory != null) {
            factories.add(factory);
        }
    }

    public void execute(int namespace, int accountType, String accountId, String dataType, List<BizModel> models,
                        boolean isFront, String taskId) {
        for (BaseTaskFactory factory : factories) {
            List<BizModel> supported = new ArrayList<>();
            for (BizModel m : models) {
                if (factory.isSupportType(namespace, accountType, accountId, m)) {
                    supported.add(m);
                }
            }
            if (supported.isEmpty()) {
                continue;
            }
            for (BaseTask task : factory.createTasks(supported)) {
                task.setIdentity(namespace, accountType, accountId, taskId);
                task.execute(new TaskContext());
            }
        }
    }
}
