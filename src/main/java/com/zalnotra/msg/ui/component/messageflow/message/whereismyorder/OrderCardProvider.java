/*
 * Renders chat messages of type "10010" as order cards. Raw content maps become OrderCardContent
 * through fromMap, since convert and buildContent both go through toContent. bindContent then
 * fills the card with a localized title, an address block, the item count and price, and a confirm
 * button styled from the message's local confirm_status. Clicks on the change and confirm buttons
 * send a "message_click_content" event, with a tag in arg0, to every registered listener;
 * OrderCardEventHandler switches on this event name and these tags.
 */
package com.zalnotra.msg.ui.component.messageflow.message.whereismyorder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnotra.msg.ui.UiResources;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewProvider;
import com.zalnotra.msg.ui.component.messageflow.message.RichMessageContentInterface;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.util.I18NUtil;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.Map;

import org.json.JSONObject;

public class OrderCardProvider extends MessageViewProvider {

	@Override
	public boolean isSupportType(MessageVO messageVO) {
		if (messageVO == null) {
			return false;
		}
		String versionKey = "10010";
		// TextUtils.equals accepts a null type and then returns false, so only an exact "10010"
		// match is supported.
		if (TextUtils.equals(versionKey, messageVO.type)) {
			return true;
		}
		return false;
	}

	@Override
	public MessageViewHolder createHolder(ViewGroup parent, int viewType) {
		return CardViewHolderFactory.create(parent, viewType);
	}

	@Override
	protected int getContentLayoutId() {
		return UiResources.Layout2.chatting_item_coi_item_viewstub;
	}

	@Override
	protected void bindContent(MessageViewHolder messageViewHolder, MessageVO messageVO) {
		// Each read casts content to OrderCardContent, so a message holding any other content type
		// throws ClassCastException here.
		String sellerId = ((OrderCardContent) messageVO.content).sellerId;
		String buyserUserId = ((OrderCardContent) messageVO.content).buyserUserId;
		String pcTxt = ((OrderCardContent) messageVO.content).pcTxt;
		String title = ((OrderCardContent) messageVO.content).title;
		String brandId = ((OrderCardContent) messageVO.content).brandId;
		String changeTxt = ((OrderCardContent) messageVO.content).changeTxt;
		String orderId = ((OrderCardContent) messageVO.content).orderId;
		String orderIcon = ((OrderCardContent) messageVO.content).orderIcon;
		String orderTitle = ((OrderCardContent) messageVO.content).orderTitle;
		String orderPrice = ((OrderCardContent) messageVO.content).orderPrice;
		String orderCount = ((OrderCardContent) messageVO.content).orderCount;
		String addrUserName = ((OrderCardContent) messageVO.content).addrUserName;
		String addrDetail1 = ((OrderCardContent) messageVO.content).addrDetail1;
		String addrDetail2 = ((OrderCardContent) messageVO.content).addrDetail2;
		String addrCity = ((OrderCardContent) messageVO.content).addrCity;
		String addrCountry = ((OrderCardContent) messageVO.content).addrCountry;
		String addrPhone = ((OrderCardContent) messageVO.content).addrPhone;
		String viewAPPUrl4Buyer = ((OrderCardContent) messageVO.content).viewAPPUrl4Buyer;
		String viewPCUrl4Buyer = ((OrderCardContent) messageVO.content).viewPCUrl4Buyer;
		String action = ((OrderCardContent) messageVO.content).action;
		String actionUrl = ((OrderCardContent) messageVO.content).actionUrl;

		boolean isConfirm = ((OrderCardContent) messageVO.content).isConfirm;


		try {
			// The title may be a JSON object keyed by language code. With
			// {"en":"Order","id":"Pesanan"} and current code "id" the result is "Pesanan"; with
			// code "fr" it falls back to the "en" entry, and with no "en" key it falls back to the
			// raw JSON text. A title that is not a JSON object makes parsing throw, and the empty
			// catch leaves it unchanged.
			JSONObject jsonObject = new JSONObject(title);
			String defaultText = jsonObject.optString("en",title);
			String langCode = I18NUtil.getCurrentLanguage().getCode();
			title= jsonObject.optString(langCode,defaultText);
		} catch (Exception e) {

		}

		// Empty parts are skipped and the next part goes on a new line; addrDetail2 and
		// addrCountry are never added. For example, name "Ana", city "Manila" and everything else
		// empty gives "Ana\nManila". When the name is empty, the text starts with a newline.
		StringBuffer addrStringBuff = new StringBuffer();
		if (!TextUtils.isEmpty(addrUserName))
			addrStringBuff.append(addrUserName);
		if (!TextUtils.isEmpty(addrDetail1)) {
			addrStringBuff.append("\n");
			addrStringBuff.append(addrDetail1);
		}
		if (!TextUtils.isEmpty(addrCity)) {
			addrStringBuff.append("\n");
			addrStringBuff.append(addrCity);
		}
		if (!TextUtils.isEmpty(addrPhone)) {
			addrStringBuff.append("\n");
			addrStringBuff.append(addrPhone);
		}

		TextView confirmView = (TextView) messageViewHolder.getView(UiResources.Id.btn_coi_info_confirm);
		RelativeLayout rl_product_more_than_1 = (RelativeLayout) messageViewHolder.getView(UiResources.Id.rl_product_more_than_1);
		// Stays 1 when orderCount is null or not a number, and is then shown as a single order.
		int orderCountNum=1;
		try{
			// 多商品情况 orderCount可能大于1
			 orderCountNum=Integer.parseInt(orderCount);
			// Example: orderCount "3" shows the multi-product row, hides the single count and
			// price, and leaves 2, shown below as "+2". Counts of "1", "0" or a negative number
			// use the single layout with 1.
			if(orderCountNum>1){
				rl_product_more_than_1.setVisibility(View.VISIBLE);
				messageViewHolder.getView(UiResources.Id.tv_wimo_product_count).setVisibility(View.INVISIBLE);
				messageViewHolder.getView(UiResources.Id.tv_wimo_product_price).setVisibility(View.INVISIBLE);
				// Counts only the items beyond the first, which the card shows.
				orderCountNum=orderCountNum-1;
			}else{
				rl_product_more_than_1.setVisibility(View.GONE);
				messageViewHolder.getView(UiResources.Id.tv_wimo_product_count).setVisibility(View.VISIBLE);
				messageViewHolder.getView(UiResources.Id.tv_wimo_product_price).setVisibility(View.VISIBLE);
				orderCountNum=1;
			}

		}catch (Exception e){
			rl_product_more_than_1.setVisibility(View.GONE);
			messageViewHolder.getView(UiResources.Id.tv_wimo_product_count).setVisibility(View.VISIBLE);
			messageViewHolder.getView(UiResources.Id.tv_wimo_product_price).setVisibility(View.VISIBLE);
		}


		Context context=rl_product_more_than_1.getContext();
		// Both count strings format the raw orderCount string rather than orderCountNum, so a
		// value that is not a number is inserted exactly as received.
		String countStr=context.getResources().getString(UiResources.StringRes2.lazada_im_where_is_my_order_order_count, orderCount);
		Context context2=confirmView.getContext();
		String countStr2=context2.getResources().getString(UiResources.StringRes2.lazada_im_where_is_my_order_order_count, orderCount);
		//view values
		messageViewHolder.setImageUrl(UiResources.Id.iv_wimo_product_photo,((OrderCardContent) messageVO.content).orderIcon)
						.setText(UiResources.Id.tv_card_title, title)
						.setText(UiResources.Id.tv_wimo_product_name, ((OrderCardContent) messageVO.content).orderTitle)
						.setText(UiResources.Id.tv_wimo_product_count, countStr)
		               .setText(UiResources.Id.tv_wimo_product_count2, countStr2)
						.setText(UiResources.Id.tv_wimo_product_price2, orderPrice)
						.setText(UiResources.Id.tv_suborder_count,"+"+orderCountNum)
						.setText(UiResources.Id.tv_wimo_product_price, ((OrderCardContent) messageVO.content).orderPrice)
		      ;

		// Turns literal two-character backslash-n sequences inside the fields into real line
		// breaks.
		String address = addrStringBuff.toString().replace("\\n", "\n");
		//generate specific style
		if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(addrUserName)) {
			SpannableString ss = new SpannableString(address);
			// With a name present, the styled address text is set only when the name is found in
			// the built address; without a name, the plain address is set.
			int start = address.indexOf(addrUserName);
			if(start>=0){
				// When found, the name sits at index 0 because it was appended first, so using its
				// length as the end index bolds exactly the name.
				ss.setSpan(new StyleSpan(Typeface.BOLD), start, addrUserName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				messageViewHolder.setText(UiResources.Id.tv_coi_shipping_address,ss);
			}

		} else {
			messageViewHolder.setText(UiResources.Id.tv_coi_shipping_address, address);
		}
		//other click event
		messageViewHolder.setOnClickListener(UiResources.Id.btn_coi_info_change, new OrderCardProvider.MyClickListener(messageVO, "click_event_change"));
		messageViewHolder.getView(UiResources.Id.btn_coi_info_change).setVisibility(View.GONE);// hide the "change" button

		//各审批按钮
		MessageDO messageDO = (MessageDO) messageVO.tag;
		// The confirm button's look comes from the message's local data, not from isConfirm.
		// confirm_status "1" shows the confirmed style and text; any other value, a missing key or
		// missing local data shows the blue confirm button. Every branch sets the background, text
		// colour and text, so a recycled holder never keeps the previous message's style.
		if (messageDO != null && messageDO.localData != null) {
			// A value under confirm_status that is not a String throws ClassCastException.
			String confirmStatus = (String) messageDO.localData.get("confirm_status");
			if (TextUtils.equals(confirmStatus, "1")) {
				confirmView.setBackgroundResource(UiResources.Drawable2.shape_btn_corner_wathet);
				confirmView.setTextColor(Color.parseColor("#4B536E"));

				messageViewHolder.setText(UiResources.Id.btn_coi_info_confirm, confirmView.getContext().getString(UiResources.StringRes2.lazada_im_confirm_my_order_confirmed));
			} else {
				confirmView.setBackgroundResource(UiResources.Drawable2.shape_btn_corner_blue);
				confirmView.setTextColor(Color.parseColor("#FFFFFF"));
				messageViewHolder.setText(UiResources.Id.btn_coi_info_confirm, confirmView.getContext().getString(UiResources.StringRes2.lazada_im_confirm_my_order_confirm));
			}
		} else {
			confirmView.setBackgroundResource(UiResources.Drawable2.shape_btn_corner_blue);
			confirmView.setTextColor(Color.parseColor("#FFFFFF"));
			messageViewHolder.setText(UiResources.Id.btn_coi_info_confirm, confirmView.getContext().getString(UiResources.StringRes2.lazada_im_confirm_my_order_confirm));
		}
		// The listener is set on every bind, whatever the confirm status, so a card already marked
		// as confirmed still sends "click_event_confirm" when tapped.
		messageViewHolder.setOnClickListener(UiResources.Id.btn_coi_info_confirm, new OrderCardProvider.MyClickListener(messageVO, "click_event_confirm"));
	}


	/**
	 * Builds a new OrderCardContent from the content map; a null map gives null through fromMap.
	 */
	public OrderCardContent toContent(Map<String, Object> content, Map<String, String> ext) {
		return new OrderCardContent().fromMap(content);
	}

	/**
	 * Shares toContent with buildContent, so both paths produce the same content type.
	 */
	@Override
	public Object convert(Map content, Map ext) {
		return toContent(content, ext);
	}

	@Override
	public RichMessageContentInterface buildContent(Map content, Map ext) {
		return toContent(content, ext);
	}

	/**
	 * Non-static so that onClick can reach the provider's getListenerList.
	 */
	private class MyClickListener implements View.OnClickListener {
		private MessageVO messageVO;
		private String tag;

		public MyClickListener(MessageVO messageVO, String tag) {
			this.messageVO = messageVO;
			this.tag = tag;
		}

		@Override
		public void onClick(View v) {
			// A new Event is created for each listener, each carrying the stored tag in arg0.
			// Listener return values are ignored, so every listener receives the click.
			for (EventListener listener : (java.util.List<EventListener>) getListenerList()) {
				Event event = new Event<MessageVO>("message_click_content", messageVO);
				event.arg0 = tag;
				listener.onEvent(event);
			}
		}

	}

	/**
	 * Sends RecyclerView holder creation through createHolder, so both paths build holders with
	 * CardViewHolderFactory.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}
}
