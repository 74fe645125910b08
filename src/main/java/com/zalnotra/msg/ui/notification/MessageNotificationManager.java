/*
 * Decides whether incoming messages raise notifications, and shows them. A process-wide singleton
 * holds a list of filters that must all approve a message, plus an optional data provider.
 * registerEventListeners attaches one SyncEventListener per account identifier to that account's
 * event channel. Each listener skips messages sent by its own account. It shows sync and
 * notification-event messages at once, or, when first-sync delay is on and the event asks for it,
 * collects them in its own queue, which keeps the newest node per session and flushes after a
 * configurable delay.
 */
package com.zalnotra.msg.ui.notification;

import android.text.TextUtils;

import com.zalnotra.msg.ui.notification.filter.IMessageNotificationFilter;
import com.zalnotra.msg.ui.notification.notify.MessageNotificationFactory;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventChannelSupport;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.Module;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.ripple.datasource.dataobject.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MessageNotificationManager {

    private static final String TAG = "MessageNotificationManager";

    /**
     * Guarded by the manager's monitor; add, remove and the filter check all synchronize on this.
     */
    private List<IMessageNotificationFilter> filters;

    private static volatile MessageNotificationManager instance;

    // 首次同步是否延迟消息通知
    private boolean firstSyncEnabled = false;

    private IMessageNotificationDataProvider dataProvider;

    private MessageNotificationManager() {
        filters = new ArrayList<IMessageNotificationFilter>();
    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static MessageNotificationManager getInstance() {
        if (instance == null) {
            synchronized (MessageNotificationManager.class) {
                if (instance == null) {
                    instance = new MessageNotificationManager();
                }
            }
        }
        return instance;
    }

    /**
     * When true, sync events whose arg1 is Boolean true are queued instead of shown at once.
     */
    public void setFirstSyncEnabled(boolean firstSyncEnabled) {
        this.firstSyncEnabled = firstSyncEnabled;
    }

    /**
     * Duplicates are ignored, so each filter is consulted once per message.
     */
    public synchronized void addFilter(IMessageNotificationFilter filter) {
        if (filters.contains(filter)) {
            return;
        }
        filters.add(filter);
    }

    public synchronized void removeFilter(IMessageNotificationFilter filter) {
        filters.remove(filter);
    }

    /**
     * Every filter must pass, and the first false ends the loop; with no filters every message is
     * shown. Holding the lock keeps the list from changing during iteration.
     */
    public boolean needShowNotification(Message message) {
        synchronized (this) {
            if (!filters.isEmpty()) {
                for (IMessageNotificationFilter filter : filters) {
                    if (!filter.needShowNotification(message)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Each call builds a fresh listener and queue per identifier; the module lookup must return a
     * channel, or the call fails with a null dereference.
     */
    public void registerEventListeners(List<String> identifierList) {
        for (String identifier : identifierList) {
            EventChannelSupport eventChannelSupport = Module.getInstance().get(EventChannelSupport.class, identifier);
            eventChannelSupport.addEventListener(new SyncEventListener(identifier));
        }
    }

    /**
     * 监听同步数据
     */
    private class SyncEventListener implements EventListener {

        /**
         * The listener's own account, read once at construction; messages whose sender matches
         * both type and id are skipped.
         */
        private int accountType;
        private String accountId;
        private String identifier;
        private DelayedNotificationQueue pendingQueue;

        public SyncEventListener(String identifier) {
            this.identifier = identifier;
            this.accountType = ConfigManager.getInstance().getLoginAdapter().getAccountType(identifier);
            this.accountId = ConfigManager.getInstance().getLoginAdapter().getUserId(identifier);
            pendingQueue = new DelayedNotificationQueue();
        }

        @Override
        public void onEvent(Event event) {
            // Only new-message events named newMessageFromSync take this path; their content is a
            // list of content nodes.
            if (EventType.MessageChangedTypeNew.name().equals(event.type)
                    && "newMessageFromSync".equals(event.name)) {
                MessageLog.i(TAG, "messageFromSync, event = " + event);
                List<ContentNode> contentNodeList = (List<ContentNode>)event.content;
                if (contentNodeList !=  null && !contentNodeList.isEmpty()) {
                    MessageLog.i(TAG, "messageFromSync, size = ", contentNodeList.size());

                    boolean pendingMode = false; // 是否延迟发消息通知
                    // The delay applies only when first-sync delay is enabled and arg1 is Boolean
                    // true; any other arg1 shows messages immediately.
                    if (firstSyncEnabled && event.arg1 instanceof Boolean && (Boolean)event.arg1) {
                        pendingMode = true;
                    }

                    for (ContentNode contentNode : contentNodeList) {
                        // Non-message nodes and nodes whose entity is not a Message are skipped.
                        if (contentNode.isMessageNode() && contentNode.getEntityData() != null && contentNode.getEntityData() instanceof Message) {
                            Message message = (Message) contentNode.getEntityData();
                            if(accountType == message.getSenderAccountType() && TextUtils.equals(accountId, message.getSenderId())){
                                continue;
                            }

                            if (pendingMode) { // 首次同步延迟消息通知
                                pendingQueue.enqueue(event, contentNode, message);
                                continue;
                            } else {
                                MessageLog.i(TAG, "messageFromSync, not first sync");
                                if (needShowNotification(message)) {
                                    MessageNotificationFactory.createNotification(contentNode.getParentCode(), message, identifier).showNotification(message);
                                }
                            }
                        }
                    }

                    // After queuing, an arg2 of true starts the configured delay; otherwise the
                    // queue is flushed now, which also wakes a thread still waiting out an earlier
                    // delay.
                    if (pendingMode) {
                        if (event.arg2 instanceof Boolean
                                && ((Boolean)event.arg2)) {
                            pendingQueue.start(getFirstSyncDelay());
                        } else {
                            pendingQueue.start(0l);
                        }
                    }

                }
            } else if(EventType.NotificationEventType.name().equals(event.type)) {
                MessageLog.d(TAG, "messageFromSync, event = " + event);
                // Here the content is a plain list of messages, the session code picks the
                // notification, and no delay is applied.
                List<Message> messageList = (List<Message>)event.content;
                if (messageList !=  null && !messageList.isEmpty()) {
                    for (Message message : messageList) {
                        if(accountType == message.getSenderAccountType() && TextUtils.equals(accountId, message.getSenderId())){
                            continue;
                        }

                        if (needShowNotification(message)) {
                            MessageNotificationFactory.createNotification(message.getSessionCode(), message, identifier).showNotification(message);
                        }
                    }
                }
            }
        }

        /**
         * 队列
         */
        private class DelayedNotificationQueue {

            /**
             * Set by the delay thread once its wait ends; after that, later delayed starts flush
             * directly.
             */
            private volatile boolean firstSyncDone = false;
            /**
             * Lets at most one delay thread start per queue.
             */
            private AtomicBoolean delayScheduled = new AtomicBoolean(false);
            /**
             * Guards updates to pendingNodes and the copy-then-clear in the flush, so no enqueue
             * can fall between the two.
             */
            private Object lock = new Object();
            private volatile Thread syncThread = null;

            /**
             * One pending node per session code, so several messages in a session yield one
             * notification.
             */
            private Map<Code, ContentNode> pendingNodes = new ConcurrentHashMap<Code, ContentNode>();

            private void enqueue(Event originEvent, ContentNode node, Message message) {
                synchronized (lock) {
                    ContentNode currentNode = pendingNodes.get(message.getSessionCode());
                    // Keeps the node with the greater or equal sort key: a held key of 10 is
                    // replaced by 12 or 10, but not by 8.
                    if (currentNode == null || currentNode.getSortKey() <= node.getSortKey()) {
                        pendingNodes.put(message.getSessionCode(), node);
                    }
                }
            }

            private void start(final long delay) {
                // Zero delay wakes a waiting delay thread early and flushes now; the woken thread
                // then marks the first sync done and flushes again, finding only nodes added
                // since.
                if (delay == 0) {
                    wakeWaiters();
                    flushPendingNotifications();
                } else if (delayScheduled.compareAndSet(false, true)) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            MessageLog.i(TAG, "messageFromSync, first sync, delay: ", delay);
                            waitForDelay(delay);
                            firstSyncDone = true;
                            flushPendingNotifications();
                        }
                    }, "syncForDelay").start();
                } else {
                    // A later delayed start while the first delay is still running does nothing;
                    // its nodes wait for that thread's flush.
                    if (firstSyncDone) {
                        flushPendingNotifications();
                    }
                }
            }

            /**
             * Waits on the queue's own monitor so wakeWaiters can cut it short; a spurious wakeup
             * can also end it early.
             */
            private synchronized void waitForDelay(long delay) {
                if (delay > 0) {
                    try {
                        this.wait(delay);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            private synchronized void wakeWaiters() {
                this.notifyAll();
            }

            /**
             * Takes a snapshot and clears the map under the lock, then shows notifications outside
             * it, so enqueue is not blocked by notification work.
             */
            public void flushPendingNotifications() {
                List<ContentNode> list = null;
                synchronized (lock) {
                    list = new ArrayList<ContentNode>(pendingNodes.values());
                    pendingNodes.clear();
                }

                if (!list.isEmpty()) {
                    MessageLog.i(TAG, "messageFromSync, show notification, size: ", list.size());
                    for (ContentNode contentNode : list) {
                        Message message = (Message) contentNode.getEntityData();
                        if (needShowNotification(message)) {
                            MessageNotificationFactory.createNotification(contentNode.getParentCode(), message, identifier).showNotification(message);
                        }
                    }
                }
            }

        }


    }

    public IMessageNotificationDataProvider getDataProvider() {
        return dataProvider;
    }

    public void setDataProvider(IMessageNotificationDataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    /**
     * Reads the delay in milliseconds from config, defaulting to 5000; a value that does not
     * parse, such as 5s, also yields 5000.
     */
    private long getFirstSyncDelay() {
        String delay = ConfigManager.getInstance().getConfigurableInfoProvider().getConfig("message_first_sync_delay", "5000");
        try {
            return Long.valueOf(delay);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 5000;
    }

}
