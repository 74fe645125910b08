/*
 * Stand-in for the message SDK's MessageFlowPresenter (no registry serves it): joins a message-flow view to its repository: every change of the repository's message list is converted (MessageDO to MessageVO, typed by its layout card type, through the converter registered for that type) and shown; a scroll to the top loads older messages.
 */
package com.taobao.message.opensdk.component.msgflow;

import android.databinding.ObservableList;
import android.os.Handler;
import android.os.Looper;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.listener.GetResultCacheListener;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.opensdk.component.msgflow.message.MessageContentConverter;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessagePresenter;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.ArrayList;
import java.util.List;

public class MessageFlowPresenter implements EventListener {
    public static final String EVENT_LOAD_MORE = "message_load_more";

    private final MessageFlowView view;
    private final MessageFlowRepository repository;
    private final List<MessagePresenter> presenters = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loading;

    private final ObservableList.OnListChangedCallback<ObservableList<MessageDO>> callback =
            new ObservableList.OnListChangedCallback<ObservableList<MessageDO>>() {
                @Override
                public void onChanged(ObservableList<MessageDO> sender) { refresh(); }

                @Override
                public void onItemRangeChanged(ObservableList<MessageDO> sender, int start, int count) { refresh(); }

                @Override
                public void onItemRangeInserted(ObservableList<MessageDO> sender, int start, int count) { refresh(); }

                @Override
                public void onItemRangeMoved(ObservableList<MessageDO> sender, int from, int to, int count) { refresh(); }

                @Override
                public void onItemRangeRemoved(ObservableList<MessageDO> sender, int start, int count) { refresh(); }
            };

    public MessageFlowPresenter(MessageFlowView view, MessageFlowRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    public void addMessagePresenter(MessagePresenter presenter) {
        presenters.add(presenter);
    }

    public List<MessageDO> getMessageList() {
        return repository.getMessageList();
    }

    public void start() {
        repository.getMessageList().addOnListChangedCallback(callback);
        repository.enter();
        loadMore();
    }

    public void destory() {
        repository.getMessageList().removeOnListChangedCallback(callback);
        repository.destory();
        presenters.clear();
    }

    @Override
    public boolean onEvent(Event<?> event) {
        if (EVENT_LOAD_MORE.equals(event.name)) {
            loadMore();
            return true;
        }
        return false;
    }

    private void loadMore() {
        if (loading) {
            return;
        }
        loading = true;
        view.setLoadingMore(true);
        repository.queryMessage(true, 0, new GetResultCacheListener<List<Code>, Boolean>() {
            @Override
            public void onCache(List<Code> data, Boolean extra) {
            }

            @Override
            public void onSuccess(List<Code> data, Boolean extra) {
                done();
            }

            @Override
            public void onError(String errorCode, String errorMsg, Boolean extra) {
                done();
            }
        });
    }

    private void done() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                view.setLoadingMore(false);
            }
        });
    }

    private void refresh() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
            return;
        }
        List<MessageVO> list = new ArrayList<>();
        for (MessageDO messageDO : new ArrayList<>(repository.getMessageList())) {
            MessageVO vo = toVO(messageDO);
            if (vo != null) {
                list.add(vo);
            }
        }
        view.setMessageVOList(list);
        view.scrollToBottom(false);
    }

    @SuppressWarnings("unchecked")
    private MessageVO toVO(MessageDO messageDO) {
        MessageVO vo = new MessageVO();
        int type = messageDO.messageDataType;
        Object card = messageDO.layoutData == null ? null
                : messageDO.layoutData.get("cardType") != null ? messageDO.layoutData.get("cardType") : messageDO.layoutData.get("card");
        if (card != null) {
            try {
                type = Integer.parseInt(String.valueOf(card));
            } catch (NumberFormatException ignored) {
            }
        }
        vo.type = String.valueOf(type);
        vo.tag = messageDO;
        vo.direction = messageDO.direction ? 0 : 1;
        vo.status = messageDO.messageStatus;
        vo.formatTime = messageDO.formatTime;
        MessageContentConverter converter = view.getContentConverter(vo.type);
        if (converter == null) {
            return null;
        }
        try {
            vo.content = converter.convert(messageDO.messageData, messageDO.localData);
        } catch (RuntimeException e) {
            return null;
        }
        return vo;
    }
}
