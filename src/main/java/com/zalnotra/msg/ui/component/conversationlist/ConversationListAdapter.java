/*
 * Shows a list of ConversationItem rows in a RecyclerView. ConversationMessageItem rows get view
 * type 1 and the message layout and are not bound. All other rows get type 0 and full binding:
 * avatar, title, localized time, unread badge or dot, preview, divider, and official, star and
 * sticky icons. Those three flags are worked out from the ConversationDO kept in each item's obj.
 */
package com.zalnotra.msg.ui.component.conversationlist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnotra.msg.ui.ImConfig;
import com.zalnotra.msg.ui.UiResources;
import com.zalnotra.msg.ui.util.ImageViewUtil;
import com.zalnotra.msg.ui.view.viewwraper.MessageUrlImageView;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.platform.util.SessionTagsUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConversationListAdapter extends RecyclerView.Adapter<ConversationListAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * The caller's list is stored as given, so changes to it show only after the caller notifies
     * the adapter.
     */
    private List<ConversationItem> mDatas;

    public ConversationListAdapter(Context mContext, List<ConversationItem> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Type 0 is a normal conversation row, and any other type uses the message layout.
        if (viewType == 0) {
            return new MyViewHolder(LayoutInflater.from(mContext).inflate(UiResources.Layout2.item_conversation_list, parent, false));
        } else {
            return new MyViewHolder(LayoutInflater.from(mContext).inflate(UiResources.Layout2.item_conversation_message_list, parent, false));
        }

    }

    protected void initAvatarView(MyViewHolder holder, int position) {

        // The placeholder also serves as the error image. Its variant is chosen by the debug flag.
        int placeholderId = ImageViewUtil.getDefaultAvatarResource(ImConfig.getInstance().isDebug() ? 1 : 2);
        // The tag records which URL this recycled view was last asked to load.
        holder.iconView.setTag(mDatas.get(position).iconUrl);
        holder.iconView.setPlaceHoldImageResId(placeholderId);
        holder.iconView.setErrorImageResId(placeholderId);
        holder.iconView.setImageUrl(mDatas.get(position).iconUrl);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Only type 0 rows are bound, and a null item is skipped.
        if (holder.getItemViewType() == 0) {
            if (mDatas.get(position) == null) {
                return;
            }

            initAvatarView(holder, position);

            holder.titleView.setText(mDatas.get(position).title);
            holder.dataView.setText(displyTimeMultiLanguage(mDatas.get(position).data));
            // With reminders on, a count badge is shown and capped, so 42 shows "42" and 150 shows
            // "99+". With reminders off, only a dot is shown, and only when unread is above 0.
            if (mDatas.get(position).remindEnabled) {
                holder.unReadDotView.setVisibility(View.GONE);
                if (mDatas.get(position).unreadCount > 0) {
                    holder.unReadNumView.setVisibility(View.VISIBLE);
                    String unreadMsg = mDatas.get(position).unreadCount > 99 ? "99+" : String.valueOf(mDatas.get(position).unreadCount);
                    holder.unReadNumView.setText(unreadMsg);
                } else {
                    holder.unReadNumView.setVisibility(View.GONE);
                }
            } else {
                holder.unReadNumView.setVisibility(View.GONE);
                if (mDatas.get(position).unreadCount > 0) {
                    holder.unReadDotView.setVisibility(View.VISIBLE);
                } else {
                    holder.unReadDotView.setVisibility(View.GONE);
                }
            }

            holder.contentView.setText(mDatas.get(position).content);
            // Every row except the last shows a divider.
            if (position != mDatas.size() - 1) {
                holder.dividerView.setVisibility(View.VISIBLE);
            } else {
                holder.dividerView.setVisibility(View.GONE);
            }

            if (showOfficialIcon(position)) {
                holder.officialIconV.setVisibility(View.VISIBLE);
            } else {
                holder.officialIconV.setVisibility(View.GONE);
            }

            if (showStarTag(position)) {
                holder.starIcon.setVisibility(View.VISIBLE);
            } else {
                holder.starIcon.setVisibility(View.GONE);
            }

            if (isStickySession(position)) {
                holder.stickyIcon.setVisibility(View.VISIBLE);
            } else {
                holder.stickyIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The "account" entry is parsed as JSON, its "data" string is parsed as JSON again, and its
     * "tags" string is parsed as a JSON array. The result is true if any element equals
     * "official". Missing keys give empty strings that stop the chain, and a parse error is
     * printed and gives false.
     */
    protected boolean showOfficialIcon(int position) {
        if (mDatas == null || mDatas.isEmpty()) {
            return false;
        }
        ConversationItem item = mDatas.get(position);
        if (item.obj != null && item.obj instanceof ConversationDO) {
            ConversationDO conversation = (ConversationDO) item.obj;
            Map<String, String> sessionData = conversation.extendData;
            if (sessionData != null) {
                String string = sessionData.get("account");
                if (!TextUtils.isEmpty(string)) {
                    try {
                        JSONObject object = new JSONObject(string);
                        string = object.optString("data");
                        if (!TextUtils.isEmpty(string)) {
                            object = new JSONObject(string);
                            string = object.optString("tags");
                            if (!TextUtils.isEmpty(string)) {
                                JSONArray array = new JSONArray(string);
                                for (int i = 0; i < array.length(); i++) {
                                    string = array.getString(i);
                                    if (!TextUtils.isEmpty(string) && "official".equals(string)) {
                                        return true;
                                    }
                                }
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }

        return false;
    }

    /**
     * Sticky state is read from the ConversationDO by SessionTagsUtil.
     */
    protected boolean isStickySession(int position) {
        if (mDatas == null || mDatas.isEmpty()) {
            return false;
        }
        ConversationItem item = mDatas.get(position);
        if (item.obj != null && item.obj instanceof ConversationDO) {
            ConversationDO conversation = (ConversationDO) item.obj;
            return SessionTagsUtil.isStickyAccount(conversation);
        }
        return false;
    }

    /**
     * Star state is read from the ConversationDO by SessionTagsUtil.
     */
    protected boolean showStarTag(int position) {
        if (mDatas == null || mDatas.isEmpty()) {
            return false;
        }
        ConversationItem item = mDatas.get(position);
        if (item.obj != null && item.obj instanceof ConversationDO) {
            ConversationDO conversation = (ConversationDO) item.obj;
            return SessionTagsUtil.curSessionTagStar(conversation);
        }
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        // Only ConversationMessageItem rows get type 1.
        if (mDatas.get(position) instanceof ConversationMessageItem) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MessageUrlImageView iconView;
        public TextView titleView;
        public TextView contentView;
        public TextView dataView;
        public TextView unReadNumView;
        public ImageView unReadDotView;
        public View dividerView;
        public ImageView officialIconV;
        public ImageView starIcon;
        public ImageView stickyIcon;

        /**
         * Both layouts are looked up with the same ids.
         */
        public MyViewHolder(View view) {
            super(view);
            iconView = view.findViewById(UiResources.Id.item_conversation_icon);
            titleView = view.findViewById(UiResources.Id.item_conversation_title);
            contentView = view.findViewById(UiResources.Id.item_conversation_content);
            dataView = view.findViewById(UiResources.Id.item_conversation_title_data);
            unReadNumView = view.findViewById(UiResources.Id.item_conversation_new_count);
            unReadDotView = view.findViewById(UiResources.Id.item_conversation_new_icon);
            dividerView = view.findViewById(UiResources.Id.item_conversation_divider);
            officialIconV = view.findViewById(UiResources.Id.item_conversation_official_v);
            starIcon = view.findViewById(UiResources.Id.item_conversation_tag);
            stickyIcon = view.findViewById(UiResources.Id.item_conversation_sticky_top);
        }
    }

    /**
     * Only a value that starts with "Yesterday" is changed. That word is replaced by the localized
     * string, so "Yesterday 10:30" keeps its " 10:30" suffix.
     */
    private String displyTimeMultiLanguage(String time) {
        String str = time;
        if (null != time && time.startsWith("Yesterday")) {
            str = time.replace("Yesterday", mContext.getString(UiResources.StringRes2.lazada_im_yesterday));
        }
        return str;
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so it names a slot in the list rather than a conversation.
        return position;
    }
}
