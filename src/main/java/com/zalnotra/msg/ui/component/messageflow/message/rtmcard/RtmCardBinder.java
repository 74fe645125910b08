/*
 * Renders chat messages whose type code is 10008 as return and refund order cards. Incoming
 * content maps are turned into RtmCardContent by createContent, which both buildContent and
 * convert use. bindContent then fills the card: it picks a localized title from a JSON title,
 * prefixes labels, shows an extra icon and a "+n" badge when the order has more than one item, and
 * routes clicks only through the card's view button.
 */
package com.zalnotra.msg.ui.component.messageflow.message.rtmcard;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zalnotra.msg.ui.UiResources;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zalnotra.msg.ui.component.messageflow.message.RichContentWithSenderView;
import com.zalnotra.msg.ui.component.messageflow.message.RichMessageContentInterface;
import com.taobao.message.kit.util.I18NUtil;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.Map;

import org.json.JSONObject;

public class RtmCardBinder extends RichContentWithSenderView {

    @Override
    public RichMessageContentInterface buildContent(Map content, Map extra) {
        return createContent(content, extra);
    }

    @Override
    public Object convert(Map content, Map extra) {
        return createContent(content, extra);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public boolean isSupportType(MessageVO type) {
        if (type == null) {
            return false;
        }

        return TextUtils.equals(type.type, String.valueOf(10008));
    }

    @Override
    public MessageViewHolder createHolder(ViewGroup parent, int viewType) {
        MessageViewHolder messageViewHolder = presenter.createViewHolder(parent, viewType);
        // The bubble's own click and touch handling are switched off, so a tap on the card body
        // does nothing. Only the view button in bindContent reports a content click.
        messageViewHolder.tvContent.setClickable(false);
        messageViewHolder.tvContent.setOnTouchListener(null);

        return messageViewHolder;
    }

    @Override
    protected int getContentLayoutId() {
        return UiResources.Layout2.chatting_item_rtm_item_viewstub;
    }

    public RtmCardContent createContent(Map<String, Object> content, Map<String, String> extra) {
        // The extra map is ignored. fromMap returns null when the content map is null.
        return new RtmCardContent().fromMap(content);
    }

    @Override
    protected void bindContent(final MessageViewHolder messageViewHolder, final MessageVO model) {
        //ORM content binder
        String sellerId=((RtmCardContent) model.content).sellerId;
        String targetUserId=((RtmCardContent) model.content).targetUserId;
        String title=((RtmCardContent) model.content).title;
        String brandId=((RtmCardContent) model.content).brandId;
        String subOrderIcon=((RtmCardContent) model.content).subOrderIcon;
        String subOrderIcon2=((RtmCardContent) model.content).subOrderIcon2;
        String subOrderTitle=((RtmCardContent) model.content).subOrderTitle;
        String subOrderPrice=((RtmCardContent) model.content).subOrderPrice;
        String subOrderPriceUnit=((RtmCardContent) model.content).subOrderPriceUnit;
        String subOrderSKU=((RtmCardContent) model.content).subOrderSKU;
        String subOrderCount=((RtmCardContent) model.content).subOrderCount;
        String orderTotalCount=((RtmCardContent) model.content).orderTotalCount;
        String orderTotalPrice=((RtmCardContent) model.content).orderTotalPrice;
        String orderTotalPriceUnit=((RtmCardContent) model.content).orderTotalPriceUnit;
        String refundOrderId=((RtmCardContent) model.content).refundOrderId;
        String refundOrderDate=((RtmCardContent) model.content).refundOrderDate;
        String refundOrderReason=((RtmCardContent) model.content).refundOrderReason;
        String viewUrl4Buyer=((RtmCardContent) model.content).viewUrl4Buyer;
        String viewUrl4Seller=((RtmCardContent) model.content).viewUrl4Seller;
        String viewAPPUrl4Buyer=((RtmCardContent) model.content).viewAPPUrl4Buyer;
        String viewAPPUrl4Seller=((RtmCardContent) model.content).viewAPPUrl4Seller;
        String action=((RtmCardContent) model.content).action;
        String actionUrl=((RtmCardContent) model.content).actionUrl;
        // The title falls back in two steps: the raw title, then the "en" value, then the value
        // for the current language code. For example, with {"en":"Return"} and a current language
        // of "fr", the card shows "Return". A title that is not JSON throws, and the raw text is
        // shown.
        String languageTitle = title;
        try {
            JSONObject json = new JSONObject(title);
            languageTitle = json.optString("en", title);
            languageTitle = json.optString(I18NUtil.getCurrentLanguage().getCode(), languageTitle);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        //Fill the content
        messageViewHolder.setText(UiResources.Id.tv_rtm_title, languageTitle)
                         .setImageUrl(UiResources.Id.iv_icon, subOrderIcon)
                         .setImageUrl(UiResources.Id.iv_icon2, subOrderIcon2)
                         .setText(UiResources.Id.tv_content_title, subOrderTitle)
                         .setText(UiResources.Id.iv_content_detail, subOrderSKU)
                         .setText(UiResources.Id.iv_content_amount, "x" + subOrderCount)
                         .setText(UiResources.Id.tv_content_title2, presenter.getContext().getString(UiResources.StringRes2.im_message_rtm_card_total_return)+orderTotalCount)
                         .setText(UiResources.Id.iv_content_amount2,orderTotalPrice)
                         .setText(UiResources.Id.tv_orm_order_no, presenter.getContext().getString(UiResources.StringRes2.im_message_rtm_card_order_no) +refundOrderId)
                         .setText(UiResources.Id.tv_orm_order_date,presenter.getContext().getString(UiResources.StringRes2.im_message_rtm_card_order_date) +refundOrderDate)
                         .setText(UiResources.Id.tv_orm_order_resean, presenter.getContext().getString(UiResources.StringRes2.im_message_rtm_card_return_reason) +refundOrderReason);
        // The badge counts the items beyond the first. For example, "3" gives 2 and shows "+2",
        // while "1" gives 0 and hides the badge. A count that is missing or not a number also
        // stays at 0.
        int orderTotalCountToInt = 0;
        try {
            orderTotalCountToInt = Integer.valueOf(orderTotalCount.trim()).intValue() - 1;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Both branches set visibility explicitly, because a recycled holder may still show the
        // badge from another card. INVISIBLE keeps the space for these views in the layout.
        if (orderTotalCountToInt > 0) {
            messageViewHolder.setText(UiResources.Id.tv_orm_sub_order_count,"+"+String.valueOf(orderTotalCountToInt));
            messageViewHolder.setVisibility(UiResources.Id.tv_orm_sub_order_count, View.VISIBLE);
            messageViewHolder.setVisibility(UiResources.Id.iv_icon2, View.VISIBLE);
        }else{
            messageViewHolder.setVisibility(UiResources.Id.tv_orm_sub_order_count, View.INVISIBLE);
            messageViewHolder.setVisibility(UiResources.Id.iv_icon2, View.INVISIBLE);
        }
        // A new listener is set on every bind, so a recycled holder reports the click for the
        // message it currently shows.
        messageViewHolder.getView(UiResources.Id.chat_item_orm_view_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyContentClick(model);
            }
        });

    }
}
