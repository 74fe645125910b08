/*
 * Presents a NodeDataProvider's session and message list to callers as a separate observable list
 * of MessageWrapper, kept in step by an ObserverListBinder attached to the inner provider's list.
 * Paging, refresh, hook, flag and lifecycle calls are forwarded to the inner provider, and
 * loadMore translates the codes it returns through a map that is filled as items are mirrored.
 * Node-change events from the inner provider reach onEvent, are converted to wrappers and handed
 * to one external listener. Conversation and message deletions run as TreeEngine tasks, and their
 * results are posted as "message_delete" events on the identifier's event channel.
 */
package com.taobao.message.platform.dataprovider;

import android.databinding.ObservableList;
import android.text.TextUtils;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventChannelSupport;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.listener.GetResultCacheListener;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.MessageWrapper;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.common.inter.service.type.MessageType;
import com.taobao.message.kit.core.BaseMsgRunnable;
import com.taobao.message.kit.core.DefalutScheduler;
import com.taobao.message.kit.core.Module;
import com.taobao.message.kit.core.Scheduler;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskObserver;
import com.taobao.message.msgboxtree.engine.TreeEngine;
import com.taobao.message.msgboxtree.task.event.data.EventNodeData;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.tree.NodeConstant;
import com.taobao.message.msgboxtree.tree.impl.ContentNodeBuilder;
import com.taobao.message.platform.convert.MessageConverter;
import com.taobao.message.platform.convert.MessageWrapperConverter;
import com.taobao.message.platform.task.compute.remind.data.RemindClearData;
import com.taobao.message.ripple.DataSourceManager;
import com.taobao.message.ripple.datasource.SessionDatasource;
import com.taobao.message.ripple.datasource.dataobject.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class WrapperDataProvider implements EventListener, IDataProvider {

    private static String TAG = WrapperDataProvider.class.getSimpleName();
    private String mIdentifier;
    private EventListener mEventListener;
    /**
     * List handed out by getObservableList; it is the target of the binder built in the
     * constructor, which mirrors mNodeList into it.
     */
    private ObservableList<MessageWrapper> mMessageWrapperList = new ObservableArrayListEx<>();
    private Scheduler mScheduler;
    /**
     * Filled only in the binder's convert, where key and value are the same wrapper code, so a
     * mirrored code maps to itself and a code never mirrored maps to null; no entry is ever
     * removed here.
     */
    private Map<Code, Code> mNodeCode2WrapperCodeMap = new HashMap<>();
    private static final int PAGE_SIZE = 15;
    private ObservableList<MessageWrapper> mNodeList;
    private NodeDataProvider mNodeDataProvider;
    private ObserverListBinder<MessageWrapper, MessageWrapper> observerListBinder;
    private TreeEngine mTreeEngine;
    private SessionDatasource mSessionDataSource;

    /**
     * Uses a new DefalutScheduler when the caller supplies none.
     */
    public WrapperDataProvider(String identifier, IChatInfo chatInfo, int pageSize) {
        this(identifier, chatInfo, pageSize, new DefalutScheduler());
    }

    public WrapperDataProvider(String identifier,
                               IChatInfo chatInfo, int pageSize, Scheduler scheduler) {
        MessageLog.e(TAG, "NodeDataProvider()");
        mIdentifier = identifier;
        // Engine and services are looked up by the identifier, so every provider built with the
        // same identifier shares them.
        mTreeEngine = Module.getInstance().get(TreeEngine.class, mIdentifier);
        mSessionDataSource = DataSourceManager.getInstance().get(SessionDatasource.class, mIdentifier);
        this.mScheduler = scheduler;
        mNodeDataProvider = new NodeDataProvider(identifier, chatInfo, pageSize, scheduler);
        // Registers this object as the inner provider's listener so its node updates arrive in
        // onEvent.
        mNodeDataProvider.setEventListener(this);
        // Sets flag 0 on the inner provider at construction; a later replaceFlag call overrides
        // it.
        mNodeDataProvider.replaceFlag(0);
        mNodeList = mNodeDataProvider.getObservableList();
        // The binder's convert returns each element unchanged and records its code in
        // mNodeCode2WrapperCodeMap as a side effect.
        observerListBinder = new ObserverListBinder<MessageWrapper, MessageWrapper>(mNodeList, mMessageWrapperList) {

            @Override
            protected MessageWrapper convert(MessageWrapper nodeWrapper) {
                if (nodeWrapper != null) {
                    mNodeCode2WrapperCodeMap.put(nodeWrapper.getWrapperCode(), nodeWrapper.getWrapperCode());
                } else {
                    // In debug builds a null element throws; otherwise the null is passed through
                    // into the mirrored list, which is why remove skips null entries.
                    if (Env.isDebug())
                        throw new IllegalStateException("MessageWrapper = " + nodeWrapper + " transfer return null");
                }
                return nodeWrapper;
            }
        };
        // The binder only sees changes made after this registration, and the wrapper list follows
        // later changes to mNodeList through it.
        mNodeList.addOnListChangedCallback(observerListBinder);
    }

    /**
     * start to process event
     */
    public void start() {
        mNodeDataProvider.start();
    }

    /**
     * stop event process
     */
    public void destory() {
        mNodeDataProvider.destory();
    }

    public void enter() {

    }

    public void leave() {

    }

    public void addDataProviderHook(IDataProviderHook providerHook) {
        mNodeDataProvider.addDataProviderHook(providerHook);
    }

    public void removeDataProviderHook(IDataProviderHook providerHook) {
        mNodeDataProvider.removeDataProviderHook(providerHook);
    }

    public void replaceFlag(int flag) {
        mNodeDataProvider.replaceFlag(flag);
    }

    public void reverse(boolean reverse) {
        mNodeDataProvider.reverse(reverse);
    }

    public void setPagingMode(int mode) {
        mNodeDataProvider.setPagingMode(mode);
    }

    public void refreshUnreadSessions(final GetResultListener<Void, Void> listener) {
        // Unlike refresh and the loadMore*Session methods, the unread and starred refreshes leave
        // the inner provider's node filter as it is.
        mNodeDataProvider.refreshUnreadSession(listener);
    }

    public void refreshStaredSessions(final GetResultListener<Void, Void> listener) {
        mNodeDataProvider.refreshStaredSession(listener);
    }

    public void refresh(final GetResultListener<Void, Void> listener) {
        // Clears any node filter on the inner provider first so this refresh is not narrowed by
        // it.
        mNodeDataProvider.setNodeFilter(null);
        mNodeDataProvider.refresh(listener);
    }

    public void loadMoreSession(final GetResultListener<Void, Void> listener) {
        mNodeDataProvider.setNodeFilter(null);
        // The two flags select the kind of page: (false,false) all sessions, (true,false) unread
        // in loadMoreUnreadSession, (false,true) starred in loadMoreStaredSession.
        mNodeDataProvider.loadMoreSession(listener, false, false);
    }

    public void loadMoreUnreadSession(final GetResultListener<Void, Void> listener) {
        mNodeDataProvider.setNodeFilter(null);
        mNodeDataProvider.loadMoreSession(listener, true, false);
    }

    public void loadMoreStaredSession(final GetResultListener<Void, Void> listener) {
        mNodeDataProvider.setNodeFilter(null);
        mNodeDataProvider.loadMoreSession(listener, false, true);
    }

    public void loadMore(final GetResultListener<List<Code>, Void> listener) {
        // Adapts the caller's listener so cached and final code lists are both mapped through
        // convertCode before delivery; errors pass through unchanged.
        mNodeDataProvider.loadMore(new GetResultCacheListener<List<Code>, Void>() {

            @Override
            public void onCache(List<Code> data, Void dataInfo) {
                // Cached results are delivered only when the caller's listener also implements
                // GetResultCacheListener; a null listener fails instanceof and gets nothing.
                if (listener instanceof GetResultCacheListener) {
                    ((GetResultCacheListener) listener).onCache(convertCode(data), null);
                }
            }

            @Override
            public void onSuccess(List<Code> data, Void dataInfo) {
                if (listener != null) {
                    listener.onSuccess(convertCode(data), null);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg, Void dataInfo) {
                if (listener != null) {
                    listener.onError(errorCode, errorMsg, dataInfo);
                }
            }

            // Keeps order and length: for input [A, B] where only A was mirrored earlier, the
            // result is [A, null]; a null input stays null.
            private List<Code> convertCode(List<Code> data) {
                if (data == null) {
                    return null;
                }
                List<Code> codeList = new ArrayList<>();
                for (Code code : data) {
                    codeList.add(mNodeCode2WrapperCodeMap.get(code));
                }
                return codeList;
            }
        }, false);
    }

    public ObservableList<MessageWrapper> getObservableList() {
        return mMessageWrapperList;
    }

    public void removeConversions(final List<ConversationDO> conversations, final GetResultListener listener) {
        // One task and one observer are created per conversation, so contentNodes belongs to that
        // conversation's task alone, while the completion count is shared by all tasks. A null list
        // throws before any task runs.
        final AtomicInteger completedCount = new AtomicInteger(0);
        for (ConversationDO conversationDO : conversations) {
            RemindClearData remindClearData = new RemindClearData();
            Map<Integer, Object> map = new HashMap<>(1);
            remindClearData.setCursorMap(map);
            // Each task gets the same cursor map shape, key 2 holding -1 as a long and key 3 the
            // whole conversation list, so every task sees all conversations being cleared.
            map.put(2, (long) -1);
            map.put(3, conversations);
            Task task = Task.obtain(10007, conversationDO.code, remindClearData);
            mTreeEngine.execute(task, new TaskObserver<ContentNode>() {
                List<ContentNode> contentNodes = new ArrayList<ContentNode>();
                @Override
                public void onData(ContentNode contentNode, DataInfo dataInfo) {
                    // Each non-null node is pushed to the inner provider on the scheduler as a
                    // one-element update, and also kept for the event sent when all tasks finish.
                    if (contentNode != null) {
                        mScheduler.run(new BaseMsgRunnable() {
                            @Override
                            public void execute() {
                                List<ContentNode> contentNodeList = new ArrayList<>();
                                contentNodeList.add(contentNode);
                                mNodeDataProvider.updateData(contentNodeList);
                            }
                        });
                        contentNodes.add(contentNode);
                    }
                }

                @Override
                public void onCompleted() {
                    // Only the completion that brings the shared count up to the list size posts
                    // the event; with 3 conversations the first two completions do nothing and the
                    // third fires it. An empty list starts no task, so no event is posted and the
                    // listener is never called.
                    if(completedCount.incrementAndGet() == conversations.size()){
                        // The event is posted from inside the inner provider's refresh callback,
                        // and its content is the node list gathered by the observer that completed
                        // last.
                        mNodeDataProvider.notifyDataSetChanged(new RefreshToAdapter() {
                            @Override
                            public void notifyDataSetChanged() {

                                Event event = new Event();
                                event.type = EventType.MessageChangedTypeUpdate.name();
                                event.name = "message_delete";
                                event.content = contentNodes;
                                event.arg1 = "conversation_delete_item";
                                Module.getInstance().get(EventChannelSupport.class, mIdentifier).postEvent(event);
                            }
                        });
                    }
                }

                @Override
                public void onError(String errorCode, String errorMsg, Object dataInfo) {
                    // Errors are reported with 0 as data info and do not advance the completion
                    // count.
                    if (listener != null) {
                        listener.onError(errorCode, errorMsg, 0);
                    }
                }
            }, CallContext.obtain(mIdentifier));
        }
    }

    private List<Integer> getDeleteConversations(List<ConversationDO> conversationList) {
        if (conversationList == null || conversationList.isEmpty()) {
            return null;
        }
        if (mMessageWrapperList == null || mMessageWrapperList.isEmpty()) {
            return null;
        }
        List<Integer> indexList = new ArrayList<>();
        for (int i = 0; i < conversationList.size(); i++) {
            ConversationDO conversationItem = conversationList.get(i);
            for (int j = 0; j < mMessageWrapperList.size(); j++) {
                MessageWrapper wrapper = mMessageWrapperList.get(j);
                if (wrapper == null) {
                    continue;
                }
                if (wrapper.getData() instanceof ConversationDO) {
                    ConversationDO conversation = (ConversationDO) wrapper.getData();
                    if (conversation != null && !TextUtils.isEmpty(conversation.entityId)) {
                        if (conversation.entityId.equals(conversationItem.entityId)) {
                            indexList.add(j);
                        }
                    }
                } else if (wrapper.getData() instanceof MessageDO) {
                    MessageDO message = (MessageDO) wrapper.getData();
                    if (message != null) {
                        if (conversationItem.code.equals(message.conversationCode)) {
                            indexList.add(j);
                        }
                    }
                }
            }
        }
        return indexList;
    }

    /**
     * Deletes messages by wrapper code, then posts a delete event whether or not the engine task
     * succeeds.
     */
    public void remove(final List<Code> messageCodes) {
        final CallContext context = CallContext.obtain(mIdentifier);
        final List<Message> deleteMessages = new ArrayList<>();
        // For each requested code, scans the wrapper list for the first Message-type entry backed
        // by a MessageDO with that code; codes with no match are dropped, and a code given twice
        // yields two entries. Cost grows with codes × list size.
        for (Code id : messageCodes) {
            for (int i = 0; i < mMessageWrapperList.size(); i++) {
                MessageWrapper itemWrapper = mMessageWrapperList.get(i);
                if (itemWrapper == null) {
                    continue;
                }
                if (itemWrapper.getMessageType() == MessageType.Message && itemWrapper.getData() instanceof MessageDO) {
                    MessageDO messageDO = (MessageDO) itemWrapper.getData();
                    Code wrapperCode = itemWrapper.getWrapperCode();
                    if (id.equals(wrapperCode)) {
                        // Converted with the same context that is later passed to the delete task.
                        deleteMessages.add(MessageConverter.convertMessageDOToMessage(messageDO, context));
                        break;
                    }
                }
            }
        }

        // The node code returned here is not used; only the success path goes on to run the delete
        // task.
        mNodeDataProvider.getNodeCode(new GetResultListener<Code, Void>() {
            @Override
            public void onSuccess(Code code, Void dataInfo) {
                EventNodeData eventNodeData = new EventNodeData<>();
                eventNodeData.setType(2);
                eventNodeData.setContentList(deleteMessages);
                Task task = Task.obtain(5, NodeConstant.ROOT_NODE_CODE, eventNodeData);
                // The delete task targets the root node and carries the collected messages as its
                // content.
                Module.getInstance().get(TreeEngine.class, mIdentifier).execute(task, new TaskObserver<Object>() {
                    @Override
                    public void onData(Object object, DataInfo dataInfo) {

                    }

                    @Override
                    public void onCompleted() {
                        // Completion and error both post the event, so listeners learn of the
                        // deletion even when the engine task fails.
                        postDeleteMessageEvent(deleteMessages);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg, Object dataInfo) {
                        postDeleteMessageEvent(deleteMessages);
                    }
                }, context);
            }

            @Override
            public void onError(String errorCode, String errorMsg, Void dataInfo) {
                // Outside debug builds a failure to get the node code is ignored, and no task or
                // event follows.
                if (Env.isDebug()) {
                    throw new IllegalStateException(errorCode + ": " + errorMsg);
                }
            }
        });
    }

    public void setEventListener(EventListener eventListener) {
        this.mEventListener = eventListener;
    }

    private void postDeleteMessageEvent(final List<Message> deleteMessages) {
        //update message list
        Event event = new Event();
        event.type = EventType.MessageChangedTypeUpdate.name();
        event.name = "message_delete";
        // Content is the deleted Message list assembled into content nodes, so listeners receive
        // node data rather than wrappers.
        event.content = ContentNodeBuilder.assembleMessageList(deleteMessages);
        Module.getInstance().get(EventChannelSupport.class, mIdentifier).postEvent(event);
    }

    private Code getCurrentNodeId(Code wrapperCode) {
        return wrapperCode;
    }

    @Override
    public void onEvent(Event<?> event) {
        // Only node-update and session-preload events are forwarded; every other type is dropped
        // here.
        if (TextUtils.equals(event.type, EventType.NodeChangedTypeUpdate.name()) ||
                TextUtils.equals(event.type, EventType.SessionPreLoadType.name())) {
            handleNodeChangedUpdate(event);
        }
    }

    private void handleNodeChangedUpdate(Event<?> event) {
        // The content is cast to a list of ContentNode without checking its elements; null or
        // empty content ends handling with nothing forwarded.
        List<ContentNode> nodeList = (List<ContentNode>) event.content;
        if (nodeList == null || nodeList.isEmpty()) {
            return;
        }
        List<MessageWrapper> wrapperList = MessageWrapperConverter.convert(nodeList, CallContext.obtain(mIdentifier));
        // The new event keeps the original type and name but carries the converted wrappers in
        // place of the nodes.
        Event<?> eventWrapper = Event.obtain(event.type, event.name, wrapperList);
        // With no listener set, the converted list is discarded.
        if (mEventListener != null) {
            mEventListener.onEvent(eventWrapper);
        }
    }

    @Override
    public List<ContentNode> getDataList() {
        return mNodeDataProvider.getDataList();
    }

    @Override
    public void notifyDataSetChanged(List<ContentNode> listContentNode) {
        mNodeDataProvider.notifyDataSetChanged(listContentNode);
    }
}
