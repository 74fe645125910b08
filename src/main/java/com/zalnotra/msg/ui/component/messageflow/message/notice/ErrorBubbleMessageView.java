/*
 * Fallback bubble view that accepts every message and shows the lazada_im_unknown_msg_type string
 * in a left or right text bubble. Like the expression view, onCreate creates a
 * BubbleMessageViewHelper with the text layouts, and types, holders and base binding go through
 * that helper, so onCreate has to come first. When a URL has been set through setUrl, the last
 * four characters of the string are colored blue and made clickable; otherwise the string is shown
 * plain.
 */
package com.zalnotra.msg.ui.component.messageflow.message.notice;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnotra.msg.ui.UiResources;
import com.zalnotra.msg.ui.component.messageflow.BubbleMessageViewHelper;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.message.uicommon.model.MessageView;
import com.taobao.message.uicommon.model.PageHandler;

import java.util.List;

/**
 * 错误消息视图
 *
 */
public class ErrorBubbleMessageView extends MessageView {
    public static final String TAG = "ErrorBubbleMessageView";

    public static final String LOG_TAG = "ErrorBubbleMessageView";

    /**
     * Null until setUrl is called. Binding only checks whether it is empty.
     */
    private String url;

    private BubbleMessageViewHelper helper;
    private PageHandler pageHandler;

    public ErrorBubbleMessageView(@NonNull PageHandler pageHandler){
        this.pageHandler=pageHandler;
    }

    @Override
    public void onCreate(Host host) {
        super.onCreate(host);
        helper = new BubbleMessageViewHelper(host,getListenerList(), UiResources.Layout2.chatting_item_msg_text_left,UiResources.Layout2.chatting_item_msg_text_right);
    }

    @Override
    public int getType(MessageVO vo, int position) {
        return helper.getType(vo,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int messageType) {
        return createViewHolder(parent, messageType);
    }

    public MessageViewHolder createViewHolder(ViewGroup parent, int messageType) {
        return helper.createViewHolder(parent,messageType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, MessageVO data, int position) {
        onBindViewHolder((MessageViewHolder) holder, data, position);
    }

    public void onBindViewHolder(MessageViewHolder viewHolder, MessageVO<String> data, int position) {
        if (viewHolder != null) {
            helper.bindMessage(viewHolder,data,position);

           // Direction 0 gets the chatfrom background; any other value gets chatto.
           if(data.direction == 0){     //left
                viewHolder.tvContent.setBackgroundResource(UiResources.Drawable2.chatfrom_bg_text);
            }else{
                viewHolder.tvContent.setBackgroundResource(UiResources.Drawable2.chatto_bg);
            }
            // The bubble itself is made non-clickable, so only the span set up below can react to
            // touches.
            viewHolder.tvContent.setClickable(false);
            String unknownMessageText = getUnknownText();

            try {
                // The span covers [n-4, n) for a string of length n; with length 20 that is
                // indices 16 to 19. A string shorter than four characters makes setSpan throw
                // IndexOutOfBoundsException, which is caught below, leaving the text view
                // unchanged from its previous bind.
                if(!TextUtils.isEmpty(url)) {
                    // the last four characters are shown as a link
                    SpannableString spannableString = new SpannableString(unknownMessageText);
                    spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), unknownMessageText.length() - 4, unknownMessageText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ClickableSpan() {
                                                @Override
                                                public void onClick(View widget) {
                                                }
                                            }, unknownMessageText.length() - 4, unknownMessageText.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    TextView textView = (TextView) viewHolder.getView(UiResources.Id.tv_chatcontent_real);
                    textView.setText(spannableString);

                    // A ClickableSpan receives touches only when the TextView uses
                    // LinkMovementMethod.
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                }else{
                    ((TextView)viewHolder.getView(UiResources.Id.tv_chatcontent_real)).setText(unknownMessageText);
                }
            } catch (Exception e) {
                // Only the exception message is logged, without a stack trace.
                MessageLog.e(LOG_TAG,e.getMessage());
            }
        }
    }

    private String getUnknownText() {
            // The string is resolved through the application context, so no view context is
            // needed.
            return Env.getApplication().getString(UiResources.StringRes2.lazada_im_unknown_msg_type);
    }

    /**
     * The list is not stored; binding here does not use dividers.
     */
    @Override
    public void onBindMessageVOList(List messageVOList) {

    }

    /**
     * The new value applies to later binds; rows already bound keep their text until they are
     * rebound.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public boolean isSupportType(MessageVO m) {
        // Returns true for any message, including null.
        return  true;
    }
}
