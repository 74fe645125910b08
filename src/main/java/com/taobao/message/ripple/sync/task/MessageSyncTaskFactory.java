/*
 * Decides whether incoming sync payloads belong to this account's message and session sync, and
 * turns a batch of them into work. isSupportType reads only the protocol header, and createTasks
 * fully parses each payload. Every accepted model is packed into a single MessageAndSessionTask.
 */
package com.taobao.message.ripple.sync.task;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.procotol.ProtocolInfo;
import com.taobao.message.kit.procotol.ProtocolParser;
import com.taobao.message.kit.result.Result;
import com.taobao.message.ripple.datasource.dataobject.Message;
import com.taobao.message.ripple.datasource.dataobject.Session;
import com.taobao.message.sync.executor.BizModel;
import com.taobao.message.sync.executor.inter.BaseTask;
import com.taobao.message.sync.executor.inter.BaseTaskFactory;

import java.util.ArrayList;
import java.util.List;

public class MessageSyncTaskFactory implements BaseTaskFactory {
    private static final String TAG = "IM_MessageSyncTaskFactory";
    /**
     * Account identifier this factory serves; isSupportType compares it with the identifier
     * derived from each model's namespace, account type and account id.
     */
    private String identifier;
    public MessageSyncTaskFactory(String identifier){

        this.identifier = identifier;
    }
    @Override
    public boolean isSupportType(int namespace, int accountType, String accountId, @NonNull BizModel model) {
        // Parses the header only, which is enough to filter by type before any full body parse.
        Result<ProtocolInfo> protocolInfoResult = ProtocolParser.processHead(model.getBizData());
        if(protocolInfoResult.isSuccess() && protocolInfoResult.getData() != null){
           String identifier = ConfigManager.getInstance().getIdentifierProvider().getIdentifier(namespace, accountType, accountId);
           // header type 1: message data, 12: session data
           return (protocolInfoResult.getData().header.type == 1 ||protocolInfoResult.getData().header.type == 12) && TextUtils.equals(identifier, this.identifier) ;
        }
        return false;
    }

    @Override
    public List<BaseTask> createTasks(@NonNull List<BizModel> models) {
        List<BaseTask> tasks = new ArrayList<>();
        MessageAndSessionTask task = new MessageAndSessionTask();
        for(BizModel model :models){
            Result<ProtocolInfo> result = ProtocolParser.process(model.getBizData());
            if(result.isSuccess() && result.getData() != null){
                // Bodies that are neither Message nor Session, and payloads that fail to parse,
                // are dropped without error.
                if(result.getData().bodyEntity instanceof Message){
                    task.addMessage((Message) result.getData().bodyEntity, model.isFirstSync(), model.isHasMore());
                }else if (result.getData().bodyEntity instanceof Session){
                    task.addSession((Session) result.getData().bodyEntity);
                }
            }
        }
        tasks.add(task);
        return tasks;
    }
}
