/*
 * Holds one process-wide list of IMessageCountListener callbacks and relays each message count
 * update for a category to all of them. Callers add and remove listeners, and
 * notifyMessageCountUpdate calls them in the order they were added.
 */
package com.sc.lazada.platform.push;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息监听器
 */
public class MessageCountListener {

    private static final String TAG = "MessageCountListener";

    public static MessageCountListener getInstance() {
        // The holder class is initialised on the first getInstance call, which creates the single
        // instance at that point.
        return MessageCountListenerHolder.INSTANCE;
    }

    private MessageCountListener(){}

    private List<IMessageCountListener> mListeners;

    public void addListener(IMessageCountListener listener) {
        // The list is created on the first add; duplicates are kept, so a listener added twice is
        // called twice per update.
        if (mListeners == null) mListeners = new ArrayList<>();
        mListeners.add(listener);
    }

    public void removeListener(IMessageCountListener listener) {
        // List.remove deletes only the first matching entry.
        if (mListeners != null) mListeners.remove(listener);
    }

    public void notifyMessageCountUpdate(String category, int count) {
        if (mListeners == null) {
            return;
        }
        for (int i=0;i<mListeners.size();i++){
            IMessageCountListener listener = mListeners.get(i);
            // Null entries can be added, and they are skipped here.
            if(null != listener) {
                listener.onMessageCountUpdate(category, count);
            }
        }

    }

    private static class MessageCountListenerHolder {
        private static MessageCountListener INSTANCE = new MessageCountListener();
    }

    public interface IMessageCountListener {
        void onMessageCountUpdate(String category, int count);
    }
}
