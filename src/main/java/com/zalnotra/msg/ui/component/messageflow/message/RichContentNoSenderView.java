/*
 * Template for rich messages shown without a sender: onCreate builds the bubble helper with one
 * layout for both sides. Binding runs the helper's common message and divider binding, then
 * inflates the subclass's content layout into the stub and calls bindContent. Subclasses supply
 * buildContent, the holder, the layout id and the type check. notifyContentClick sends the same
 * event name that MessageActionPresenter handles as a content click.
 */
package com.zalnotra.msg.ui.component.messageflow.message;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.zalnotra.msg.ui.UiResources;
import com.zalnotra.msg.ui.component.messageflow.BubbleMessageViewHelper;
import com.taobao.message.opensdk.component.msgflow.message.MessageContentConverter;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.message.uicommon.model.MessageView;

import java.util.List;
import java.util.Map;

/**
 * 拓展富文本消息
 * 无论是左边还是右边，都没有发送者的消息
 */

public abstract class RichContentNoSenderView<RichMessageContent extends RichMessageContentInterface, Holder extends MessageViewHolder> extends MessageView implements MessageContentConverter {

    protected List<MessageVO> messageVOList;
    /**
     * Null until onCreate runs; getType and onBindViewHolder dereference it, so both require
     * onCreate first.
     */
    protected BubbleMessageViewHelper presenter;

    // 消息转换
    @Override
    public Object convert(Map data, Map extra) {
        // The raw maps are passed on with an unchecked conversion to the typed buildContent.
        return buildContent(data, extra);
    }

    public abstract RichMessageContent buildContent(Map<String, Object> data, Map<String, String> extra);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, MessageVO vo, int position) {
        // Unchecked cast; the holder must be one made by createHolder.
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
        // The same layout id is given for both sides, so left and right messages share one layout.
        presenter = new BubbleMessageViewHelper(host, getListenerList(), UiResources.Layout2.chatting_item_abs_rich_content_msg_no_sender, UiResources.Layout2.chatting_item_abs_rich_content_msg_no_sender);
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
        // Uses the list last stored by onBindMessageVOList, which is null if that was never
        // called.
        presenter.bindDividers(holder, messageVOList, position);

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
