/*
 * Stand-in for the message SDK's TreeEngine (no registry serves it): runs the message-box jobs the app asks for: 1 data init (the app's queryTreeInfo API; reply data: syncItems [{syncNamespace, syncDataType, syncId}]) and 100003 save a session's draft (session local data "localDraft"); other jobs complete at once.
 */
package com.taobao.message.msgboxtree.engine;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.core.BaseMsgRunnable;
import com.taobao.message.kit.core.Scheduler;
import com.taobao.message.kit.network.RemoteApi;
import com.taobao.message.msgboxtree.remote.SyncItem;
import com.taobao.message.platform.task.action.data.SaveDraftData;
import com.taobao.message.ripple.DataSourceManager;
import com.taobao.message.ripple.datasource.SessionDatasource;
import com.taobao.message.ripple.datasource.dataobject.Session;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TreeEngine {
    public static final int TASK_INIT = 1;
    public static final int TASK_SAVE_DRAFT = 100003;

    private final String identifier;

    public TreeEngine(String identifier) {
        this.identifier = identifier;
    }

    public void execute(Task task, TaskObserver observer, CallContext callContext) {
        execute(task, observer, 0, callContext);
    }

    /** Runs the task on the given scheduler's thread. */
    public void execute(final Task task, final TaskObserver observer, Scheduler scheduler, final CallContext callContext) {
        scheduler.run(new BaseMsgRunnable() {
            @Override
            public void execute() {
                TreeEngine.this.execute(task, observer, 0, callContext);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void execute(Task task, final TaskObserver observer, int timeout, CallContext callContext) {
        if (task.getType() == TASK_INIT) {
            boolean sent = RemoteApi.request("query_tree_info_api_key", new HashMap<String, Object>(), new RemoteApi.Callback() {
                @Override
                public void onResult(boolean success, String retCode, JSONObject reply) {
                    if (observer == null) {
                        return;
                    }
                    if (!success) {
                        observer.onError(retCode, "query tree info failed", null);
                        return;
                    }
                    List<SyncItem> items = new ArrayList<>();
                    JSONArray array = reply == null ? null : reply.getJSONArray("syncItems");
                    for (int i = 0; array != null && i < array.size(); i++) {
                        JSONObject o = array.getJSONObject(i);
                        SyncItem item = new SyncItem();
                        item.setSyncNamespace(o.getIntValue("syncNamespace"));
                        item.setSyncDataType(o.getString("syncDataType"));
                        item.setSyncId(o.getLongValue("syncId"));
                        items.add(item);
                    }
                    observer.onData(items, new DataInfo());
                    observer.onCompleted();
                }
            });
            if (!sent && observer != null) {
                observer.onError("-1", "tree api not registered", null);
            }
            return;
        }
        if (task.getType() == TASK_SAVE_DRAFT && task.getData() instanceof SaveDraftData) {
            Code code = task.getTarget();
            List<Session> sessions = DataSourceManager.getInstance().get(SessionDatasource.class, identifier)
                    .getSessionsWithCodeList(Collections.singletonList(code), callContext);
            for (Session s : sessions) {
                Map<String, String> local = s.getLocalData() == null ? new HashMap<String, String>() : s.getLocalData();
                local.put("localDraft", ((SaveDraftData) task.getData()).getDraft());
                s.setLocalData(local);
            }
        }
        if (observer != null) {
            observer.onCompleted();
        }
    }
}
