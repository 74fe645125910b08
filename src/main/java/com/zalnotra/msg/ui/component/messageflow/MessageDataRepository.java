/*
 * Adapts a MessageDataProvider for one conversation to the MessageFlowRepository interface. The
 * constructor starts the provider, registers itself as the provider's event listener and keeps the
 * provider's observable list; getMessageList returns that same list object on every call. Provider
 * events are relayed to the listener most recently passed to setEventListener. Loading, sending,
 * updating and removing messages pass straight to the provider, enter attaches the status hook,
 * and destory detaches it.
 */
package com.zalnotra.msg.ui.component.messageflow;

import android.databinding.ObservableList;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.listener.GetResultCacheListener;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.opensdk.component.msgflow.MessageFlowRepository;
import com.taobao.message.platform.dataprovider.IChatInfo;
import com.taobao.message.platform.dataprovider.IDataProviderHook;
import com.taobao.message.platform.dataprovider.MessageDataProvider;
import com.taobao.message.platform.dataprovider.MessageStatusDataProviderHook;

import java.util.List;

public class MessageDataRepository implements MessageFlowRepository {

    private MessageDataProvider dataProvider;
    private ObservableList<MessageDO> messageList;
    private EventListener mEventListener;
    private IChatInfo mChatInfo;
    private IDataProviderHook statusHook;

    public MessageDataRepository(String conversationId, IChatInfo chatInfo) {
        mChatInfo = chatInfo;
        dataProvider = new MessageDataProvider(conversationId, mChatInfo, 1);
        dataProvider.setAppendNewMode(1);
        // The listener is registered before start(), so events the provider raises from start()
        // already reach onEvent.
        dataProvider.setEventListener(this);
        dataProvider.start();
        messageList = dataProvider.getObservableList();
        // Built here but added to the provider only in enter().
        statusHook= new MessageStatusDataProviderHook(dataProvider, conversationId);
    }

    @Override
    public void queryMessage(final boolean append, final int targetIndex, final GetResultCacheListener<List<Code>, Boolean> resultListener) {
        dataProvider.loadMore(new GetResultCacheListener<List<Code>, Void>() {
            @Override
            public void onError(String errorCode, String errorMsg, Void data) {
                if (resultListener != null) {
                    resultListener.onError(errorCode, null, append);
                }
            }

            @Override
            public void onSuccess(List<Code> result, Void data) {
                if (resultListener != null) {
                    resultListener.onSuccess(result, append);
                }
            }

            @Override
            public void onCache(List<Code> result, Void data) {
                if (resultListener != null) {
                    resultListener.onCache(result, append);
                }
            }
        });
    }

    @Override
    public ObservableList<MessageDO> getMessageList() {
        return messageList;
    }

    @Override
    public void removeMessages(List<Code> codeList) {
        dataProvider.remove(codeList);
    }

    @Override
    public void sendMessage(List<MessageDO> messageList, int mode) {
        dataProvider.send(messageList, mode);
    }

    @Override
    public void udpateMessage(List<MessageDO> messageList) {
        dataProvider.update(messageList);
    }

    @Override
    public void enableGlobalEvent(boolean enable) {

    }

    @Override
    public void onEvent(Event<?> event) {
        // Events that arrive before any listener is set are dropped.
        if (mEventListener != null) {
            mEventListener.onEvent(event);
        }
    }


    @Override
    public void setEventListener(EventListener eventListener) {
        this.mEventListener = eventListener;
    }

    @Override
    public void clearMessage() {

    }

    @Override
    public void destory() {
        // Destroys the provider first, then removes the status hook added by enter().
        dataProvider.destory();
        dataProvider.removeDataProviderHook(statusHook);
    }

    @Override
    public void enter() {
        dataProvider.enter();
        dataProvider.addDataProviderHook(statusHook);
    }
}
