/*
 * Stores one synced session, re-reads it by its code and posts an update event carrying the stored
 * record. The context ends in onComplete only when the insert succeeds and the re-read returns
 * exactly one session.
 */
package com.taobao.message.ripple.sync.task;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.ripple.DataSourceManager;
import com.taobao.message.ripple.datasource.SessionDatasource;
import com.taobao.message.ripple.datasource.dataobject.DBDataResult;
import com.taobao.message.ripple.datasource.dataobject.Session;
import com.taobao.message.sync.common.TaskContext;

import java.util.ArrayList;
import java.util.List;

public class NewSessionTask extends BaseMessageSyncTask {
    @Override
    public void execute(TaskContext context) {
        Session entity = convertSession();
        if(entity == null){
            context.onError();
            return;
        }
        String identifier = ConfigManager.getInstance().getIdentifierProvider().getIdentifier(namespace, accountType, accountId);
        // Wraps the session in a one-element list because addSessions and the code lookup both
        // work on batches.
        List<Session> sessionEntityList = new ArrayList<>();
        sessionEntityList.add(entity);
        CallContext callContext = CallContext.obtain(identifier);
        DBDataResult<List<Session>> addResult = DataSourceManager.getInstance().get(SessionDatasource.class,identifier).addSessions(sessionEntityList,false, callContext);
        if(addResult != null && addResult.success){
            List<Code> codeList = new ArrayList<>();
            for(Session sessionEntity:sessionEntityList){
                codeList.add(sessionEntity.getSessionCode());
            }
            List<Session> queryList = DataSourceManager.getInstance().get(SessionDatasource.class,identifier).getSessionsWithCodeList(codeList, callContext);
            // Requires exactly one result: zero rows or several rows for the one code both go to
            // the error branch.
            if(queryList != null&&queryList.size() == 1){
                Event<Object> sessionEvent = new Event<>();
                sessionEvent.type = EventType.SessionChangedTypeUpdate.name();
                sessionEvent.name = "updateSessionFromSync";
                sessionEvent.content = queryList.get(0);
                DataSourceManager.getInstance().get(SessionDatasource.class,identifier).postEvent(sessionEvent);
                context.onComplete();
            }else{
                // In debug builds the exception is thrown before onError, so the context is never
                // notified there.
                if(Env.isDebug())
                    throw new IllegalStateException("query session = " + (queryList == null?"null":queryList.toString()));
                context.onError();
            }
        }else{
            context.onError();
        }
    }
    /**
     * Returns null when the body is missing or not a Session, which execute treats as an error.
     */
    private Session convertSession(){

        Session sessionEntity = null;
        if(data.bodyEntity instanceof Session){
            sessionEntity = (Session)data.bodyEntity;
        }
        return sessionEntity;
    }


}
