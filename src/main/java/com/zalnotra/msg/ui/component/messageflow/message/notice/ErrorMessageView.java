/*
 * Fallback row that shows the lazada_im_unknown_msg_type string in the system-tips layout,
 * building its own holder instead of using a bubble helper. It accepts every message, allocates
 * one view type from the host lazily, and hides the send time on every bind.
 */
package com.zalnotra.msg.ui.component.messageflow.message.notice;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnotra.msg.ui.UiResources;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.taobao.message.kit.util.Env;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.message.uicommon.model.MessageView;

import java.util.List;

@SuppressWarnings("ALL")
public class ErrorMessageView extends MessageView {
    public static final String LOG_TAG = "ErrorMessageView";
    /**
     * -1 means no type has been allocated yet. The first getType call takes one from the host, and
     * every later call reuses it for all positions. This requires the host to be set already.
     */
    private int type = -1;

    @Override
    public int getType(MessageVO vo, int position) {
        if(type == -1){
            type = getHost().allocateType();
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int messageType) {
        return createViewHolder(parent, messageType);
    }

    public MessageViewHolder createViewHolder(ViewGroup parent, int messageType) {
        // Inflating with attachToRoot false takes layout params from the parent but leaves
        // attaching the view to RecyclerView.
        View v = LayoutInflater.from(getHost().getViewContext()).inflate(UiResources.Layout2.chatting_item_msg_system_tips, parent,false);
        MessageViewHolder messageViewHolder = new MessageViewHolder(v);
        messageViewHolder.tvSendTime = (TextView) v.findViewById(UiResources.Id.tv_sendtime);
        // The bind method casts tvContent to TextView, so the layout must provide a TextView under
        // this id.
        messageViewHolder.tvContent = v.findViewById(UiResources.Id.tv_chatcontent);
        return messageViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, MessageVO data, int position) {
        onBindViewHolder((MessageViewHolder) holder, data, position);
    }

    public void onBindViewHolder(MessageViewHolder viewHolder, MessageVO<String> data,  int position) {
        if (viewHolder != null) {
            try {
                viewHolder.tvSendTime.setVisibility(View.GONE);
                viewHolder.tvContent.setClickable(false);
                ((TextView) viewHolder.tvContent).setText(getUnknownText());
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    private String getUnknownText() {
        return Env.getApplication().getString(UiResources.StringRes2.lazada_im_unknown_msg_type);
    }

    @Override
    public void onBindMessageVOList(List messageVOList) {

    }

    @Override
    public boolean isSupportType(MessageVO m) {
        // Returns true for any message, including null.
        return true;
    }
}
