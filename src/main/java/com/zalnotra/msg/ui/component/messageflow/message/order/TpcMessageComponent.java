/*
 * Renders messages of type "10011" as an order card. Raw content maps become OrderMessageContent
 * through buildOrderMessageContent, and both buildContent and convert take that route. bindContent
 * then fills the card's title, item, date and price views, and shows the extra-items row only when
 * the parsed total is above one. It also sets the button label by debug mode. A tap on the button
 * sends one pay-now event to each registered listener.
 */
package com.zalnotra.msg.ui.component.messageflow.message.order;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zalnotra.msg.ui.ImConfig;
import com.zalnotra.msg.ui.UiResources;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zalnotra.msg.ui.component.messageflow.message.RichContentWithSenderView;
import com.zalnotra.msg.ui.component.messageflow.message.RichMessageContentInterface;
import com.taobao.message.kit.util.I18NUtil;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.Map;

import org.json.JSONObject;

public class TpcMessageComponent extends RichContentWithSenderView {

    @Override
    public RichMessageContentInterface buildContent(Map content, Map context) {
        return buildOrderMessageContent(content, context);
    }

    @Override
    public Object convert(Map content, Map context) {
        return buildOrderMessageContent(content, context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * A null message is never supported. Otherwise the type string must equal "10011" exactly.
     */
    @Override
    public boolean isSupportType(MessageVO vo) {
        if(vo == null){
            return false;
        }
        return TextUtils.equals(vo.type, String.valueOf(10011));
    }

    /**
     * Holder creation is left to the presenter held by the superclass, so onCreateViewHolder and
     * createHolder build the same holder.
     */
    @Override
    public MessageViewHolder createHolder(ViewGroup parent, int viewType) {
        return presenter.createViewHolder(parent, viewType);
    }


    @Override
    protected int getContentLayoutId() {
        return UiResources.Layout2.chatting_item_tpc_item_viewstub;
    }

    /**
     * The context map plays no part; only the content map's string entries become fields. A null
     * content map yields null.
     */
    public OrderMessageContent buildOrderMessageContent(Map<String, Object> content, Map<String, String> context) {
        return new OrderMessageContent().fromMap(content);
    }

    /**
     * Every field read below casts vo.content to OrderMessageContent, so binding a message whose
     * content is any other type throws ClassCastException.
     */
    @Override
    protected void bindContent(MessageViewHolder holder, final MessageVO vo) {

        String sellerId = ((OrderMessageContent) vo.content).sellerId;

        String buyerUserId = ((OrderMessageContent) vo.content).buyerUserId;

        String pcTxt = ((OrderMessageContent) vo.content).pcTxt;

        String title = ((OrderMessageContent) vo.content).title;

        String brandId = ((OrderMessageContent) vo.content).brandId;

        String orderId = ((OrderMessageContent) vo.content).orderId;

        String subOrderIcon = ((OrderMessageContent) vo.content).subOrderIcon;

        String subOrderTitle = ((OrderMessageContent) vo.content).subOrderTitle;

        String subOrderSKU = ((OrderMessageContent) vo.content).subOrderSKU;

        String subOrderCount = ((OrderMessageContent) vo.content).subOrderCount;

        String orderState = ((OrderMessageContent) vo.content).orderStatus;

        String orderDate = ((OrderMessageContent) vo.content).orderDate;

        String price = ((OrderMessageContent) vo.content).orderPrice;

        String payNowHasVaildApp = ((OrderMessageContent) vo.content).toPayAPPUrl4Buyer;

        String payNowHasValidH5 = ((OrderMessageContent) vo.content).toPayPCUrl4Buyer;

        String totalItem = ((OrderMessageContent) vo.content).totalItem;

        String otherItemCount = ((OrderMessageContent) vo.content).otherCount;

        // The title may be a JSON object keyed by language code. The "en" entry is the first
        // fallback, and the entry for the current language overrides it. Example: with
        // {"en":"A","fr":"B"} and language "fr" the title becomes "B"; with language "de" it
        // becomes "A"; with no "en" key and no match, the raw JSON string is kept. A title that is
        // not JSON, or is null, throws. The exception is printed, and the raw title is used
        // unchanged.
        try {
            JSONObject jsonObject = new JSONObject(title);
            String value = jsonObject.optString("en", title);
            value = jsonObject.optString(I18NUtil.getCurrentLanguage().getCode(), value);
            title = value;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each label is a localized prefix followed directly by the field value. The other-items
        // count gets a leading "+", so "2" shows as "+2".
        holder.setText(UiResources.Id.tv_tpc_title, title)
                .setImageUrl(UiResources.Id.iv_tpc_icon, subOrderIcon)
                .setText(UiResources.Id.tv_tpc_suborder_title, subOrderTitle)
                .setText(UiResources.Id.tv_tpc_suborder_detail, subOrderSKU)
                .setText(UiResources.Id.tv_tpc_total_items, presenter.getContext().getString(UiResources.StringRes2.lazada_im_tpc_message_total_tiems) + totalItem)
                .setText(UiResources.Id.tv_tpc_suborder_count, "+" +otherItemCount)
                .setText(UiResources.Id.tv_tpc_date, presenter.getContext().getString(UiResources.StringRes2.lazada_im_tpc_message_order_date) + orderDate)
                .setText(UiResources.Id.tv_tpc_price, price);

        // A totalItem that is null or not numeric fails to parse, stays 0, and hides the row.
        // Example: "3" gives 3, which shows the row, while "1" or "abc" hides it.
        int totalItemInt = 0;
        try {
            totalItemInt = Integer.valueOf(totalItem);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (totalItemInt > 1) {
            holder.getView(UiResources.Id.rl_tpc_more_than_1).setVisibility(View.VISIBLE);
        } else {
            holder.getView(UiResources.Id.rl_tpc_more_than_1).setVisibility(View.GONE);
        }

        // Only the label depends on debug mode. The click handler below sends the same event
        // either way.
        if (ImConfig.getInstance().isDebug()) {
            holder.setText(UiResources.Id.chat_item_orm_view_btn,  presenter.getContext().getString(UiResources.StringRes2.lazada_im_tpc_message_view_detail));
        } else {
            holder.setText(UiResources.Id.chat_item_orm_view_btn,  presenter.getContext().getString(UiResources.StringRes2.lazada_im_tpc_message_paynow));
        }

        holder.getView(UiResources.Id.chat_item_orm_view_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A separate Event is built for each listener, each carrying the message and the
                // arg0 "click_event_pay_now", so no listener sees an event another listener has
                // changed.
                for (EventListener eventListener :
                        (java.util.List<EventListener>) getListenerList()) {
                    Event event = new Event("message_click_content",vo);
                    event.arg0 = "click_event_pay_now";
                    eventListener.onEvent(event);
                }

            }
        });

    }
}
