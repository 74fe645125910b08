/*
 * Renders chat messages of type "4" as sticker images in a list, and turns raw content maps into
 * ExpressionContent. onCreate builds a bubble helper from the left and right expression layouts,
 * and that helper then supplies view types, view holders and common bubble binding. Because of
 * this, onCreate must run before getType, view holder creation or binding. Binding picks an image
 * source in a fixed order: the explicit imgUrl, then a bundled drawable for the content key, then
 * a remote URL from the expression lookup, and finally the raw text itself.
 */
package com.zalnotra.msg.ui.component.messageflow.message.expression;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnotra.msg.ui.UiResources;
import com.zalnotra.msg.ui.component.messageflow.BubbleMessageViewHelper;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewWithList;
import com.zalnotra.msg.ui.util.ChatUiResources;
import com.zalnotra.msg.ui.view.viewwraper.MessageUrlImageView;
import com.taobao.message.opensdk.component.msgflow.message.MessageContentConverter;
import com.taobao.message.opensdk.expression.beans.ExpressionInfo;
import com.taobao.message.opensdk.expression.utils.ExpressionManagerUtil;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.phenix.request.SchemeInfo;

import java.util.Map;

public class ExpressionMessageView extends MessageViewWithList implements MessageContentConverter {

    /**
     * Null until onCreate assigns it.
     */
    private BubbleMessageViewHelper helper;


    @Override
    public Object convert(Map content, Map extra) {
        // The extra map is passed along but createContent never reads it.
        return createContent(content, extra);
    }

    @Override
    public void onCreate(Host host) {
        super.onCreate(host);
        helper = new BubbleMessageViewHelper(host,getListenerList(), UiResources.Layout2.chatting_item_msg_express_left,UiResources.Layout2.chatting_item_msg_express_right);
    }

    @Override
    public boolean isSupportType(MessageVO m) {
        // A null message is rejected here; a null type reaches TextUtils.equals, which returns
        // false instead of throwing.
        if(m==null){
            return false;
        }
        // expression messages have type 4
        return TextUtils.equals(m.type, String.valueOf(4));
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
        // The cast relies on the holder having come from createViewHolder, which delegates to the
        // helper.
        onBindViewHolder((MessageViewHolder) holder, data, position);
    }

    public void onBindViewHolder(MessageViewHolder viewHolder, MessageVO<ExpressionContent> data, int position) {
        if (viewHolder != null) {

            // Bubble framing and dividers are bound before the null-content check, so a message
            // with null content still gets its frame and dividers but no image.
            helper.bindMessage(viewHolder,data,position);
            helper.bindDividers(viewHolder,messageVOList,position);

            ExpressionContent content = data.content;
            if(content==null){
                return;
            }
            try {
                // tvContent must be a RelativeLayout that contains the three expression views; a
                // wrong type or a missing view ends up in the catch block below.
                RelativeLayout v = (RelativeLayout) viewHolder.tvContent;
                MessageUrlImageView ivPngIcon = (MessageUrlImageView) v.findViewById(UiResources.Id.expression_png);
                MessageUrlImageView ivGifIcon = (MessageUrlImageView) v.findViewById(UiResources.Id.expression_gif);
                // The views are reset on every bind because holders are recycled; otherwise a
                // reused row could keep showing the previous message's text fallback. The PNG view
                // stays hidden on every path, and all images go through the GIF view.
                ivPngIcon.setVisibility(View.GONE);
                ivGifIcon.setVisibility(View.VISIBLE);
                TextView tvInfoText = (TextView) v.findViewById(UiResources.Id.expression_summary);
                tvInfoText.setVisibility(View.GONE);
                tvInfoText.setText("");
                // Direction 0 gets the right-side text styling; any other value gets the left-side
                // styling. This styling only shows when the text fallback below is used.
                if(data.direction ==0){ //right
                    tvInfoText.setBackgroundResource(ChatUiResources.getRightTextBackgroundResource());
                    tvInfoText.setTextColor(ChatUiResources.getRightTextMessageViewTextColor());
                }else{
                    tvInfoText.setBackgroundResource(ChatUiResources.getLeftTextBackgroundResource());
                    tvInfoText.setTextColor(ChatUiResources.getLeftTextTextColor());
                }
                // A non-empty imgUrl wins outright. For example, imgUrl "a.gif" with any content
                // loads "a.gif", and the content key is ignored.
                if (!TextUtils.isEmpty(data.content.imgUrl)) {
                    ivGifIcon.setImageUrl(data.content.imgUrl);
                } else if (v != null){
                    if (!TextUtils.isEmpty(data.content.content)) {
                        // The content is used as a key into the expression registry; a null result
                        // means no known expression.
                        ExpressionInfo expressionInfo = ExpressionManagerUtil.getExpressionInfoForSticker(data.content.content);
                        // A positive drawable id is wrapped by SchemeInfo.wrapRes into URL form so
                        // the same image view can load it. The id is 0 when the lookup failed.
                        int iconId = expressionInfo != null ? expressionInfo.getLocalDrawableId() : 0;
                        if (iconId > 0) {
                            tvInfoText.setVisibility(View.GONE);
                            ivGifIcon.setImageUrl(SchemeInfo.wrapRes(iconId));
                        } else {
                            // Without a local drawable, the expression's remote URL is used. If
                            // there is none either, for example an unknown key, both images are
                            // hidden and the raw content is shown as text. When both content and
                            // imgUrl are empty, no image URL is set on this bind.
                            String path = expressionInfo != null ? expressionInfo.getImgUrl() : null;
                            if (!TextUtils.isEmpty(path)) ivGifIcon.setImageUrl(path);
                            else {
                                ivPngIcon.setVisibility(View.GONE);
                                ivGifIcon.setVisibility(View.GONE);
                                tvInfoText.setVisibility(View.VISIBLE);
                                tvInfoText.setText(data.content.content);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure is logged, leaving the holder partly bound.
                Log.e("ExpressionMessageView", "failed to bind expression message", e);
            }
        }
    }

    public ExpressionContent createContent(Map<String, Object> content, Map<String, String> extra) {
       // Reads the "txt" and "imgUrl" keys. A missing key gives a null field, and a non-String
       // value throws ClassCastException.
       return new ExpressionContent((String) content.get("txt"),(String)content.get("imgUrl"));
    }
}
