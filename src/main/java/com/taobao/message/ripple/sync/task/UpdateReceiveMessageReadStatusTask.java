/*
 * Records a read-status offset on a session: it loads the session named by the body's sid, stores
 * the offset in the session's ext map under the key from getOffsetKey, and writes the session
 * back. The context ends in onComplete only when the write-back succeeds. Subclasses change only
 * the key.
 */
package com.taobao.message.ripple.sync.task;

import com.taobao.message.common.code.Code;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.ripple.DataSourceManager;
import com.taobao.message.ripple.datasource.SessionDatasource;
import com.taobao.message.ripple.datasource.dataobject.DBDataResult;
import com.taobao.message.ripple.datasource.dataobject.Session;
import com.taobao.message.ripple.protocol.body.UpdateReceiveMessageReadStatusBody;
import com.taobao.message.sync.common.TaskContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateReceiveMessageReadStatusTask extends BaseMessageSyncTask {
    @Override
    public void execute(TaskContext context) {

        // Checks the body type first so that the casts to UpdateReceiveMessageReadStatusBody below
        // cannot fail.
        if(data == null || !(data.bodyEntity instanceof UpdateReceiveMessageReadStatusBody)){
            context.onError();
            return;
        }
        String identifier = ConfigManager.getInstance().getIdentifierProvider().getIdentifier(namespace, accountType, accountId);
        SessionDatasource datasource = DataSourceManager.getInstance().get(SessionDatasource.class, identifier);
        List<Code> codeList = new ArrayList<>();
        codeList.add(new Code(((UpdateReceiveMessageReadStatusBody) data.bodyEntity).sid));
        List<Session> sessionList = datasource.getSessionsWithCodeList(codeList,null);
        if(sessionList == null || sessionList.isEmpty()){
            context.onError();
            return;
        }
        // Only the first returned session is modified, but the whole list is passed to
        // addSessions.
        Map<String, String> extMap = sessionList.get(0).getExt();
        if(extMap == null){
            extMap = new HashMap<>();
            sessionList.get(0).setExt(extMap);
        }
        // Stores the offset as a string, so an offset of 42 becomes "42" under "receiveOffset"
        // here.
        extMap.put(getOffsetKey(), String.valueOf(((UpdateReceiveMessageReadStatusBody) data.bodyEntity).offset));
        DBDataResult<List<Session>> result = datasource.addSessions(sessionList, true, null);
        if(result != null && result.success){
            context.onComplete();
        }else {
            context.onError();
        }
    }

    /**
     * Override point for the ext key; UpdateSendMessageReadStatusTask returns "sendOffset".
     */
    protected String getOffsetKey() {
        return "receiveOffset";
    }

}
