/*
 * Shows live-stream chat messages in a RecyclerView that is fed from a sorted cache. Text power
 * messages from other users are converted to ChatMessage and stored in the cache, keyed by their
 * timestamp. A WeakHandler tick runs once a second and asks the cache for up to five entries after
 * lastMessageId. It tags each entry as a follow or a text item, appends the batch to the adapter,
 * and scrolls to the bottom unless the user is scrolling. The tick starts when setupStub inflates
 * the list, restarts on resume, and stops on pause and destroy.
 */
package com.sc.lazada.livestream.fans.component;

import android.content.Context;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.sc.lazada.livestream.LivestreamResources;
import com.sc.lazada.livestream.fans.adapter.ChatListAdapter;
import com.sc.lazada.livestream.fans.utils.CommentItemAnimator;
import com.sc.lazada.livestream.powermsg.MessageReceiverImpl;
import com.sc.lazada.livestream.powermsg.PowerMessageService;
import com.sc.lazada.platform.login.LoginModule;
import com.taobao.tao.powermsg.common.MsgConstants;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.tao.powermsg.common.TextMessage;
import com.taobao.tao.powermsg.common.cache.SortedCache;
import com.taobao.taolive.sdk.model.message.ChatMessage;
import com.taobao.taolive.sdk.utils.IHandler;
import com.taobao.taolive.sdk.utils.ItemConverter;
import com.sc.lazada.livestream.fans.utils.WeakHandler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ChatListComponent extends FansComponent implements MessageReceiverImpl.OnPowerMessageListener, IHandler {

    private static final String TAG = "b";

    private Context mContext;
    private RecyclerView chatList;
    private ChatListAdapter mAdapter;
    private WeakHandler mHandler = new WeakHandler(this);
    /**
     * Cursor passed to queryMessages; reset sets it to 0, and each non-empty load moves it to the
     * mMessageId of the last message in that batch.
     */
    private Long lastMessageId = 0l;
    /**
     * Becomes true only once setupStub has inflated the list; until then addItem and addItems drop
     * their input and onResume does not start the tick.
     */
    private boolean listIsShown = false;
    /**
     * Kept current by the scroll listener; every auto-scroll to the newest item happens only while
     * this is SCROLL_STATE_IDLE, so a user dragging through older messages is not pulled back
     * down.
     */
    private int mScrollState = RecyclerView.SCROLL_STATE_IDLE;
    private boolean delayUpdate = false;
    private static final int PAGE_SIZE = 5;

    /**
     * Filled by onReceivePowerMessage and read by queryMessages; keys are ordered ascending by the
     * comparator below.
     */
    private SortedCache<Long, ChatMessage> messages = new SortedCache<Long, ChatMessage>(100, new Comparator<Long>() {
        @Override
        public int compare(Long o1, Long o2) {
            // Unboxes both keys and reduces their difference to -1, 0 or 1, e.g. 1005 and 1002
            // give a difference of 3 and so return 1.
            return o1 - o2 == 0 ? 0 : o1 - o2 > 0 ? 1 : -1;
        }
    });

    /**
     * Returns false for a null message or when no user is logged in, so in that case every message
     * is kept.
     */
    private boolean isMine(ChatMessage msg) {
        if (msg == null) {
            return false;
        }
        String myId = LoginModule.getInstance().getUserId();
        if (!TextUtils.isEmpty(myId) && myId.equals(String.valueOf(msg.mUserId))) {
            return true;
        }
        return false;
    }

    public ChatListComponent(Context context) {
        super(context);
        mContext = context;
        // Registering here lets messages reach the cache before the view is inflated; onDestroy
        // unregisters.
        PowerMessageService.getInstance().getMessageReceiver().registerListener(this);
    }

    @Override
    public void setupStub(ViewStub viewStub) {
        // With a null stub nothing is inflated and listIsShown stays false, so neither the tick
        // nor addItem does anything.
        if (viewStub != null) {
            viewStub.setLayoutResource(LivestreamResources.layout.taolive_frame_message);
            chatList = (RecyclerView) viewStub.inflate();
            mAdapter = new ChatListAdapter(mContext);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            // Items fill from the bottom of the list, so a short chat sits against the lower edge.
            layoutManager.setStackFromEnd(true);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            chatList.setLayoutManager(layoutManager);
            chatList.setItemAnimator(new CommentItemAnimator());
            chatList.setAdapter(mAdapter);
            chatList.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    mScrollState = newState;
                }
            });
            // Set before scheduleRefresh so the first tick and any direct adds are accepted.
            listIsShown = true;
            scheduleRefresh();
        }
    }


    /**
     * Rewinds the cursor to 0 so the next tick queries the cache from its lowest key, and empties
     * the adapter.
     */
    public void reset() {
        this.lastMessageId = 0l;
        chatList.setVisibility(View.VISIBLE);
        mAdapter.clear();
    }

    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        chatList.setOnTouchListener(onTouchListener);
    }

    public void hide() {
        chatList.setVisibility(View.GONE);
    }

    public void show() {
        chatList.setVisibility(View.VISIBLE);
    }


    public void addItem(ChatMessage message) {
        if (!listIsShown) {
            return;
        }
        if (mHandler == null) {
            mHandler = new WeakHandler(this);
        }
        // Dropping the pending tick and posting a fresh one pushes the next cache poll back by a
        // full REFRESH_DELAY after each direct add.
        mHandler.removeCallbacksAndMessages(null);
        mAdapter.addItem(message);
        mHandler.sendEmptyMessageDelayed(MSG_REFRESH, REFRESH_DELAY);
        if (mScrollState == RecyclerView.SCROLL_STATE_IDLE) {
            // Scrolls to the last index, e.g. with 12 items to position 11.
            chatList.getLayoutManager().scrollToPosition(mAdapter.getItemCount() - 1);
        }
    }

    public void addItems(ArrayList<ChatMessage> messages) {
        if (!listIsShown) {
            return;
        }
        if (mHandler == null) {
            mHandler = new WeakHandler(this);
        }
        mHandler.removeCallbacksAndMessages(null);
        mAdapter.addItems(messages);
        mHandler.sendEmptyMessageDelayed(MSG_REFRESH, REFRESH_DELAY);
        if (mScrollState == RecyclerView.SCROLL_STATE_IDLE) {
            chatList.getLayoutManager().scrollToPosition(mAdapter.getItemCount() - 1);
        }
    }

    /**
     * MSG_REFRESH is the only message code this handler acts on; REFRESH_DELAY is the gap in
     * milliseconds between ticks.
     */
    private static final int MSG_REFRESH = 1000;
    private static final int REFRESH_DELAY = 1000;

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_REFRESH) {
            ArrayList<ChatMessage> newMessages = loadMessages(lastMessageId);

            if (newMessages != null && newMessages.size() > 0) {
                appendAndScroll(newMessages);
            }
            // Re-posted even when nothing new arrived, so the loop keeps running until onPause,
            // onDestroy or scheduleRefresh removes it.
            mHandler.sendEmptyMessageDelayed(MSG_REFRESH, REFRESH_DELAY);
        }
    }

    /**
     * Returns null when the cache is empty; otherwise it returns the batch with each mType
     * overwritten, and it advances lastMessageId only when the batch is non-empty.
     */
    private ArrayList<ChatMessage> loadMessages(long start) {

        ArrayList<ChatMessage> msgList = queryMessages(start, PAGE_SIZE);
        if (msgList != null && msgList.size() > 0) {

            for (ChatMessage msg : msgList) {
                // content with this prefix marks a follow notification
                if (!TextUtils.isEmpty(msg.mContent) && msg.mContent.startsWith("\u2042\u2230\u23c7")) {
                    msg.mType = ChatMessage.MessageType.FOLLOW;
                } else {
                    msg.mType = ChatMessage.MessageType.TXT;
                }
            }
            lastMessageId = msgList.get(msgList.size() - 1).mMessageId;
        }
        return msgList;
    }

    /**
     * An empty cache gives null rather than an empty list; otherwise the result is whatever
     * pollAfter returns for this start key and size.
     */
    public ArrayList<ChatMessage> queryMessages(long start, int size) {
        if (messages != null && messages.size() > 0) {
            return messages.pollAfter(start, size);
        }
        return null;
    }

    public List<ChatMessage> getAllMessages() {
        return mAdapter.getAllMessages();
    }

    /**
     * Adds directly to the adapter, skipping the listIsShown check, the tick reset and the
     * auto-scroll.
     */
    public void appendItems(List<ChatMessage> msgList) {
        mAdapter.addItems(msgList);
    }

    private void appendAndScroll(ArrayList<ChatMessage> newMessages) {
        mAdapter.addItems(newMessages);
        if (mScrollState == RecyclerView.SCROLL_STATE_IDLE) {
            chatList.getLayoutManager().scrollToPosition(mAdapter.getItemCount() - 1);
        }
    }

    /**
     * Clears any queued tick and fires one at once, so only a single refresh loop is ever pending.
     */
    private void scheduleRefresh() {
        if (mHandler == null) {
            mHandler = new WeakHandler(this);
        }
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessage(MSG_REFRESH);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listIsShown) {
            scheduleRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the tick; messages keep arriving in the cache and are shown once onResume restarts
        // it.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroy() {
        // Detaches the list from its parent after stopping the listener and the tick, so no later
        // tick touches a removed view.
        PowerMessageService.getInstance().getMessageReceiver().unregisterListener(this);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (chatList != null) {
            ViewGroup parent = (ViewGroup) chatList.getParent();
            if (parent != null) {
                parent.removeView(chatList);
            }
        }
    }

    @Override
    public void onReceivePowerMessage(PowerMessage message) {
        // Only text messages are handled, and messages from the logged-in user are not cached.
        if (message.type == MsgConstants.MessageType.TYPE_TEXT) {
            ChatMessage chatMsg = ItemConverter.toChatMessage((TextMessage) message);
            if (!isMine(chatMsg)) {
                messages.put(message.timestamp, chatMsg);
            }
        }
    }
}
