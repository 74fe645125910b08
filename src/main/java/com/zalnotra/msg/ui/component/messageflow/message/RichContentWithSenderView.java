/*
 * Template for rich messages drawn in a bubble whose layout and background differ by side.
 * onCreate builds the bubble helper with a left and a right layout, and getType delegates to it.
 * Binding runs the helper's common message and divider binding, sets the bubble background from
 * direction and status, then inflates the subclass's content layout into the stub once and calls
 * bindContent. Subclasses supply buildContent, the holder, the layout id and the type check, and
 * call notifyContentClick to report content clicks.
 */
package com.zalnotra.msg.ui.component.messageflow.message;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.zalnotra.msg.ui.UiResources;
import com.zalnotra.msg.ui.component.messageflow.BubbleMessageViewHelper;
import com.zalnotra.msg.ui.util.ChatUiResources;
import com.taobao.message.opensdk.component.msgflow.message.MessageContentConverter;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.message.uicommon.model.MessageView;

import java.util.List;
import java.util.Map;

/**
 * 拓展富文本消息，左右两边使用不同的气泡布局
 */

public abstract class RichContentWithSenderView<RichMessageContent extends RichMessageContentInterface, Holder extends MessageViewHolder> extends MessageView implements MessageContentConverter {

    protected List<MessageVO> messageVOList;
    /**
     * Null until onCreate runs; getType and onBindViewHolder both dereference it.
     */
    protected BubbleMessageViewHelper presenter;

    // 消息转换
    @Override
    public Object convert(Map data, Map extra) {
        // Delegates conversion to buildContent with an unchecked conversion of the raw maps.
        return buildContent(data, extra);
    }

    public abstract RichMessageContent buildContent(Map<String, Object> data, Map<String, String> extra);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, MessageVO vo, int position) {
        // Unchecked cast; the holder must come from createHolder.
        Holder messageHolder = (Holder)holder;
        onBindViewHolder(messageHolder, vo, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
       return createHolder(parent, position);
    }

    @Override
    public void onCreate(Host host) {
        super.onCreate(host);
        // Unlike the no-sender variant, separate left and right layouts are passed.
        presenter = new BubbleMessageViewHelper(host, getListenerList(), UiResources.Layout2.chatting_item_abs_rich_content_msg_left, UiResources.Layout2.chatting_item_abs_rich_content_msg_right);
    }

    @Override
    public int getType(MessageVO entry, int position) {
        return presenter.getType(entry, position);
    }

    public void onBindViewHolder(Holder holder, MessageVO<RichMessageContent> entry, int position) {
        if (holder == null) {
            return;
        }

        presenter.bindMessage(holder, entry, position);
        // messageVOList is null if onBindMessageVOList was never called.
        presenter.bindDividers(holder, messageVOList, position);

        // 根据不同的消息类型（发行和收件）修改消息气泡的背景颜色
        if( entry.direction == 0 ) {
            if (entry.status == 2) {
                holder.tvContent.setBackgroundResource(UiResources.Drawable2.chatfrom_error_bg);
            } else {
                holder.tvContent.setBackgroundResource(ChatUiResources.getRightBubbleBackgroundResource());
            }

        } else {
            holder.tvContent.setBackgroundResource(ChatUiResources.getLeftBubbleBackgroundResource());
        }
        try{
            // 填充显示自定义消息内容
            ViewStub viewStub = (ViewStub)holder.tvContent.findViewById(UiResources.Id.tv_viewstub_item);
            if(viewStub != null ) {
                viewStub.setLayoutResource(getContentLayoutId());
                viewStub.inflate();
            }
            bindContent(holder, entry);
        } catch (Exception e ) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindMessageVOList(List messageVOList) {
        this.messageVOList = messageVOList;
    }

    public abstract Holder createHolder(ViewGroup parent, int position);

    protected abstract void bindContent(MessageViewHolder holder, MessageVO<RichMessageContent> entry);

    @Override
    public abstract boolean isSupportType(MessageVO vo);

    protected abstract int getContentLayoutId();

    protected void notifyContentClick(MessageVO vo) {
        Event event = new Event("message_click_content", vo);
        // 通知监听者点击了消息
        for (EventListener listener : (java.util.List<EventListener>) getListenerList()) {
            listener.onEvent(event);
        }
    }

}
