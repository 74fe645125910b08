/*
 * Renders system messages, those whose type string is "2", as tip rows in a message list, and
 * builds their SystemContent from raw maps. The host hands out one view type on first use.
 * createViewHolder inflates the tips layout with the send time hidden. onBindViewHolder trims the
 * text and turns on TextView auto-linking only when the text looks like a link, phone number or
 * email. It then adds ActionClickableSpans over the found links. Phone numbers send
 * "message_click_span" events to the registered listeners, and http/https links open a page
 * through the PageHandler.
 */
package com.zalnotra.msg.ui.component.messageflow.message.system;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnotra.msg.ui.UiResources;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewWithList;
import com.zalnotra.msg.ui.component.messageflow.message.text.ActionClickableSpan;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.opensdk.component.msgflow.message.MessageContentConverter;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.message.uicommon.model.PageHandler;
import com.taobao.message.uicommon.model.PageInfo;

import java.util.List;
import java.util.Map;

public class SystemMessageConverter extends MessageViewWithList<SystemContent, MessageViewHolder> implements MessageContentConverter<SystemContent> {
    public static final String VIEW_TAG = "SystemMessageView";
    private static final String TAG = "SystemMessageView";

    /**
     * Cached view type; -1 means none has been allocated from the host yet.
     */
    private int type = -1;

    /**
     * Used only by http/https link clicks; when null those clicks do nothing.
     */
    private PageHandler pageHandler;

    @Override
    public Object convert(Map values, Map extras) {
        return convertContent(values, extras);
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent, viewType);
    }

    public SystemMessageConverter(PageHandler pageHandler) {
        this.pageHandler = pageHandler;
    }
    /**
     * Null messages are rejected; otherwise the message's type string must equal "2".
     */
    @Override
    public boolean isSupportType(MessageVO message) {
        if (message == null) {
            return false;
        }

        return TextUtils.equals(message.type, String.valueOf(2));
    }

    /**
     * The first call asks the host for a type and every later call reuses it, so all system
     * messages share one view type whatever their position.
     */
    @Override
    public int getType(MessageVO<SystemContent> message, int position) {
        if (type == -1) {
            type = getHost().allocateType();
        }
        return type;
    }

    /**
     * Inflates with the parent for layout params but without attaching, since the list attaches
     * item views itself; the send-time view is hidden because system tips show no time.
     */
    public MessageViewHolder createViewHolder(ViewGroup parent, int viewType) {

        View convertView = LayoutInflater.from(getHost().getViewContext()).inflate(UiResources.Layout2.chatting_item_msg_system_tips, parent, false);
        MessageViewHolder viewHolder = new MessageViewHolder(convertView);

        //获取时间的视图
        viewHolder.tvSendTime = (TextView) convertView.findViewById(UiResources.Id.tv_sendtime);
        viewHolder.tvSendTime.setVisibility(View.GONE);
        //获取消息内容窗口
        viewHolder.tvContent = convertView.findViewById(UiResources.Id.tv_chatcontent);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MessageViewHolder holder, final MessageVO<SystemContent> vo, int position) {
        if (holder != null) {
            holder.tvContent.setClickable(false);
            if (vo.content == null) {
                return;
            }

            // Only content is displayed, not activeContent; null or empty becomes "" and anything
            // else is trimmed, so "  Order shipped  " becomes "Order shipped".
            String activeContent = vo.content.content;
            if (TextUtils.isEmpty(activeContent)) {
                activeContent = "";
            } else {
                activeContent = activeContent.trim();
            }
            String tmp = activeContent;
            Log.e("==========", "onBindViewHolder: " + tmp);

            try {
                TextView textContent = (TextView) holder.getView(UiResources.Id.tv_chatcontent);
                //识别什么样的内容能联系点击 15是全部 常量
                if (Patterns.PHONE.matcher(activeContent).matches()
                        || activeContent.contains("http") || activeContent.contains("https")
                        || Patterns.EMAIL_ADDRESS.matcher(activeContent).matches()) {
                    textContent.setAutoLinkMask(15);
                } else {
                    textContent.setAutoLinkMask(0);
                }
                // With a non-zero mask, setting the text makes the TextView add URLSpans; the
                // builder copies the result so those spans can be read and new ones added.
                textContent.setText(activeContent);
                SpannableStringBuilder builder = new SpannableStringBuilder(textContent.getText());
                URLSpan[] urls = builder.getSpans(0, textContent.getText().length(), URLSpan.class);
                // URLSpan is a ClickableSpan, so this array also holds every auto-link span,
                // including the phone spans handled below.
                ClickableSpan[] clickableSpans = builder.getSpans(0, textContent.getText().length(), ClickableSpan.class);
                if (urls.length > 0 || clickableSpans.length > 0) {
                    for (ClickableSpan span : clickableSpans) {
                        int end = builder.getSpanEnd(span);
                        int start = builder.getSpanStart(span);
                        // The new span reuses the original's range and flags so it covers exactly
                        // the same characters.
                        int sdf = builder.getSpanFlags(span);
                        CharSequence charSequence = builder.subSequence(start, end);
                        final String clickedText = charSequence.toString();
                        MessageLog.d(TAG, "onClick [" + clickedText + "]");
                        //处理点击事件
                        if (Patterns.PHONE.matcher(clickedText).matches()) {
                            // The phone span is added on top of the existing auto-link span, which
                            // stays in place. On click, each listener gets its own event with arg0
                            // set to 100 and the matched number text in arg1.
                            builder.setSpan(new ActionClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    MessageLog.d(TAG, "phone num clicked");
                                    List<EventListener> listenerList = getListenerList();
                                    for (EventListener item : listenerList) {
                                        Event<MessageVO> messageEvent = new Event<MessageVO>("message_click_span", vo);
                                        messageEvent.arg0 = 100;
                                        //点击部分是纯数字，所以使用arg1传值
                                        messageEvent.arg1 = clickedText;
                                        item.onEvent(messageEvent);
                                    }
                                }

                                @Override
                                public void onTap(View view) {

                                }
                            }, start, end, sdf);
                        }
                    }
                    if (urls.length > 0) {
                        for (URLSpan span : urls) {
                            // Schemes other than http and https, such as phone or email links, are
                            // skipped here and keep only their original URLSpan.
                            Uri uri = Uri.parse(span.getURL());
                            //区分http与非http，因为另一个需交给系统处理
                            if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                                int spanEnd = builder.getSpanEnd(span);
                                int spanStart = builder.getSpanStart(span);
                                int spanFlags = builder.getSpanFlags(span);
                                // A span no longer attached to the builder reports -1 for its
                                // ends, so this guards against setting a span on an invalid range.
                                if (spanEnd != -1 && spanStart != -1) {
                                    builder.setSpan(new ActionClickableSpan() {
                                        @Override
                                        public void onClick(View widget) {
                                            if (pageHandler != null) {
                                                pageHandler.open(new PageInfo(uri, null), null);
                                            }
                                        }

                                        @Override
                                        public void onTap(View view) {

                                        }
                                    }, spanStart, spanEnd, spanFlags);
                                }
                            }
                        }
                    }
                }
                // Displays the builder so the added ActionClickableSpans become part of the shown
                // text.
                textContent.setText(builder);
            } catch (Exception e) {
                // Any failure while linking is swallowed, and the stack trace is printed only in
                // debug builds; the view keeps whatever text was last set.
                if (Env.isDebug()) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the "txt" and "activeContent" entries, which must be Strings or absent; missing keys
     * leave the matching field null.
     */
    public SystemContent convertContent(Map<String, Object> map, Map<String, String> ext) {
        String text = (String) map.get("txt");
        String activeContent = (String) map.get("activeContent");
        return new SystemContent(text, activeContent);
    }
}
