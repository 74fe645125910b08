/*
 * Draws shop card messages with a localized title, description, two icons and a follow button.
 * buildContent and convert both go through parseContent, which reads only the extension map and
 * ignores the body. Holders come from the inherited presenter, with the content area made
 * non-clickable so taps reach only the follow button.
 */
package com.zalnotra.msg.ui.component.messageflow.message.shopcard;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnotra.msg.ui.ImConfig;
import com.zalnotra.msg.ui.UiResources;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zalnotra.msg.ui.component.messageflow.message.RichContentWithSenderView;
import com.zalnotra.msg.ui.component.messageflow.message.RichMessageContentInterface;
import com.zalnotra.msg.ui.view.viewwraper.MessageUrlImageView;
import com.taobao.message.kit.util.I18NUtil;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.Map;

import org.json.JSONObject;

public class ShopCardComponent extends RichContentWithSenderView {

    @Override
    public RichMessageContentInterface buildContent(Map ext, Map bodyMap) {
        return parseContent(ext, bodyMap);
    }

    @Override
    public Object convert(Map ext, Map bodyMap) {
        return parseContent(ext, bodyMap);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public boolean isSupportType(MessageVO messageVO) {
        if (messageVO == null) {
            return false;
        }
        // Only messages whose type is the string "10007" are drawn here; a null message is never
        // claimed.
        return TextUtils.equals(messageVO.type, String.valueOf(10007)) ;
    }

    @Override
    public MessageViewHolder createHolder(ViewGroup parent, int viewType) {
        MessageViewHolder messageViewHolder = presenter.createViewHolder(parent, viewType);
        // Clearing click and touch handling on the content area leaves the follow button as its
        // only tap target.
        messageViewHolder.tvContent.setClickable(false);
        messageViewHolder.tvContent.setOnTouchListener(null);
        return messageViewHolder;
    }

    @Override
    protected int getContentLayoutId() {
        return UiResources.Layout2.chatting_item_follow_item_viewstub;
    }




    @Override
    protected void bindContent(MessageViewHolder viewHolder, final MessageVO messageVO) {
        try {
            TextView tvNoticeTitle = (TextView) viewHolder.tvContent.findViewById(UiResources.Id.tv_follow_title);
            MessageUrlImageView ivIcon = (MessageUrlImageView) viewHolder.tvContent.findViewById(UiResources.Id.iv_icon);
            MessageUrlImageView ivContentIcon = (MessageUrlImageView) viewHolder.tvContent.findViewById(UiResources.Id.iv_content_icon);
            TextView tvNoticeContent = (TextView) viewHolder.tvContent.findViewById(UiResources.Id.tv_content_title);
            // The content must be ShopCardContent; any other class throws and is caught at the
            // end.
            String descStr = ((ShopCardContent) messageVO.content).title;
            // The title may be a JSON object keyed by language code; fall back to "en", then to the raw title
            try {
                // For a title {"en":"Shop","fr":"Boutique"}, language "fr" gives "Boutique" and
                // "de" gives "Shop"; without "en" the raw JSON text is the fallback.
                JSONObject descObj = new JSONObject(descStr);
                String enStr = descObj.optString("en", descStr);
                descStr = descObj.optString(I18NUtil.getCurrentLanguage().getCode(), enStr);
            } catch (Exception e) {
                // A plain-text title fails to parse and is shown unchanged, so this failure is
                // expected and only logged.
                e.printStackTrace();
            }
            tvNoticeTitle.setText(descStr);
            ivIcon.setImageUrl(((ShopCardContent) messageVO.content).iconUrl);
            tvNoticeContent.setText(((ShopCardContent) messageVO.content).desc);
            ivContentIcon.setImageUrl(((ShopCardContent) messageVO.content).mallIconUrl);
            View view = viewHolder.tvContent.findViewById(UiResources.Id.chat_pic_place_holder_buyer);
            View followBtn = viewHolder.tvContent.findViewById(UiResources.Id.chat_item_follow_btn);
            // Outside debug config the placeholder and follow button are shown and a tap sends the
            // whole message to notifyContentClick; in debug both are hidden.
            if (!ImConfig.getInstance().isDebug()) {
                view.setVisibility(View.VISIBLE);
                followBtn.setVisibility(View.VISIBLE);
                followBtn.setClickable(true);
                followBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShopCardComponent.this.notifyContentClick(messageVO);
                    }
                });

            }else {
                view.setVisibility(View.GONE);
                followBtn.setVisibility(View.GONE);
            }
        } catch (Exception e1) {
            // Any failure, such as a view id missing from the layout, is logged and leaves the
            // rest of the card unbound.
            e1.printStackTrace();
        }
    }

    /**
     * A fresh object per call; a null extension map yields null through fromMap.
     */
    public ShopCardContent  parseContent(Map<String, Object> ext, Map<String, String> bodyMap) {
        ShopCardContent cardContent = new ShopCardContent();
        return cardContent.fromMap(ext);
    }

}
