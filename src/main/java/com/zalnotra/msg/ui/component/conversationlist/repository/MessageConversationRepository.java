/*
 * Adapts a WrapperDataProvider to the conversation-list repository interface. The constructor
 * configures and starts the provider, then keeps the provider's observable list of MessageWrapper
 * items as the shared result set. Paging and refresh calls go to the provider through small
 * adapter listeners, which hand the caller a plain GetResultListener and mostly drop the
 * provider's result data. Event listener, enter, destroy and removal calls pass straight through.
 */
package com.zalnotra.msg.ui.component.conversationlist.repository;

import android.databinding.ObservableList;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.IEventHandler;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.listener.GetResultCacheListener;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.MessageWrapper;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.opensdk.component.list.ConversationListRepository;
import com.taobao.message.platform.dataprovider.IChatInfo;
import com.taobao.message.platform.dataprovider.WrapperDataProvider;

import java.util.List;

public class MessageConversationRepository implements IEventHandler, ConversationListRepository {
    private static String TAG = "IM_MessageConversationReposity";
    private WrapperDataProvider dataProvider;
    /**
     * Provider-owned observable list read once after start(); getRecentConversation and
     * getConversations both return this same reference, so observers see the provider's updates
     * without asking again.
     */
    private ObservableList<MessageWrapper> conversations;

    @Override
    public List getRecentConversation() {
        // Returns the same observable list as getConversations, typed as a raw List for the
        // interface.
        return getConversations();
    }

    public MessageConversationRepository(String identifier, IChatInfo chatInfo) {
        MessageLog.e(TAG, "MessageConversationReposity()");
        // The provider is set up with reverse(true) and replaceFlag(0) before start() is called,
        // so those settings are in place when it begins; the list is fetched only after start().
        dataProvider = new WrapperDataProvider(identifier, chatInfo, 0);
        dataProvider.reverse(true);
        dataProvider.replaceFlag(0);
        dataProvider.start();
        conversations = dataProvider.getObservableList();
    }

    public void setPagingMode(int mode) {
        dataProvider.setPagingMode(mode);
    }

    @Override
    public void setEventListener(EventListener listener) {
        dataProvider.setEventListener(listener);
    }

    public ObservableList<MessageWrapper> getConversations() {
        return conversations;
    }

    public void loadMoreSession(final GetResultListener<Void, Void> listener) {
        // Both onCache and onSuccess become the caller's onSuccess with null data. If the provider
        // reports a cached stage and then a final stage, the caller's onSuccess runs once for
        // each. The caller learns only that loading ended, not what was loaded.
        dataProvider.loadMoreSession(new GetResultCacheListener<Void, Void>() {
            @Override
            public void onCache(Void data, Void objectHolder) {
                listener.onSuccess(null, null);
            }

            @Override
            public void onError(String code, String info, Void error) {
                listener.onError(code, info, error);
            }

            @Override
            public void onSuccess(Void data, Void objectHolder) {
                listener.onSuccess(null, null);
            }
        });
    }

    public void loadMoreUnreadSession(final GetResultListener<Void, Void> listener) {
        // Same adapter as loadMoreSession, routed to the unread-only provider call; the error
        // object is forwarded unchanged.
        dataProvider.loadMoreUnreadSession(new GetResultCacheListener<Void, Void>() {
            @Override
            public void onCache(Void data, Void objectHolder) {
                listener.onSuccess(null, null);
            }

            @Override
            public void onError(String code, String info, Void error) {
                listener.onError(code, info, error);
            }

            @Override
            public void onSuccess(Void data, Void objectHolder) {
                listener.onSuccess(null, null);
            }
        });
    }

    public void loadMoreStarredSessions(final GetResultListener<Void, Void> listener) {
        // This provider call takes a listener with no cache callback, so the caller hears of
        // success only through onSuccess.
        dataProvider.loadMoreStaredSession(new GetResultListener<Void, Void>() {
            @Override
            public void onSuccess(Void data, Void objectHolder) {
                listener.onSuccess(null, null);
            }

            @Override
            public void onError(String code, String info, Void error) {
                // The error object is replaced by null here, while loadMoreSession forwards it.
                listener.onError(code, info, null);
            }
        });
    }

    /**
     * Unlike the other loaders, success passes the provider's List of Code through to the caller;
     * the objectHolder is still dropped.
     */
    public void loadMore(final GetResultListener<List<Code>, Void> listener) {
        dataProvider.loadMore(new GetResultListener<List<Code>, Void>() {
            @Override
            public void onSuccess(List<Code> data, Void objectHolder) {
                listener.onSuccess(data, null);
            }

            @Override
            public void onError(String code, String info, Void error) {
                listener.onError(code , info , error);
            }
        });
    }

    public void refresh(final GetResultListener<Object, Void> listener) {
        // Although the caller's listener is typed for Object data, it always receives null; cache
        // and final results both map to onSuccess and the error object is nulled.
        dataProvider.refresh(new GetResultCacheListener<Void, Void>() {
            @Override
            public void onCache(Void data, Void objectHolder) {
                listener.onSuccess(null, null);
            }

            @Override
            public void onError(String code, String info, Void error) {
                listener.onError(code, info, null);
            }

            @Override
            public void onSuccess(Void data, Void objectHolder) {
                listener.onSuccess(null, null);
            }
        });
    }

    public void refreshUnreadSessions(final GetResultListener<Void, Void> listener) {
        // Forwards to the unread refresh, mapping success to null data and nulling the error
        // object.
        dataProvider.refreshUnreadSessions(new GetResultListener<Void, Void>() {
            @Override
            public void onSuccess(Void data, Void objectHolder) {
                listener.onSuccess(null, null);
            }

            @Override
            public void onError(String code, String info, Void error) {
                listener.onError(code, info, null);
            }
        });
    }

    public void refreshStaredSessions(final GetResultListener<Void, Void> listener) {
        // Same mapping as refreshUnreadSessions, for the starred list.
        dataProvider.refreshStaredSessions(new GetResultListener<Void, Void>() {
            @Override
            public void onSuccess(Void data, Void objectHolder) {
                listener.onSuccess(null, null);
            }

            @Override
            public void onError(String code, String info, Void error) {
                listener.onError(code, info, null);
            }
        });
    }

    public void removeConversions(List<ConversationDO> conversionCodes, final GetResultListener listener) {
        // The caller's listener goes to the provider unwrapped, so it receives whatever data the
        // provider reports.
        dataProvider.removeConversions(conversionCodes, listener);
    }

    @Override
    public void enter() {
        dataProvider.enter();
    }

    @Override
    public void destroy() {
        // Forwards to the provider's destory method.
        dataProvider.destory();
    }
}
