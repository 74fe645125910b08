/*
 * Receives session-update events raised by sync, reads their session list, and feeds the merged
 * sessions into the msgboxTree engine for the identifier given at construction. Work happens in
 * two engine tasks run in turn: the first, on the message sync scheduler, processes the sessions.
 * When that task completes or fails, a second task on the session sync scheduler posts the session
 * update carrying the same mergedData list, inherited from the base class.
 */
package com.taobao.message.platform.eventlistener.session;

import android.text.TextUtils;

import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.core.Module;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskObserver;
import com.taobao.message.msgboxtree.engine.TreeEngine;
import com.taobao.message.msgboxtree.task.event.data.EventNodeData;
import com.taobao.message.msgboxtree.tree.NodeConstant;
import com.taobao.message.platform.eventlistener.BaseSyncHandlerTask;
import com.taobao.message.platform.eventlistener.MessageSyncScheduler;
import com.taobao.message.platform.eventlistener.SessionSyncScheduler;
import com.taobao.message.ripple.datasource.dataobject.Session;
import com.taobao.message.sync.common.TaskContext;

import java.util.List;

public class SessionSyncHandlerTask extends BaseSyncHandlerTask<Session> {

  /**
   * Selects the per-account TreeEngine and CallContext. It must match the identifier the engine
   * was registered under.
   */
  private String identifier;

  public SessionSyncHandlerTask(Event<?> event, String identifier) {
    super(event);
    this.identifier = identifier;
  }

  /**
   * Gives the base class the payload of one event. A list comes back only when the type is
   * SessionChangedTypeUpdate, the name is exactly "updateSessionFromSync" and the content is a
   * List. Any other event, or null content, yields null. Only the list type is checked, and its
   * elements are taken as Session.
   */
  @Override protected List<Session> getData(Event<?> event) {
    if (TextUtils.equals(event.type, EventType.SessionChangedTypeUpdate.name()) && TextUtils.equals(event.name, "updateSessionFromSync") && event.content != null && event.content instanceof List) {
      return (List<Session>) event.content;
    }
    return null;
  }

  @Override
  public void execute(final TaskContext context) {
    MessageLog.d("BaseSyncHandlerTask", "sessionSync, size = " + mergedData.size());
    handle(CallContext.obtain(identifier));
    // Marks this sync task done as soon as handle has handed its task to the engine. It is not
    // tied to the observer's callbacks.
    context.onComplete();
  }

  private void handle(CallContext callContext) {
    //pass the merged sessions to the msgboxTree engine, then post the session update either way
    EventNodeData eventNodeData = new EventNodeData();
    eventNodeData.setType(1);
    eventNodeData.setContentList(mergedData);
    Task task =Task.obtain(7, NodeConstant.ROOT_NODE_CODE, eventNodeData);
    Module.getInstance().get(TreeEngine.class, identifier).execute(task, new TaskObserver<Object>() {
      // Completion and error take the same path, so the session update is posted whether or not
      // the first task succeeds.
      @Override public void onCompleted() {
        eventUpdateSession(callContext);
      }
      @Override public void onError(String errorCode, String s1, Object data) {
        eventUpdateSession(callContext);
      }
      @Override public void onData(Object o, DataInfo dataInfo) {
      }
    }, new MessageSyncScheduler(), callContext);
  }


  private void eventUpdateSession(CallContext context) {
    EventNodeData eventNodeData = new EventNodeData();
    eventNodeData.setType(1);
    eventNodeData.setContentList(mergedData);
    Task task =Task.obtain(10003, NodeConstant.ROOT_NODE_CODE, eventNodeData);
    // A null observer is passed, so this task's own result and errors are not reported back here.
    Module.getInstance().get(TreeEngine.class, identifier).execute(task, null,new SessionSyncScheduler(), context);
  }
}
