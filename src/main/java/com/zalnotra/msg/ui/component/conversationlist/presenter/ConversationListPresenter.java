package com.zalnotra.msg.ui.component.conversationlist.presenter;

import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableList;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.zalnotra.msg.ui.component.conversationlist.ConversationItem;
import com.zalnotra.msg.ui.component.conversationlist.ConversationItemFactory;
import com.zalnotra.msg.ui.component.conversationlist.ConversationListener;
import com.zalnotra.msg.ui.component.conversationlist.repository.MessageConversationRepository;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.MessageWrapper;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.msgboxtree.tree.NodeConstant;
import com.taobao.message.opensdk.component.BasePresenter;
import com.taobao.message.opensdk.component.list.ConversationListView;
import com.taobao.message.platform.dataprovider.DefaultChatInfo;
import com.taobao.message.platform.dataprovider.IChatInfo;
import com.taobao.message.platform.dataprovider.ObservableArrayListEx;
import com.taobao.message.platform.dataprovider.ObserverListBinder;

import java.util.List;

public class ConversationListPresenter  implements EventListener , BasePresenter {
    private static final String TAG = "ConversationListPresenter";
    private Handler mHandler;
    private ConversationListener listener;
    private ConversationListView listView;
    private Context mContext;
    ObserverListBinder<MessageWrapper, ConversationItem> mObserverListBinder;
    private ObservableList<ConversationItem> mDatas;
    private MessageConversationRepository repository;
    private IChatInfo mChatInfo;

    public ConversationListPresenter(String identifier, ConversationListView listView, Code code) {
        MessageLog.d(TAG, "ConversationListPresenter()");
        this.listView = listView;
        mDatas = new ObservableArrayListEx<>();
        mChatInfo = new DefaultChatInfo(code, identifier);
        repository = new MessageConversationRepository(identifier, mChatInfo);
        mHandler = new Handler(Looper.getMainLooper());
        mObserverListBinder = new ObserverListBinder<MessageWrapper, ConversationItem>(repository.getConversations(), mDatas) {
            @Override
            protected ConversationItem convert(MessageWrapper item) {
                return ConversationItemFactory.createItem(item);
            }
        };
        repository.getConversations().addOnListChangedCallback(mObserverListBinder);
        repository.setEventListener(this);

    }

    public ConversationListPresenter(String identifier, ConversationListView listView) {
        this(identifier, listView, NodeConstant.ROOT_NODE_CODE);
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setListener(ConversationListener listener) {
        this.listener = listener;
    }


    @Override
    public void start() {
        repository.enter();
    }

    public void destory(){
        repository.destroy();
    }

    public ObservableList<ConversationItem> getDatas() {
        return mDatas;
    }

    public int getBadgeCount() {
        int commonUnreadCount = 0;
        int starUnreadCount = 0;
        if(mDatas == null) {
            return 0;
        }
        for(ConversationItem item : mDatas) {
            if(item == null) {
                continue;
            }
            //星标人员的未读数以正数返回,非星标人员未读数以负数返回
            if(item.remindEnabled) {
                starUnreadCount += item.unreadCount;
            } else {
                commonUnreadCount += item.unreadCount;
            }
        }
        if(starUnreadCount > 0){
            return starUnreadCount;
        }
        if(commonUnreadCount > 0) {
            return -commonUnreadCount;
        }
        return 0;
    }

    public void loadMoreSessions(final boolean isUnreadSession) {
        beginLoadingWithTimeout();
        GetResultListener<Void, Void> modelLoadMoreListener = new GetResultListener<Void, Void>() {
            @Override
            public void onSuccess(Void data, Void objectHolder) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.notifyDataSetChanged();
                        listView.completeLoadMore();
                        sendMsgloadStatusBroadcast("message_fragment_msg_load_end");
                        if (listener != null) {
                            MessageLog.d(TAG, "loadMore.onSuccess");
                            listener.onGetData(getDatas());
                        }
                    }
                });
            }

            @Override
            public void onError(String code, String info, Void error) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.notifyDataSetChanged();
                        listView.completeRefresh();
                        sendMsgloadStatusBroadcast("message_fragment_msg_load_end");
                        if(listener != null) {
                            MessageLog.d(TAG, "loadMore.onError");
                            listener.onGetData(getDatas());
                        }

                    }
                });
            }
        };

        if(isUnreadSession){
            repository.loadMoreUnreadSession(modelLoadMoreListener);
        }else{
            repository.loadMoreSession(modelLoadMoreListener);
        }
    }

    public void requestLoadMore(){
        loadMore();
    }

    public void loadMore() {

        beginLoadingWithTimeout();

        repository.loadMore(new GetResultListener<List<Code>, Void>() {
            @Override
            public void onSuccess(List<Code> data, Void objectHolder) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.notifyDataSetChanged();
                        listView.completeLoadMore();
                        sendMsgloadStatusBroadcast("message_fragment_msg_load_end");
                        if (listener != null) {
                            MessageLog.d(TAG, "loadMore.onSuccess");
                            listener.onGetData(getDatas());
                        }
                    }
                });
            }

            @Override
            public void onError(String code, String info, Void error) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        listView.notifyDataSetChanged();
                        listView.completeRefresh();
                        sendMsgloadStatusBroadcast("message_fragment_msg_load_end");
                        if(listener != null) {
                            MessageLog.d(TAG, "loadMore.onError");
                            listener.onGetData(getDatas());
                        }
                    }
                });
            }
        });
    }


    /**
     *
     * @param sessionCategory 0：全部会话  1：未读会话  2：星标会话
     */
    public void loadMoreByType(int sessionCategory) {
        beginLoadingWithTimeout();

        GetResultListener<Void, Void> modelLoadMoreListener = new GetResultListener<Void, Void>() {
            @Override
            public void onSuccess(Void data, Void objectHolder) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.notifyDataSetChanged();
                        listView.completeLoadMore();
                        sendMsgloadStatusBroadcast("message_fragment_msg_load_end");
                        if (listener != null) {
                            MessageLog.d(TAG, "loadMore.onSuccess");
                            listener.onGetData(getDatas());
                        }
                    }
                });
            }

            @Override
            public void onError(String code, String info, Void error) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.notifyDataSetChanged();
                        listView.completeRefresh();
                        sendMsgloadStatusBroadcast("message_fragment_msg_load_end");
                        if(listener != null) {
                            MessageLog.d(TAG, "loadMore.onError");
                            listener.onGetData(getDatas());
                        }

                    }
                });
            }
        };

        switch (sessionCategory){
            case 1:
                repository.loadMoreUnreadSession(modelLoadMoreListener);
                break;
            case 2:
                repository.loadMoreStarredSessions(modelLoadMoreListener);
                break;
            default:
                repository.loadMoreSession(modelLoadMoreListener);
                break;
        }
    }

    private void beginLoadingWithTimeout(){
        sendMsgloadStatusBroadcast("message_fragment_msg_receiving");
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendMsgloadStatusBroadcast("message_fragment_msg_load_end");
            }
        } , 10000L);
    }

    public void refreshUnreadSessions(){
        repository.refreshUnreadSessions(new GetResultListener(){
            @Override
            public void onSuccess(Object data, Object objectHolder) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.notifyDataSetChanged();
                        listView.completeRefresh();

                        if(listener != null) {
                            MessageLog.d(TAG, "refresh, onSuccess");
                            listener.onGetData(getDatas());
                        }
                    }
                });
            }

            @Override
            public void onError(String code, String info, Object error) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.notifyDataSetChanged();
                        listView.completeRefresh();
                        if(listener != null) {
                            MessageLog.d(TAG, "refresh, onError");
                            listener.onGetData(getDatas());
                        }
                    }
                });
            }
        });
    }

    public  void refreshStaredSessions(){
        repository.refreshStaredSessions(new GetResultListener(){
            @Override
            public void onSuccess(Object data, Object objectHolder) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.notifyDataSetChanged();
                        listView.completeRefresh();

                        if(listener != null) {
                            listener.onGetData(getDatas());
                        }
                    }
                });
            }

            @Override
            public void onError(String code, String info, Object error) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.notifyDataSetChanged();
                        listView.completeRefresh();
                        if(listener != null) {
                            listener.onGetData(getDatas());
                        }
                    }
                });
            }
        });
    }

    public void refresh() {
        MessageLog.i(TAG, "下拉Sync节点");

        beginLoadingWithTimeout();

        repository.refresh(new GetResultListener(){

            @Override
            public void onSuccess(Object data, Object objectHolder) {

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.notifyDataSetChanged();
                        listView.completeRefresh();

                        if(listener != null) {
                            MessageLog.d(TAG, "refresh, onSuccess");
                            listener.onGetData(getDatas());
                        }
                    }
                });
            }

            @Override
            public void onError(String code, String info, Object error) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        listView.notifyDataSetChanged();
                        listView.completeRefresh();
                        if(listener != null) {
                            MessageLog.d(TAG, "refresh, onError");
                            listener.onGetData(getDatas());
                        }
                        //处理下拉后的消息加载状态广播
                        sendMsgloadStatusBroadcast("message_fragment_msg_load_end");
                    }
                });
            }
        });
    }

    private void sendMsgloadStatusBroadcast(String action){
        if(mContext == null){
            return;
        }

        Intent intent = new Intent() ;
        intent.setAction(action);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    public void removeConversations(final List<ConversationDO> conversations) {
        repository.removeConversions(conversations, new GetResultListener() {
            @Override
            public void onSuccess(Object data, Object objectHolder) {

                MessageLog.d(TAG, "removeConversions success");

                if(listener != null) {
                    listener.onDeleteConversation(conversations);
                }
            }

            @Override
            public void onError(String code, String info, Object error) {
                MessageLog.e(TAG, "removeConversions error, " + code + ", " + info);
            }
        });
    }

    @Override
    public void onEvent(Event<?> event) {
        if("updateSession".equals(event.name) || "updateFolder".equals(event.name) || "session_preload".equals(event.name)) {
            if(listener != null) {
                MessageLog.d(TAG, "onEvent:" + event.name);
                listener.onGetData(getDatas());
            }
        }
    }

}
