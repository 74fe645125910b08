package com.taobao.message.platform.dataprovider;

import android.databinding.ObservableList;
import android.text.TextUtils;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventChannelSupport;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.listener.GetResultCacheListener;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.MessageWrapper;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.common.inter.service.type.FetchType;
import com.taobao.message.kit.core.BaseMsgRunnable;
import com.taobao.message.kit.core.Module;
import com.taobao.message.kit.core.Scheduler;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.tree.NodeConstant;
import com.taobao.message.platform.convert.MessageConverter;
import com.taobao.message.platform.convert.SessionConverter;
import com.taobao.message.platform.util.SessionTagsUtil;
import com.taobao.message.ripple.DataSourceManager;
import com.taobao.message.ripple.datasource.SessionDatasource;
import com.taobao.message.ripple.datasource.dataobject.Message;
import com.taobao.message.ripple.datasource.dataobject.Session;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The session nodes under the message-box root for a conversation list: pages through the stored
 * sessions, newest last message first (all, unread only or starred only), keeps the shown ones up
 * to date from the identity's event channel, and tells its listener of each change as a
 * NodeChangedTypeUpdate event carrying the changed nodes. Loading runs on the given scheduler;
 * listeners are called once the shown list holds the change.
 */
public class NodeDataProvider implements EventListener, IDataProvider {
    private static final int DEFAULT_PAGE_SIZE = 15;

    private static final NodeChecker UNREAD = new NodeChecker() {
        @Override
        public boolean check(ContentNode node) {
            return conversation(node).nonReadNumber > 0;
        }
    };

    private static final NodeChecker STARRED = new NodeChecker() {
        @Override
        public boolean check(ContentNode node) {
            return SessionTagsUtil.curSessionTagStar(conversation(node));
        }
    };

    private final String mIdentifier;
    private final IChatInfo mChatInfo;
    private final int mPageSize;
    private final Scheduler mScheduler;
    private final CallContext mCallContext;
    private final DataManager mDataManager;
    private final List<IDataProviderHook> mHooks = new CopyOnWriteArrayList<>();
    private EventListener mEventListener;
    private NodeChecker mNodeFilter;

    public NodeDataProvider(String identifier, IChatInfo chatInfo, int pageSize, Scheduler scheduler) {
        mIdentifier = identifier;
        mChatInfo = chatInfo;
        mPageSize = pageSize > 0 ? pageSize : DEFAULT_PAGE_SIZE;
        mScheduler = scheduler;
        mCallContext = CallContext.obtain(identifier);
        mDataManager = new DataManager(identifier, DataManager.APPEND_NEW_MODE_STRICE);
    }

    public void setEventListener(EventListener eventListener) {
        mEventListener = eventListener;
    }

    public void replaceFlag(int flag) {
        mDataManager.replaceFlag(flag);
    }

    public void reverse(boolean reverse) {
        mDataManager.reverse(reverse);
    }

    /** Every mode pages by last message time here. */
    public void setPagingMode(int mode) {
    }

    /** Only nodes the filter accepts are loaded; null accepts every node. */
    public void setNodeFilter(NodeChecker nodeFilter) {
        mNodeFilter = nodeFilter;
    }

    public ObservableList<MessageWrapper> getObservableList() {
        return mDataManager.getDataList();
    }

    public void start() {
        Module.getInstance().get(EventChannelSupport.class, mIdentifier).addEventListener(this);
    }

    public void destory() {
        Module.getInstance().get(EventChannelSupport.class, mIdentifier).removeEventListener(this);
    }

    public void addDataProviderHook(IDataProviderHook providerHook) {
        mHooks.add(providerHook);
    }

    public void removeDataProviderHook(IDataProviderHook providerHook) {
        mHooks.remove(providerHook);
    }

    public void getNodeCode(GetResultListener<Code, Void> listener) {
        mChatInfo.getNodeCode(listener);
    }

    public void refresh(GetResultListener<Void, Void> listener) {
        load(null, true, voidResult(listener));
    }

    public void refreshUnreadSession(GetResultListener<Void, Void> listener) {
        load(UNREAD, true, voidResult(listener));
    }

    public void refreshStaredSession(GetResultListener<Void, Void> listener) {
        load(STARRED, true, voidResult(listener));
    }

    public void loadMoreSession(GetResultListener<Void, Void> listener, boolean unread, boolean stared) {
        load(unread ? UNREAD : stared ? STARRED : null, false, voidResult(listener));
    }

    /**
     * Loads the next page and hands back the codes of its nodes. The sessions come from the
     * session store, which the sync keeps current, whether or not a remote fetch is asked for.
     */
    public void loadMore(GetResultCacheListener<List<Code>, Void> listener, boolean remote) {
        load(null, false, listener);
    }

    public void updateData(List<ContentNode> contentNodes) {
        if (mDataManager.updateData(contentNodes)) {
            shown(contentNodes);
        }
    }

    public void notifyDataSetChanged(RefreshToAdapter adapter) {
        mDataManager.notifyDataSetChanged(adapter);
    }

    @Override
    public List<ContentNode> getDataList() {
        return new ArrayList<>(mDataManager.getNodeList());
    }

    @Override
    public void notifyDataSetChanged(List<ContentNode> listContentNode) {
        updateData(listContentNode);
    }

    /**
     * Sessions changed by the sync are updated in place or, when new, added in their sorted
     * place; a session preload reloads the first page. Both are passed on with their nodes.
     */
    @Override
    public void onEvent(final Event<?> event) {
        if (TextUtils.equals(event.type, EventType.SessionChangedTypeUpdate.name())) {
            final List<Session> sessions = new ArrayList<>();
            if (event.content instanceof Session) {
                sessions.add((Session) event.content);
            } else if (event.content instanceof List) {
                for (Object o : (List<?>) event.content) {
                    if (o instanceof Session) {
                        sessions.add((Session) o);
                    }
                }
            }
            if (sessions.isEmpty()) {
                return;
            }
            mScheduler.run(new BaseMsgRunnable() {
                @Override
                public void execute() {
                    List<ContentNode> nodes = new ArrayList<>();
                    for (Session session : sessions) {
                        ContentNode node = node(session);
                        if (mDataManager.getData(node.getNodeCode()) != null || mNodeFilter == null || mNodeFilter.check(node)) {
                            nodes.add(node);
                        }
                    }
                    mDataManager.addData(new ArrayList<>(nodes), FetchType.FetchTypeNew);
                    shown(nodes);
                    post(EventType.NodeChangedTypeUpdate.name(), "updateSession", nodes);
                }
            });
        } else if (TextUtils.equals(event.type, EventType.SessionPreLoadType.name())) {
            load(mNodeFilter, true, new GetResultListener<List<Code>, Void>() {
                @Override
                public void onSuccess(List<Code> codes, Void extra) {
                    List<ContentNode> nodes = new ArrayList<>();
                    for (Code code : codes) {
                        nodes.add(mDataManager.getData(code));
                    }
                    post(event.type, event.name, nodes);
                }

                @Override
                public void onError(String errorCode, String errorMsg, Void extra) {
                }
            });
        }
    }

    private void post(final String type, final String name, final List<ContentNode> nodes) {
        mDataManager.notifyDataSetChanged(new RefreshToAdapter() {
            @Override
            public void notifyDataSetChanged() {
                if (mEventListener != null) {
                    mEventListener.onEvent(Event.obtain(type, name, nodes));
                }
            }
        });
    }

    /**
     * Adds the next page of stored sessions the filter accepts that are not shown yet, newest
     * first; a refresh clears the shown ones first. The listener is called once the shown list
     * holds the page.
     */
    private void load(final NodeChecker filter, final boolean clear, final GetResultListener<List<Code>, Void> listener) {
        mScheduler.run(new BaseMsgRunnable() {
            @Override
            public void execute() {
                SessionDatasource store = DataSourceManager.getInstance().get(SessionDatasource.class, mIdentifier);
                if (store == null) {
                    listener.onError("-1", "no session store", null);
                    return;
                }
                if (clear) {
                    mDataManager.clearData();
                }
                List<ContentNode> all = new ArrayList<>();
                for (Session session : store.getAllSessions()) {
                    ContentNode node = node(session);
                    if ((filter == null || filter.check(node)) && mDataManager.getData(node.getNodeCode()) == null) {
                        all.add(node);
                    }
                }
                Collections.sort(all, new Comparator<ContentNode>() {
                    @Override
                    public int compare(ContentNode a, ContentNode b) {
                        return Long.compare(b.getSortKey(), a.getSortKey());
                    }
                });
                final List<ContentNode> page = new ArrayList<>(all.subList(0, Math.min(mPageSize, all.size())));
                final List<Code> codes = new ArrayList<>();
                for (ContentNode node : page) {
                    codes.add(node.getNodeCode());
                }
                mDataManager.addData(new ArrayList<>(page), FetchType.FetchTypeOld);
                shown(page);
                mDataManager.notifyDataSetChanged(new RefreshToAdapter() {
                    @Override
                    public void notifyDataSetChanged() {
                        listener.onSuccess(codes, null);
                    }
                });
            }
        });
    }

    private ContentNode node(Session session) {
        ConversationDO conversation = SessionConverter.convert(session, mCallContext);
        return new ContentNode(ContentNode.TYPE_SESSION, session.getSessionCode(), NodeConstant.ROOT_NODE_CODE,
                conversation.latestMessageTime, session);
    }

    private static ConversationDO conversation(ContentNode node) {
        return SessionConverter.convert((Session) node.getEntityData(), null);
    }

    /** Tells the hooks of the messages among the nodes just shown. */
    private void shown(List<ContentNode> nodes) {
        List<MessageDO> messages = new ArrayList<>();
        for (ContentNode node : nodes) {
            if (node != null && node.getEntityData() instanceof Message) {
                messages.add(MessageConverter.convertMessageToMessageDO((Message) node.getEntityData(), mCallContext));
            }
        }
        if (!messages.isEmpty()) {
            for (IDataProviderHook hook : mHooks) {
                hook.onDataShown(messages);
            }
        }
    }

    private static GetResultListener<List<Code>, Void> voidResult(final GetResultListener<Void, Void> listener) {
        return new GetResultListener<List<Code>, Void>() {
            @Override
            public void onSuccess(List<Code> data, Void extra) {
                if (listener != null) {
                    listener.onSuccess(null, null);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg, Void extra) {
                if (listener != null) {
                    listener.onError(errorCode, errorMsg, null);
                }
            }
        };
    }
}
