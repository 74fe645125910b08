/*
 * Shows chat messages in a RecyclerView, with an optional load-more view placed above it. The
 * adapter reads the shared messages list and asks viewFor which registered MessageView handles
 * each item. It records the view type that view returns in viewsByType, so onCreateViewHolder can
 * find the same view again. setMessageVOList replaces the list, hands it to every registered view
 * and refreshes the adapter, then checks the newest message for emoji rain. Settling idle at the
 * top of the list sends a load-more event to the listener.
 */
package com.zalnotra.msg.ui.component.messageflow;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.opensdk.component.msgflow.MessageFlowPresenter;
import com.taobao.message.opensdk.component.msgflow.MessageFlowView;
import com.taobao.message.opensdk.component.msgflow.message.MessageContentConverter;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.message.uicommon.model.MessageView;
import com.zalnotra.msg.ui.component.emojirain.EmojiRainManager;
import com.zalnotra.msg.ui.component.emojirain.EmojiRainViewNew;
import com.zalnotra.msg.ui.component.messageflow.message.text.TextContent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The message list of a chat: each message is shown by the message view registered for its type.
 * Scrolling to the top asks for older messages; a text the seller just sent starts the emoji
 * rain when it matches.
 */
public class MessageFlowWidget extends LinearLayout implements MessageFlowView, MessageView.Host {
    /**
     * Keeps registration order, which sets the fallback search order in viewFor and the order of
     * the onBindMessageVOList and onDestory calls; put replaces any view under the same key.
     */
    private final Map<String, MessageView> messageViews = new LinkedHashMap<>();
    /**
     * Filled in getItemViewType, so onCreateViewHolder depends on RecyclerView asking for a
     * position's view type before it creates a holder for that type.
     */
    private final SparseArray<MessageView> viewsByType = new SparseArray<>();
    private final List<MessageVO> messages = new ArrayList<>();
    private final RecyclerView recyclerView;
    private final Adapter adapter = new Adapter();
    private View loadMoreView;
    private EmojiRainViewNew emojiRainView;
    private EventListener eventListener;
    private ConversationDO conversation;
    /**
     * Post-incremented by allocateType, so successive calls return 1, 2, 3 and no two hosted views
     * get the same number.
     */
    private int nextType = 1;
    /**
     * Compared by reference, so re-setting a list whose last message carries the same tag object
     * does not start the rain again.
     */
    private Object lastSent;

    public MessageFlowWidget(Context context) {
        this(context, null);
    }

    public MessageFlowWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        recyclerView = new RecyclerView(context);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        // Anchors a short list to the bottom of the widget, where the newest messages sit.
        manager.setStackFromEnd(true);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // canScrollVertically(-1) is false only at the top; this fires on every idle stop
                // there, so the listener may get repeated load-more events.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !view.canScrollVertically(-1) && eventListener != null) {
                    eventListener.onEvent(new Event<>(MessageFlowPresenter.EVENT_LOAD_MORE));
                }
            }
        });
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setLoadMoreView(View view) {
        if (loadMoreView != null) {
            removeView(loadMoreView);
        }
        loadMoreView = view;
        if (view != null) {
            view.setVisibility(GONE);
            // Index 0 puts the view above the list; it stays GONE until setLoadingMore(true).
            addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setEmojiRainView(EmojiRainViewNew view) {
        emojiRainView = view;
    }

    public void setConversation(ConversationDO conversationDO) {
        conversation = conversationDO;
    }

    public ConversationDO getConversation() {
        return conversation;
    }

    public void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    public void registerMessageView(String type, MessageView view) {
        messageViews.put(type, view);
        // The view gets this widget as its host, so it can call allocateType and getViewContext.
        view.onCreate(this);
    }

    public MessageView getMessageView(String type) {
        return messageViews.get(type);
    }

    public void destory() {
        for (MessageView view : messageViews.values()) {
            view.onDestory();
        }
        messageViews.clear();
    }

    @Override
    public int allocateType() {
        return nextType++;
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    @Override
    public void setMessageVOList(List<MessageVO> list) {
        messages.clear();
        // The list is copied into the widget's own list, so later changes to the caller's list do
        // not reach the adapter.
        messages.addAll(list);
        for (MessageView view : messageViews.values()) {
            view.onBindMessageVOList(messages);
        }
        adapter.notifyDataSetChanged();
        // Runs after the refresh, so the rain plays over the updated list.
        rainOnNewText();
    }

    @Override
    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void scrollToBottom(boolean smooth) {
        // Guards against scrolling to position -1.
        if (messages.isEmpty()) {
            return;
        }
        if (smooth) {
            recyclerView.smoothScrollToPosition(messages.size() - 1);
        } else {
            recyclerView.scrollToPosition(messages.size() - 1);
        }
    }

    @Override
    public void setLoadingMore(boolean loading) {
        if (loadMoreView != null) {
            loadMoreView.setVisibility(loading ? VISIBLE : GONE);
        }
    }

    @Override
    public MessageContentConverter getContentConverter(String type) {
        MessageView view = messageViews.get(type);
        // Returns null when no view is registered for the type or that view is not a converter.
        return view instanceof MessageContentConverter ? (MessageContentConverter) view : null;
    }

    private void rainOnNewText() {
        if (messages.isEmpty() || emojiRainView == null) {
            return;
        }
        MessageVO last = messages.get(messages.size() - 1);
        // Only a last message with direction 0, a tag not seen before and TextContent goes on.
        if (last.direction != 0 || last.tag == lastSent || !(last.content instanceof TextContent)) {
            return;
        }
        // Recorded before the bitmap lookup, so a text with no matching emoji is also not checked
        // twice.
        lastSent = last.tag;
        String text = ((TextContent) last.content).title;
        // A null title skips the lookup and leaves bitmaps null.
        List<Bitmap> bitmaps = text == null ? null : EmojiRainManager.getInstance().getEmojiBitmaps(text);
        if (bitmaps != null && !bitmaps.isEmpty()) {
            emojiRainView.startRain(bitmaps);
        }
    }

    /**
     * If the view keyed by vo.type supports the message, it is used. Otherwise the first
     * registered view that supports it is used. If none does, the keyed view is returned anyway,
     * or null if there is none. Example: with "text" mapped to A, A rejecting the message and B
     * accepting it, the result is B.
     */
    private MessageView viewFor(MessageVO vo) {
        MessageView view = messageViews.get(vo.type);
        if (view != null && view.isSupportType(vo)) {
            return view;
        }
        for (MessageView v : messageViews.values()) {
            if (v.isSupportType(vo)) {
                return v;
            }
        }
        return view;
    }

    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            MessageVO vo = messages.get(position);
            MessageView view = viewFor(vo);
            int type = view.getType(vo, position);
            viewsByType.put(type, view);
            return type;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return viewsByType.get(viewType).onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MessageVO vo = messages.get(position);
            // viewFor is run again here rather than cached per position, so it must give the same
            // view as in getItemViewType.
            viewFor(vo).onBindViewHolder(holder, vo, position);
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }
}
