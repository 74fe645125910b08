/*
 * Feeds a RecyclerView with live-room chat rows. Only enter, follow and text messages are kept,
 * and the list is capped at MAX_SIZE, with the oldest dropped first. Batch adds are diffed with
 * DiffUtil by message id. A single enter message that follows another enter message updates that
 * row instead of adding one. Each row is styled by type, and the newest enter row uses
 * EnterUsersTicker to step through the names of the users who entered.
 */
package com.sc.lazada.livestream.fans.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sc.lazada.livestream.R;
import com.taobao.taolive.sdk.model.common.ChatRoomUser;
import com.taobao.taolive.sdk.model.message.ChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间消息适配器
 */
public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.MsgItemViewHolder> {
    private Context mContext;
    /**
     * Upper bound on kept rows; every add path trims from the front to stay within it.
     */
    private static final int MAX_SIZE = 200;
    private ArrayList<ChatMessage> mMessageList;

    public ChatListAdapter(Context context) {
        this.mContext = context;
        mMessageList = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return mMessageList != null ? mMessageList.size() : 0;
    }

    /**
     * Null messages and every type other than ENTER, FOLLOW and TXT are dropped by both add paths.
     */
    private boolean isValid(ChatMessage item) {
        return item != null && (item.mType == ChatMessage.MessageType.ENTER
                || item.mType == ChatMessage.MessageType.FOLLOW
                || item.mType == ChatMessage.MessageType.TXT);
    }

    public void clear() {
        if (mMessageList != null) {
            mMessageList.clear();
            notifyDataSetChanged();
        }
    }

    public void addItems(List<ChatMessage> list) {
        if (list != null && list.size() > 0) {

            ArrayList<ChatMessage> validList = new ArrayList<ChatMessage>();
            for(ChatMessage m : list) {
                if(isValid(m)) {
                    validList.add(m);
                }
            }

            if(validList.size()>0) {
                // The snapshot is taken before the list changes, so the diff can compare the old
                // rows with the new ones.
                ArrayList<ChatMessage> oldList = new ArrayList<ChatMessage>(mMessageList);
                mMessageList.addAll(validList);
                // Example: 195 rows plus 10 valid new messages give 205, so the five oldest are
                // removed from the front.
                if (mMessageList.size() > MAX_SIZE) {
                    while (mMessageList.size() > MAX_SIZE) {
                        mMessageList.remove(0);
                    }
                }

                // If the diff fails, a full refresh is used so the view still matches the list.
                try {
                    ItemDiffCallback callback = new ItemDiffCallback(oldList, mMessageList);
                    DiffUtil.DiffResult result = DiffUtil.calculateDiff(callback);
                    result.dispatchUpdatesTo(this);
                } catch (Exception e) {
                    notifyDataSetChanged();
                }
            }

        }
    }

    public void addItem(ChatMessage msg) {
        if (msg != null && mMessageList != null) {
            if(!isValid(msg)) {
                return;
            }

            // An enter message right after another enter row replaces that row's user list with
            // the new users and adds no row. Repeated enters through this path therefore keep a
            // single trailing enter row.
            if (msg.mType == ChatMessage.MessageType.ENTER && mMessageList.size() > 0) {
                ChatMessage lastMsg = mMessageList.get(mMessageList.size() - 1);
                if (lastMsg.mType == ChatMessage.MessageType.ENTER) {
                    lastMsg.mEnterUsers.clear();
                    lastMsg.mEnterUsers.addAll(msg.mEnterUsers);
                    notifyDataSetChanged();
                    return;
                }
            }
            mMessageList.add(msg);
            // Only one message was added here, so removing one oldest row restores the cap.
            if (mMessageList.size() > MAX_SIZE) {
                mMessageList.remove(0);
            }
            notifyDataSetChanged();
        }
    }

    public void removeItem() {
        // Removes the oldest row.
        if (mMessageList != null && mMessageList.size() > 0) {
            mMessageList.remove(0);
            notifyItemRemoved(0);
        }
    }

    public void removeItem(ChatMessage msg) {
        if (mMessageList != null) {
            // The message is found by equals; a message not in the list leaves everything
            // unchanged.
            int index = mMessageList.indexOf(msg);
            if (index >= 0) {
                mMessageList.remove(index);
                notifyItemRemoved(index);
            }
        }
    }

    /**
     * Returns the backing list itself, so changes made through it are not reported to the
     * RecyclerView.
     */
    public List<ChatMessage> getAllMessages() {
        return mMessageList;
    }

    @Override
    public void onBindViewHolder(MsgItemViewHolder holder, int position) {
        ChatMessage item = mMessageList.get(position);
        holder.bindData(item);
    }

    @Override
    public MsgItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.taolive_msg_item, parent, false);
        return new MsgItemViewHolder(v);
    }

    public class MsgItemViewHolder extends RecyclerView.ViewHolder {
        public TextView mContent;
        private EnterUsersTicker mRunnable;
        /**
         * Text colours and background are saved when the holder is created, so a text row can
         * restore them after the holder was styled for an enter or follow row.
         */
        private ColorStateList mDefaultTextColors;
        private Drawable mDefaultBackground;

        public MsgItemViewHolder(View v) {
            super(v);
            mContent = (TextView) v.findViewById(R.id.taolive_chat_item_content);
            mDefaultTextColors = mContent.getTextColors();
            mDefaultBackground = mContent.getBackground();
        }

        public void bindData(ChatMessage msg) {
            if (msg != null) {
                // Holders are reused, so any ticker from a previous binding is unposted and
                // flagged stopped before it can write over this row.
                if(mRunnable != null) {
                    mContent.removeCallbacks(mRunnable);
                    mRunnable.stop();
                    mRunnable = null;
                }

                switch (msg.mType) {
                    case TXT:
                        // Example: nick "Ann" and content "hi" give "Ann  hi", and the nick colour
                        // covers positions 0 to 5, the nick and its two spaces.
                        String t = msg.mUserNick + "  ";
                        String content = t + msg.mContent;
                        SpannableString ss = new SpannableString(content);
                        // mNickColor is used as a colour resource id, not as a colour value.
                        ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(msg.mNickColor));
                        ss.setSpan(span, 0, t.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mContent.setTextColor(mDefaultTextColors);
                        mContent.setBackgroundDrawable(mDefaultBackground);
                        mContent.setText(ss);
                        break;

                    case ENTER:
                        mContent.setTextColor(mContext.getResources().getColor(R.color.taolive_text_color_gray));
                        mContent.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.taolive_chat_msg_text_bg));
                        // the newest item cycles through the entering users, older ones show only the last
                        if(getAdapterPosition() == getItemCount() - 1) {
                            mRunnable = new EnterUsersTicker(mContent, msg.mEnterUsers);
                            mRunnable.run();
                        } else {
                            // Older enter rows show only the last user in their list.
                            mContent.setText(msg.mEnterUsers.get(msg.mEnterUsers.size() - 1).name + " 进入直播间");
                        }
                        break;

                    case FOLLOW:
                        mContent.setTextColor(mContext.getResources().getColor(R.color.taolive_chat_follow_text));
                        mContent.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.taolive_chat_msg_follow_bg));
                        // The follow hint string is formatted with the follower's nick.
                        mContent.setText(mContext.getResources().getString(R.string.taolive_follow_hint, msg.mUserNick));
                        break;
                }
            }
        }
    }

    /**
     * Shows each user's name in list order, one every 150 ms, on the given TextView, and leaves
     * the last name showing. It keeps the list reference it was given rather than copying it.
     */
    public static class EnterUsersTicker implements Runnable {
        private TextView mTextView;
        private int mIndex = 0;
        private ArrayList<ChatRoomUser> enterUsers = new ArrayList<>();
        private boolean stopped = false;

        public EnterUsersTicker(TextView textView, ArrayList<ChatRoomUser> users) {
            mTextView = textView;
            if(users != null) {
                enterUsers = users;
            }
        }

        @Override
        public void run() {
            if(!stopped) {
                // When the index reaches the end, nothing more is posted, so the ticker ends on
                // the last name.
                if(mIndex < enterUsers.size()) {
                    mTextView.setText(enterUsers.get(mIndex).name + " 进入直播间");
                    mIndex++;
                    mTextView.postDelayed(this, 150);
                }
            } else {
                // A stopped ticker removes its pending posts the next time it runs instead of
                // advancing.
                mTextView.removeCallbacks(this);
            }
        }

        public void stop() {
            stopped = true;
        }
    }

    /**
     * Tells DiffUtil how rows changed: rows match by message id, and matched rows always count as
     * unchanged, so only insertions and removals are dispatched.
     */
    static class ItemDiffCallback extends DiffUtil.Callback {
        private List<ChatMessage> olds;
        private List<ChatMessage> news;

        public ItemDiffCallback(List<ChatMessage> oldList, List<ChatMessage> newList) {
            this.olds = oldList;
            this.news = newList;
        }

        @Override
        public int getOldListSize() {
            return olds.size();
        }

        @Override
        public int getNewListSize() {
            return news.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return olds.get(oldItemPosition).mMessageId == news.get(newItemPosition).mMessageId;
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // 暂时都认为一样
            return true;
        }
    }
}
