/*
 * Collects synced sessions and messages, then on execute writes them to the account's session and
 * message data sources and reports the outcome. Callers fill the task through addSession and
 * addMessage before calling execute. Messages are kept in three lists: ordinary, first-sync, and
 * first-sync with more pending. execute saves sessions first, then the three message lists in that
 * order. Each save reports to monitoring and, when postEvent is set, posts a change event built
 * from what the store returned.
 */
package com.taobao.message.ripple.sync.task;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.monitor.ImMonitorTrackUtil;
import com.taobao.message.kit.monitor.MsgKitMonitor;
import com.taobao.message.kit.monitor.MsgKitTimeUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgMonitor;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.ripple.DataSourceManager;
import com.taobao.message.ripple.datasource.MessageDatasource;
import com.taobao.message.ripple.datasource.SessionDatasource;
import com.taobao.message.ripple.datasource.SyncSessionDataSource;
import com.taobao.message.ripple.datasource.dataobject.DBDataResult;
import com.taobao.message.ripple.datasource.dataobject.Message;
import com.taobao.message.ripple.datasource.dataobject.Session;
import com.taobao.message.sync.common.TaskContext;
import com.taobao.message.sync.executor.inter.BaseTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the batch as mutable lists owned by this task, so it is not meant to be filled and
 * executed at the same time from different threads.
 */
public class MessageAndSessionTask extends BaseTask{
    /**
     * Controls only whether change events are posted after a successful save; the database writes
     * and monitoring happen either way.
     */
    private boolean postEvent = true;
    private List<Message> messages = new ArrayList<>();
    /**
     * First-sync messages with no further page pending; saved second, and their event carries arg1
     * true and arg2 false.
     */
    private List<Message> firstSyncMessages = new ArrayList<>();
    /**
     * First-sync messages with more pages pending; saved last, and their event carries arg1 and
     * arg2 both true.
     */
    private List<Message> hasMoreMessages = new ArrayList<>();
    private List<Session> sessions = new ArrayList<>();
    public MessageAndSessionTask(boolean postEvent){
        this.postEvent = postEvent;
    }
    public MessageAndSessionTask(){
        postEvent = true;
    }
    /**
     * Routes by the two flags, checking isHasMore only for first sync. For example, isFirstSync
     * true with isHasMore false goes to firstSyncMessages, and isFirstSync false goes to messages
     * whatever isHasMore is. Insertion order is kept within each list.
     */
    public void addMessage(Message message, boolean isFirstSync, boolean isHasMore){
        if(isFirstSync){
            if(isHasMore)
                hasMoreMessages.add(message);
            else
                firstSyncMessages.add(message);
        }else{
            this.messages.add(message);
        }
    }

    public void addSession(Session session){
        sessions.add(session);
    }



    @Override
    public void execute(TaskContext taskContext) {
        // Uses non-short-circuit | so handleMessages always runs even when sessions fail. The
        // result is true if either side succeeds: sessions false and messages true gives false |
        // true = true, so onComplete is called.
        boolean success = handleSessions();
        success = success | handleMessages();
        if(taskContext != null){
            if(success)
                taskContext.onComplete();
            else
                taskContext.onError();
        }
    }

    private boolean handleSessions(){
        MessageLog.d("MessageSync","begin handleSessions");
        // An empty batch counts as success, so a task holding only messages does not fail on the
        // session side.
        if(sessions == null || sessions.isEmpty()){
            return true;
        }
        List<Code> codeList = new ArrayList<>();
        for(Session session:sessions){
            codeList.add(session.getSessionCode());
        }
        String identifier = ConfigManager.getInstance().getIdentifierProvider().getIdentifier(namespace, accountType, accountId);
        CallContext callContext = CallContext.obtain(identifier);
        // Fills the session's local data from the server data before insert: last message summary
        // and time are copied, and the unread count is normalised through ValueUtil with 0 as the
        // fallback. The normalised count is written back into both maps, so they hold the same
        // string.
        for(Session session:sessions){
            Map<String, String> data = session.getSessionData();
            Map<String, String> localData = session.getLocalData();
            if(localData == null){
                localData = new HashMap<>();
                session.setLocalData(localData);
            }
            if(data != null){
                localData.put("lastMsgSummry", data.get("content"));
                localData.put("lastMsgTime", data.get("viewModifyTime"));
                int number = ValueUtil.getInteger(data, "nonReadNumber", 0);
                localData.put("nonReadNumber", String.valueOf(number));
                data.put("nonReadNumber",String.valueOf(number));
            }



        }
        boolean success = false;
        List<Session> addSuccessList = null;
        long startTime = MsgKitTimeUtil.getCurrentTimeStamp();
        SessionDatasource sessionDatasource = DataSourceManager.getInstance().get(SessionDatasource.class, identifier);
        if(sessionDatasource != null){
            // The event below uses result.data rather than the input list, so only the sessions
            // the store returned are announced.
            DBDataResult<List<Session>> result = sessionDatasource.addSessions(sessions, false, callContext);
            if(result != null){
                success = result.success;
                addSuccessList = result.data;
            }
        }
        // Runs whether or not the insert succeeded, even when the data source was not found.
        SyncSessionDataSource.getInstance().saveMaxSessionVersion(namespace, accountType, accountId, sessions);
        MessageLog.d("MessageSync","handleSessions success = " + success);
        if(success){
            MsgKitMonitor.putMonitorDBEndTime(this.getTaskId(), startTime);
            ImMonitorTrackUtil.trackChainCostTime("constant_sync2DB", this.getTaskId());
            commitSuccessOrFail(true, "","");
            if(postEvent && addSuccessList != null && !addSuccessList.isEmpty()){
                MessageLog.d("MessageSync","handleSessions postEvent");
                Event<Object> event = new Event<>();
                event.type = EventType.SessionChangedTypeUpdate.name();
                event.name = "updateSessionFromSync";
                event.content = addSuccessList;
                // Looks the data source up again by identifier instead of reusing the earlier
                // reference; it was non-null at that point because success requires it.
                DataSourceManager.getInstance().get(SessionDatasource.class, identifier).postEvent(event);
            }
        }else {
            // Monitoring failures are swallowed so that reporting never changes the returned
            // result.
            try {
                StringBuilder builder = new StringBuilder();
                builder.append("Session_DB insertError: sessionDatasource==null?: ").append(sessionDatasource == null);
                builder.append(" sessions is empty: ").append(sessions == null || sessions.isEmpty());
                String errorMessage = builder.toString();
                commitSuccessOrFail(false, "Session_DB_Error", errorMessage);
                ImMonitorTrackUtil.trackChainSuccessOrFailRate("constant_sync2DB",false, "Session_DB_Error",errorMessage,this.getTaskId());
            }catch (Exception e){}

        }
        return success;
    }

    private boolean handleMessages() {
        // Uses && so a failed list stops the later ones from being saved. If the ordinary messages
        // fail, neither first-sync list is written and the result is false.
        boolean success = saveMessage(messages, false, false);
        success = success && saveMessage(firstSyncMessages, true, false);
        success = success && saveMessage(hasMoreMessages, true, true);
        return success;
    }

    private boolean saveMessage(List<Message> msgs,boolean isFirstSync,boolean isHasMore){
        MessageLog.d("MessageSync","begin handleMessages");
        // Empty or null lists count as success, so absent message kinds do not break the && chain
        // in handleMessages.
        if(msgs == null || msgs.isEmpty()){
            return true;
        }
        boolean success = false;
        String identifier = ConfigManager.getInstance().getIdentifierProvider().getIdentifier(namespace, accountType, accountId);
        CallContext callContext = CallContext.obtain(identifier);
        long startTime = MsgKitTimeUtil.getCurrentTimeStamp();
        MessageDatasource MessageDatasource = DataSourceManager.getInstance().get(MessageDatasource.class, identifier);
        if(MessageDatasource != null){
            // Both success and failure report to monitoring, so one execute can commit several
            // success or fail samples, one per non-empty list and the session batch.
            success = MessageDatasource.addMessages(msgs, true,2,callContext);
        }
        MessageLog.i("MessageSync","handleMessages success = " + success);
        if(success){
            MsgKitMonitor.putMonitorDBEndTime(this.getTaskId(), startTime);
            ImMonitorTrackUtil.trackChainCostTime("constant_sync2DB", this.getTaskId());
            commitSuccessOrFail(true, "","");
            List<Code> codeList = new ArrayList<>();
            for(Message entity:msgs){
                codeList.add(entity.getMessageCode());
            }
            MessageLog.d("MessageSync","before postEvent, messageCodeList = " + codeList);
            // Re-reads the saved messages by their codes, so the event carries stored records and
            // omits any code the store does not return.
            List<Message> querySuccessList = MessageDatasource.getMessagesWithCodeList(codeList, callContext);
            if(postEvent&&querySuccessList != null &&querySuccessList.size()>0){
                Event<Object> event = new Event<>();
                event.type = EventType.MessageChangedTypeNew.name();
                event.name = "newMessageFromSync";
                event.content = querySuccessList;
                // arg1 and arg2 carry the list's first-sync and has-more flags, letting listeners
                // tell the three batches apart.
                event.arg1 = isFirstSync;
                event.arg2 = isHasMore;
                MessageDatasource.postEvent(event);
            }
        } else {
            try {
                StringBuilder builder = new StringBuilder();
                builder.append("Session_DB insertError: messageDatasource==null?: ").append(MessageDatasource == null);
                builder.append(" messages is empty: ").append(msgs == null || msgs.isEmpty());
                String errorMessage = builder.toString();
                commitSuccessOrFail(false, "Message_DB_Error", errorMessage);
                ImMonitorTrackUtil.trackChainSuccessOrFailRate("constant_sync2DB",false, "Message_DB_Error",errorMessage,this.getTaskId());
            }catch (Exception e){

            }

        }
        return success;
    }


    @Override
    public String toString() {
        return "MessageAndSessionTask{" +
                " messageSize = " + messages.size() +
                " firstSyncMessagesSize = " + firstSyncMessages.size() +
                " hasMoreMessagesSize = " + hasMoreMessages.size() +
                ",sessionSize = " + sessions.size() +
                " messages=" + messages +
                ", sessions=" + sessions +
                '}';
    }

    /**
     * Success and failure share one monitor point; errorCode and errorMessage are sent only on
     * failure.
     */
    private void commitSuccessOrFail(boolean isSuccess,String errorCode,String errorMessage) {

            if (isSuccess) {
                MsgMonitor.commitSuccess("im", "constant_sync_mtop_success_to_db");
            } else {
                MsgMonitor.commitFail("im", "constant_sync_mtop_success_to_db", errorCode, errorMessage);
            }
        }


}
