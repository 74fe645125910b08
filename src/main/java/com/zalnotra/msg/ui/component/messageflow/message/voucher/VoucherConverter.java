/*
 * Turns raw voucher message data into VoucherContent and binds it into chat bubble rows of a
 * RecyclerView. onCreate must run before any holder is created, typed or bound, because it builds
 * the BubbleMessageViewHelper that those calls delegate to, giving it the listener list and the
 * left and right voucher layouts. isSupportType claims messages whose type string is "10005", and
 * convert builds content through toContent. The typed onBindViewHolder lets the helper bind the
 * common parts, then picks the bubble background and fills the voucher text and image views from
 * the content.
 */
package com.zalnotra.msg.ui.component.messageflow.message.voucher;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.zalnotra.msg.ui.UiResources;
import com.zalnotra.msg.ui.component.messageflow.BubbleMessageViewHelper;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewWithList;
import com.zalnotra.msg.ui.util.ChatUiResources;
import com.zalnotra.msg.ui.view.viewwraper.MessageUrlImageView;
import com.zalnotra.msg.ui.ImConfig;
import com.taobao.message.opensdk.component.msgflow.message.MessageContentConverter;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.message.uicommon.model.MessageView;

import java.util.Map;

public class VoucherConverter extends MessageViewWithList implements MessageContentConverter {
    /**
     * Event name used by fireGetUrlEvent, which carries the URL in arg1.
     */
    public static final String GET_URL_EVENT = "aus_get_url";

    /**
     * Assigned only in onCreate, so createViewHolder, getType or a bind before that throws
     * NullPointerException.
     */
    private BubbleMessageViewHelper adapter;

    @Override
    public Object convert(Map data, Map ext) {
        // Returns null when data has no "voucherId" key; see toContent.
        return toContent(data, ext);
    }

    public MessageViewHolder createViewHolder(ViewGroup viewGroup, int viewType) {
        return adapter.createViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, MessageVO messageVO, int position) {
        // The cast routes to the typed overload below, and a holder that is not a
        // MessageViewHolder throws ClassCastException.
        onBindViewHolder((MessageViewHolder)viewHolder,messageVO,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent,viewType);
    }

    @Override
    public void onCreate(MessageView.Host host) {
        super.onCreate(host);
        adapter = new BubbleMessageViewHelper(host,getListenerList(),
                UiResources.Layout2.chatting_item_voucher_msg_left,
                UiResources.Layout2.chatting_item_voucher_msg_right);
    }

    @Override
    public boolean isSupportType(MessageVO messageVO) {
        if(messageVO == null){
            return false;
        }
        // The type is compared as the string "10005"; a null type gives false.
        return TextUtils.equals(messageVO.type,String.valueOf(10005));
    }

    @Override
    public int getType(MessageVO messageVO, int i) {
        return adapter.getType(messageVO, i);
    }

    /**
     * Background choice: direction 0 with status 2 gets the error bubble, direction 0 with any
     * other status gets the right bubble, and every other direction gets the left bubble. The
     * helper binds before these steps, and a null holder skips everything.
     */
    public void onBindViewHolder(MessageViewHolder holder, final MessageVO<VoucherContent> vo, int position) {
        if (holder != null) {
            adapter.bindMessage(holder, vo, position);
            adapter.bindDividers(holder, messageVOList, position);

            if (vo.direction == 0) {
                if (!(vo.status == 2)) {
                    holder.tvContent.setBackgroundResource(ChatUiResources.getRightBubbleBackgroundResource());
                } else {
                    holder.tvContent.setBackgroundResource(UiResources.Drawable2.chatfrom_error_bg);
                }
            } else {
                holder.tvContent.setBackgroundResource(ChatUiResources.getLeftBubbleBackgroundResource());
            }


            // A missing view, a wrong view class or a null vo.content throws here and is only
            // printed, so the row stays partly filled instead of crashing the list.
            try {
                ViewStub view = (ViewStub) holder.tvContent
                        .findViewById(UiResources.Id.tv_viewstub_item);
                // A ViewStub leaves the hierarchy once inflated, so on a recycled row the lookup
                // returns null and inflation runs only on the first bind.
                if (view != null) {
                    view.inflate();
                }
                TextView voucherTitle = (TextView) holder.tvContent
                        .findViewById(UiResources.Id.tv_title);
                TextView voucherDiscount = (TextView) holder.tvContent
                        .findViewById(UiResources.Id.voucher_discount);
                TextView voucherDiscountUnit = (TextView) holder.tvContent
                        .findViewById(UiResources.Id.voucher_discount_unit);
                TextView voucherPeriod = (TextView) holder.tvContent
                        .findViewById(UiResources.Id.voucher_period);
                TextView voucherAction = (TextView) holder.tvContent
                        .findViewById(UiResources.Id.voucher_action);
                TextView voucherDesc = (TextView) holder.tvContent
                        .findViewById(UiResources.Id.voucher_desc);
                MessageUrlImageView voucherIcon = (MessageUrlImageView) holder.tvContent
                        .findViewById(UiResources.Id.voucher_icon_2);
                voucherTitle.setText(vo.content.title);
                voucherIcon.setImageUrl(vo.content.iconUrl);
                // Putting the constant first keeps a null cardType from throwing. Any value other
                // than "SKU", null included, gets the store text.
                if ("SKU".equals(vo.content.cardType)) {
                    voucherDesc.setText(voucherAction.getResources().
                            getString(UiResources.StringRes2.lazada_im_voucher_message_type_product));
                } else {
                    voucherDesc.setText(voucherAction.getResources().
                            getString(UiResources.StringRes2.lazada_im_voucher_message_type_store));
                }

                voucherDiscount.setText(vo.content.discount);
                voucherDiscountUnit.setText(vo.content.discountUnit);
                voucherPeriod.setText(vo.content.period);

                // The action label follows the ImConfig debug flag: the seller text when it is
                // set, the buyer text otherwise.
                if(ImConfig.getInstance().isDebug()){
                    voucherAction.setText(voucherAction.getResources().
                            getString(UiResources.StringRes2.im_message_vouchercard_seller_action));
                }else{
                    voucherAction.setText(voucherAction.getResources().
                            getString(UiResources.StringRes2.im_message_vouchercard_buyer_action));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A VoucherContent is built only when the "voucherId" key is present, even if its value is
     * null. Otherwise null is returned, and a null data map throws NullPointerException. The keys
     * match those of VoucherContent.fromMap.
     */
    public VoucherContent toContent(Map<String, Object> data, Map<String, String> ext) {
        VoucherContent con = null;
        if (data.containsKey("voucherId")) {
            con = new VoucherContent();
            con.voucherId=(String)data.get("voucherId");
            con.desc = (String)data.get("desc");
            con.period = (String)data.get("period");
            con.iconUrl = (String)data.get("iconUrl");
            con.title = (String)data.get("title");
            con.discount = (String)data.get("discount");
            con.discountUnit = (String)data.get("discountUnit");
            con.sellerId=(String)data.get("sellerId");
            con.cardType = (String)data.get("cardType");
            con.pcSellerUrl=(String)data.get("pcSellerUrl");
            con.pcBuyerUrl=(String)data.get("pcBuyerUrl");
            con.appSellerUrl=(String)data.get("appSellerUrl");
            con.appBuyerUrl=(String)data.get("appBuyerUrl");
        }
        return con;
    }

    /**
     * One Event instance is built and delivered to each listener in list order.
     */
    private void fireGetUrlEvent(MessageVO vo, String url) {
        Event event = new Event<>(GET_URL_EVENT, vo);
        event.arg1 = url;
        for(EventListener listener : (java.util.List<EventListener>) getListenerList()) {
            listener.onEvent(event);
        }
    }
}
