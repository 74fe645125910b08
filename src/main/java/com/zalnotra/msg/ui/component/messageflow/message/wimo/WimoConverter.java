/*
 * Renders messages of type "10009" as an order card without a sender view, using WimoContent built
 * from raw map data. buildContent, convert and toContent all produce that content through
 * WimoContent.fromMap, and holder creation is delegated to the inherited presenter. bindContent
 * reads the content's fields, localizes the title when it is JSON, and uses orderCount to choose
 * between the single-order and multi-order layouts. Two buttons send "message_click_content"
 * events to every listener in the inherited list, with arg0 naming the button.
 */
package com.zalnotra.msg.ui.component.messageflow.message.wimo;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnotra.msg.ui.UiResources;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zalnotra.msg.ui.component.messageflow.message.RichContentNoSenderView;
import com.zalnotra.msg.ui.component.messageflow.message.RichMessageContentInterface;
import com.taobao.message.kit.util.I18NUtil;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.Map;

import org.json.JSONObject;

public class WimoConverter extends RichContentNoSenderView {

    @Override
    public RichMessageContentInterface buildContent(Map data, Map extra) {
        // Returns null when data is null, because fromMap does.
        return toContent(data, extra);
    }

    @Override
    public Object convert(Map data, Map ext) {
        return toContent(data, ext);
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
        // The type is compared as the string "10009"; a null type gives false.
        return TextUtils.equals(messageVO.type, String.valueOf(10009));
    }

    @Override
    public MessageViewHolder createHolder(ViewGroup parent, int viewType) {
        return presenter.createViewHolder(parent, viewType);
    }


    @Override
    protected int getContentLayoutId() {
        return UiResources.Layout2.chatting_item_wimo_item_viewstub;
    }

    @Override
    protected void bindContent(MessageViewHolder holder, final MessageVO vo) {
        // vo.content must be a WimoContent: another class throws ClassCastException, and null
        // content throws NullPointerException.
        String sellerId = ((WimoContent) vo.content).sellerId;
        String buyerUserId = ((WimoContent) vo.content).buyerUserId;
        String pcTxt = ((WimoContent) vo.content).pcTxt;
        String title = ((WimoContent) vo.content).title;
        String brandId = ((WimoContent) vo.content).brandId;
        String orderId = ((WimoContent) vo.content).orderId;
        String orderIcon = ((WimoContent) vo.content).orderIcon;
        String orderTitle = ((WimoContent) vo.content).orderTitle;
        String orderPrice = ((WimoContent) vo.content).orderPrice;
        String orderCount = ((WimoContent) vo.content).orderCount;
        String orderStatus = ((WimoContent) vo.content).orderStatus;
        String moreOrderViewAPPUrl4Buyer = ((WimoContent) vo.content).moreOrderViewAPPUrl4Buyer;
        String moreOrderViewPCUrl4Buyer = ((WimoContent) vo.content).moreOrderViewAPPUrl4Buyer;
        String packageViewAPPUrl4Buyer = ((WimoContent) vo.content).packageViewAPPUrl4Buyer;
        String packageViewPCUrl4Buyer = ((WimoContent) vo.content).packageViewPCUrl4Buyer;
        String action = ((WimoContent) vo.content).action;
        String actionUrl = ((WimoContent) vo.content).actionUrl;
        String orderDate = ((WimoContent) vo.content).orderDate;
        // This view is used only to reach a Context for the string resources below.
        TextView view = (TextView) holder.getView(UiResources.Id.tv_wimo_product_id);

        // The title may be a JSON object of translations keyed by language code
        try {
            // A null title or text that is not a JSON object throws, and the empty catch keeps the
            // raw title. Example: for {"en":"Order","id":"Pesanan"} the language "id" gives
            // "Pesanan", while "th" falls back to "Order". If "en" is also missing, the whole JSON
            // text is kept.
            JSONObject object = new JSONObject(title);
            String en = object.optString("en", title);
            String lang = I18NUtil.getCurrentLanguage().getCode();
            title = object.optString(lang, en);
        } catch (Exception e) {
        }

        RelativeLayout relativeLayout = (RelativeLayout) holder.getView(UiResources.Id.rl_product_more_than_1);
        // Shown as "+count". For example, orderCount "3" gives "+2", the orders beyond the one
        // displayed. It stays 1 when the multi-order panel is hidden.
        int count = 1;
        // A null or non-numeric orderCount throws and is shown as a single order.
        try {
            Integer num = Integer.parseInt(orderCount);
            // Only counts above 1 show the multi-order panel, and 0 or negative counts use the
            // single layout. INVISIBLE hides the count and price but keeps their space.
            if (num > 1) {
                relativeLayout.setVisibility(View.VISIBLE);
                holder.getView(UiResources.Id.tv_wimo_product_count).setVisibility(View.INVISIBLE);
                holder.getView(UiResources.Id.tv_wimo_product_price).setVisibility(View.INVISIBLE);
                count = num - 1;
            } else {
                relativeLayout.setVisibility(View.GONE);
                holder.getView(UiResources.Id.tv_wimo_product_count).setVisibility(View.VISIBLE);
                holder.getView(UiResources.Id.tv_wimo_product_price).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Matches the single-order branch. Each bind sets visibility again because a recycled
            // holder may still hold the multi-order state from an earlier message.
            relativeLayout.setVisibility(View.GONE);
            holder.getView(UiResources.Id.tv_wimo_product_count).setVisibility(View.VISIBLE);
            holder.getView(UiResources.Id.tv_wimo_product_price).setVisibility(View.VISIBLE);
        }

        // Both count lines format the raw orderCount string, not the parsed number. String
        // concatenation turns a null orderId into "#null".
        holder
                .setText(UiResources.Id.tv_wimo_product_id, title + " #" + orderId)
                .setImageUrl(UiResources.Id.iv_wimo_product_photo, orderIcon)
                .setText(UiResources.Id.tv_wimo_product_name, orderTitle)
                .setText(UiResources.Id.tv_wimo_product_count, view.getContext().getResources().getString(UiResources.StringRes2.lazada_im_where_is_my_order_order_count, orderCount))
                .setText(UiResources.Id.tv_wimo_product_price, orderPrice)
                .setText(UiResources.Id.tv_wimo_product_status, orderStatus)
                .setText(UiResources.Id.tv_suborder_count, "+" + count)
                .setText(UiResources.Id.tv_wimo_product_count2, view.getContext().getResources().getString(UiResources.StringRes2.lazada_im_where_is_my_order_order_count, orderCount))
                .setText(UiResources.Id.tv_wimo_product_price2, orderPrice)
                .setText(UiResources.Id.tv_wimo_product_placed_date, view.getContext().getResources().getString(UiResources.StringRes2.lazada_im_where_is_my_order_order_date, orderDate));

        // Each listener gets its own Event instance, and vo is captured when the row is bound, so
        // a click reports the message shown at that time.
        holder.setOnClickListener(UiResources.Id.btn_wimo_product_more_orders, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (EventListener listener : (java.util.List<EventListener>) getListenerList()) {
                    Event event = new Event<>("message_click_content", vo);
                    event.arg0 = "click_event_more_orders";
                    listener.onEvent(event);
                }
            }
        });

        holder.setOnClickListener(UiResources.Id.btn_wimo_product_package_detail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (EventListener listener : (java.util.List<EventListener>) getListenerList()) {
                    Event event = new Event<>("message_click_content", vo);
                    event.arg0 = "click_event_package_detail";
                    listener.onEvent(event);
                }
            }
        });
    }

    /**
     * No key check is made: a null map gives null, and any other map, even an empty one, gives a
     * WimoContent with its missing fields left null. The ext map is not read.
     */
    public WimoContent toContent(Map<String, Object> data, Map<String, String> ext) {
        return new WimoContent().fromMap(data);
    }
}
