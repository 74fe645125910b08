/*
 * Renders messages whose type string is "10003" as a card: bindContent fills a title, an image
 * loaded from a URL, a price, a struck-through old price and a discount from the message's
 * RichItemContent. buildContent and convert both create that content through
 * RichItemContent.fromMap from the content map, and holders come from the inherited presenter.
 */
package com.zalnotra.msg.ui.component.messageflow.message.richitem;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnotra.msg.ui.UiResources;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolderFactory;
import com.zalnotra.msg.ui.component.messageflow.message.RichContentWithSenderView;
import com.zalnotra.msg.ui.view.viewwraper.MessageUrlImageView;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.Map;

public class RichItemMessageHandler extends RichContentWithSenderView {
    @Override
    protected int getContentLayoutId() {
        return UiResources.Layout2.chatting_item_rich_item_viewstub;
    }

    @Override
    protected void bindContent(MessageViewHolder holder, MessageVO messageVO) {

        // Views are looked up under holder.tvContent, so these ids have to sit inside that view; a
        // missing id gives null and a NullPointerException on the setters below.
        TextView tvTitle = (TextView) holder.tvContent.findViewById(UiResources.Id.tv_title);
        MessageUrlImageView iv = (MessageUrlImageView) holder.tvContent.findViewById(UiResources.Id.iv_icon);
        TextView tvPrice = (TextView) holder.tvContent.findViewById(UiResources.Id.tv_price);
        TextView tvDec1 = (TextView) holder.tvContent.findViewById(UiResources.Id.tv_decs1);
        TextView tvDec2 = (TextView) holder.tvContent.findViewById(UiResources.Id.tv_decs2);

        // Each cast assumes content is a RichItemContent as built by buildContent.
        tvTitle.setText(((RichItemContent)messageVO.content).title);
        iv.setImageUrl(((RichItemContent)messageVO.content).iconUrl);
        iv.setPlaceHoldImageResId(UiResources.Drawable2.default_brand);
        tvPrice.setText(((RichItemContent)messageVO.content).price);
        // setFlags replaces all paint flags with strike-through plus anti-alias, so tvDec1 shows
        // oldPrice crossed out; setting them on every bind gives reused holders the same look.
        tvDec1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tvDec2.setText(((RichItemContent)messageVO.content).discount);
        tvDec1.setText(((RichItemContent)messageVO.content).oldPrice);
    }

    @Override
    public RichItemContent buildContent(Map contentMap, Map localExt) {
        return buildRichItemContent(contentMap, localExt);
    }

    public RichItemContent buildRichItemContent(Map<String, Object> contentMap, Map<String, String> localExt) {
        RichItemContent richItemContent = new RichItemContent();
        // The value fromMap returns is passed on, not the new instance itself, so whatever fromMap
        // gives back for this map reaches the caller.
        return richItemContent.fromMap(contentMap);
    }

    @Override
    public boolean isSupportType(MessageVO messageVO) {
        if(messageVO == null){
            return false;
        }
        return TextUtils.equals(messageVO.type, String.valueOf(10003));
    }

    @Override
    public MessageViewHolder createHolder(ViewGroup parent, int type) {
        return presenter.createViewHolder(parent, type);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return createHolder(parent, type);
    }

    @Override
    public Object convert(Map contentMap, Map bizInfo) {
        return buildRichItemContent(contentMap, bizInfo);
    }
}
