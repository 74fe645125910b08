/*
 * Handles one newly arrived message: it takes the message from the parsed body, stores it, and on
 * success posts a new-message event before completing the context. A missing or non-message body,
 * or a failed insert, ends in onError and no event is posted.
 */
package com.taobao.message.ripple.sync.task;

import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.ripple.DataSourceManager;
import com.taobao.message.ripple.datasource.MessageDatasource;
import com.taobao.message.ripple.datasource.dataobject.Message;
import com.taobao.message.sync.common.TaskContext;

import java.util.ArrayList;
import java.util.List;

public class NewArriveMsgTask extends BaseMessageSyncTask {
    @Override
    public void execute(TaskContext context) {
        Message entity = convertMessage();
        if(entity == null){
            context.onError();
            return;
        }
        String identifier = ConfigManager.getInstance().getIdentifierProvider().getIdentifier(namespace, accountType, accountId);
        CallContext callContext = CallContext.obtain(identifier);
        List<Message> messageEntityList = new ArrayList<>();
        messageEntityList.add(entity);
        // Wraps the single message in a list because addMessages takes a batch; its return value
        // alone decides between complete and error.
        if(DataSourceManager.getInstance().get(MessageDatasource.class,identifier).addMessages(messageEntityList,true, 2, callContext)){
            MessageDatasource datasource = DataSourceManager.getInstance().get(MessageDatasource.class, identifier);
            if(datasource != null){
                Event<Object> messageEvent = new Event<>();
                messageEvent.type = EventType.MessageChangedTypeNew.name();
                messageEvent.name = "newMessageFromSync";
                // Unlike the batch task, the event content is the single entity as received, not a
                // re-read list.
                messageEvent.content = entity;
                datasource.postEvent(messageEvent);
            }
            // Completes even when the data source lookup for the event returns null; only the
            // event is skipped.
            context.onComplete();
        }else{
            context.onError();
        }

    }

    private Message convertMessage(){
        if (data.bodyEntity instanceof Message) {
            return (Message) data.bodyEntity;
        }
        return null;
    }
}
