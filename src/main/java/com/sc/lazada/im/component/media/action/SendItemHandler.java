package com.sc.lazada.im.component.media.action;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.msg.ui.sendmessage.MessageFactory;
import com.zalnotra.msg.ui.sendmessage.SendMessageHandler;
import com.zalnotra.msg.ui.util.UTtracer;
import com.sc.lazada.alisdk.AliSdkResources;
import com.sc.lazada.alisdk.qap.QapInstance;
import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.core.device.LazadaLog;
import com.sc.lazada.core.device.NumberUtil;
import com.sc.lazada.core.device.ToastUtil;
import com.sc.lazada.core.event.ILocalEventCallback;
import com.sc.lazada.core.event.LocalEventBus;
import com.sc.lazada.core.event.LocalMessage;
import com.sc.lazada.im.ImResources;
import com.sc.lazada.kit.env.EnvConfig;
import com.sc.lazada.kit.util.StringUtils2;
import com.sc.lazada.log.LogHelper;
import com.sc.lazada.platform.login.LoginModule;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.opensdk.component.panel.helper.ActionEventHelper;
import com.taobao.message.opensdk.component.panel.helper.ActionHandler;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Opens the product, order and voucher pages from the panel actions. It sends the items that
 * arrive on the local event bus as chat messages.
 */
public class SendItemHandler implements ILocalEventCallback, ActionHandler {
    private static final String TAG = "SendItemHandler";

    public static final String TYPE_PRODUCTS = "products";
    public static final String TYPE_ORDERS = "orders";
    public static final String TYPE_VOUCHERS = "vouchers";
    private Context mContext;
    private SendMessageHandler sendMessageHandler;

    private static final String CHAT_LIST_PATH = "/m/chat/list";
    private static final String ORDER_CHAT_LIST_PATH = CHAT_LIST_PATH + "?listType=order";
    private static final String VOUCHER_INDEX_PATH = "/m/voucher/index?choosable=true";
    private String mUserId;

    /**
     * Registers on the event bus at once, so every instance needs a matching destroy().
     */
    public SendItemHandler(Context context, SendMessageHandler handler, String userId) {
        mContext = context;
        LazadaLog.debug(TAG, "card- register eventbus...");
        LocalEventBus.getInstance().register(this);
        this.sendMessageHandler = handler;
        this.mUserId = userId;
    }

    /**
     * Returns true only for the three known actions, so other handlers get anything else. Here
     * mContext must implement UTtracer, while the send methods check first.
     */
    @Override
    public boolean execute(ActionEventHelper.ActionEvent event) {
        Map<String, String> ut = ((UTtracer) mContext).getOutParam();
        if (ut == null) {
            ut = new HashMap<>();
        }
        if (StringUtils2.isEqual(event.action(), TYPE_PRODUCTS)) {
            ut.put("spm", ((UTtracer) mContext).getSpmABValue() + ".plus." + TYPE_PRODUCTS);
            UTTrackUtils.commitClickEvent(((UTtracer) mContext).getUTPageName(), "plus." + TYPE_PRODUCTS + "_click", ut);
            // The products path has no query yet, so navbar starts with '?'. The order and voucher
            // paths already carry one and use '&'. The navbar value is percent-encoded.
            String url = EnvConfig.getEnvProperties().getLazadaDomain() + CHAT_LIST_PATH + "?navbar=%7b%22visible%22%3afalse%7d";
            QapInstance.getInstance().openCommonUrlPage(mContext, url);
            return true;
        } else if (StringUtils2.isEqual(event.action(), TYPE_ORDERS)) {
            ut.put("spm", ((UTtracer) mContext).getSpmABValue() + ".plus." + TYPE_ORDERS);
            UTTrackUtils.commitClickEvent(((UTtracer) mContext).getUTPageName(), "plus." + TYPE_ORDERS + "_click", ut);
            String url = EnvConfig.getEnvProperties().getLazadaDomain() + ORDER_CHAT_LIST_PATH + "&navbar=%7b%22visible%22%3afalse%7d";
            // userId is appended only when non-blank.
            if (StringUtils2.isNotBlank(mUserId)) {
                url = url + "&userId=" + mUserId;
            }
            QapInstance.getInstance().openCommonUrlPage(mContext, url);
            return true;
        } else if (StringUtils2.isEqual(event.action(), TYPE_VOUCHERS)) {
            ut.put("spm", ((UTtracer) mContext).getSpmABValue() + ".plus." + TYPE_VOUCHERS);
            UTTrackUtils.commitClickEvent(((UTtracer) mContext).getUTPageName(), "plus." + TYPE_VOUCHERS + "_click", ut);
            String url = EnvConfig.getEnvProperties().getLazadaDomain() + VOUCHER_INDEX_PATH + "&navbar=%7b%22visible%22%3afalse%7d";
            QapInstance.getInstance().openCommonUrlPage(mContext, url);
            return true;
        }
        return false;
    }

    @Override
    public void onEvent(LocalMessage message) {
        LazadaLog.debug(TAG, "card- onEvent: " + message);
        if (message != null && message.getType() == LocalMessage.IM_SEND_PRODUCTS) {
            String value = message.getStringValue();
            if (StringUtils2.isBlank(value)) {
                return;
            }
            JSONArray array = JSONObject.parseArray(value);
            if (array == null) {
                return;
            }
            for (int i = 0; i < array.size(); i++) {
                JSONObject json = array.getJSONObject(i);
                String id = json.getString("id");
                String title = json.getString("title");
                String imgUrl = json.getString("imgUrl");
                String salePrice = json.getString("salePrice");
                String price = json.getString("price");
                String actionUrl = json.getString("actionUrl");
                String discount = null;
                // With no sale price, the regular price becomes the only price shown and no
                // discount is computed.
                if (StringUtils2.isBlank(salePrice)) {
                    salePrice = price;
                    price = null;
                } else {
                    try {
                        double scorePrice = Float.parseFloat(price);
                        if (scorePrice > 0) {
                            double sPrice = Float.parseFloat(salePrice);
                            if (sPrice < scorePrice) {
                                // Discount is set only when the sale price is below a positive price,
                                // and it is rounded to two decimals of a percent. Example: price 100
                                // and salePrice 75.5 give round(755000 / 100) = 7550, then 7550 / 100
                                // = 75.5, then 100 - 75.5 = 24.5, shown as "-24.5%".
                                discount = new DecimalFormat("-#.##").format(100 - Math.round(sPrice * 10000 / scorePrice) / 100f) + "%";
                            }
                        }
                    } catch (RuntimeException e) {
                        discount = null;
                    }
                }

                // Formatting comes after the discount, which needs the raw numbers.
                String currency = json.getString("currency");
                salePrice = formatPrice(salePrice, currency);
                price = formatPrice(price, currency);
                sendProductCard(id, title, imgUrl, salePrice, price, discount, actionUrl);
            }
        } else if (message != null && message.getType() == LocalMessage.IM_SEND_ORDERS) {
            String value = message.getStringValue();
            if (StringUtils2.isBlank(value)) {
                return;
            }
            JSONArray array = JSONObject.parseArray(value);
            if (array == null) {
                return;
            }
            for (int i = 0; i < array.size(); i++) {
                JSONObject json = array.getJSONObject(i);
                String orderId = json.getString("id");

                // orderID must not be null
                if (StringUtils2.isBlank(orderId)) {
                    ToastUtil.showTextMessage(mContext, "order id can't be null!");
                    // Returns rather than skipping, so orders after a blank id are not sent, while
                    // earlier ones already were.
                    return;
                }
                String orderNo = json.getString("orderNo");
                // Stays null without orderNo, and the card is then built with no title.
                String orderNoTitle = null;
                if (StringUtils2.isNotBlank(orderNo)) {
                    String title = mContext.getResources().getString(ImResources.StringRes2.lazada_dashboard_order);
                    orderNoTitle = title + " #" + json.getString("orderNo");
                }
                String imgUrl = json.getString("imgUrl");
                String status = json.getString("status");
                String dateStr = null;
                try {
                    // An orderDate in epoch milliseconds is formatted with the device locale. Zero
                    // or negative leaves no date. If it cannot be read as a number, the raw string
                    // is shown instead.
                    long date = json.getLong("orderDate");
                    if (date > 0) {
                        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
                        dateStr = format.format(new Date(json.getLong("orderDate")));
                    }
                } catch (Exception e) {
                    if (!TextUtils.isEmpty(json.getString("orderDate"))) {
                        dateStr = json.getString("orderDate");
                    }
                }
                sendOrderCard(orderId, orderNoTitle, imgUrl, dateStr, status);

            }
        } else if (message != null && message.getType() == LocalMessage.IM_SEND_VOUCHERS) {// 营销卡片类型
            String value = message.getStringValue();
            if (StringUtils2.isBlank(value)) {
                return;
            }
            JSONArray array = JSONObject.parseArray(value);
            if (array == null) {
                return;
            }
            for (int i = 0; i < array.size(); i++) {
                JSONObject json = array.getJSONObject(i);
                String voucherCode = json.getString("code");
                // A voucher with a code goes out as plain text. One without a code goes out as a
                // card.
                if (StringUtils2.isNotBlank(voucherCode)) {
                    sendVoucherCode(json.getString("slogan"), voucherCode);
                } else {
                    sendVoucherCard(json);
                }
            }
        }
    }

    /**
     * Returns null for blank, unparsable or negative input, so a bad price drops out instead of
     * showing -1. Example: ("12.5", "RM") gives "RM12.50", and a blank currency gives "12.50".
     */
    private String formatPrice(String priceStr, String currency) {
        if (StringUtils2.isBlank(priceStr)) {
            return null;
        }
        double price = NumberUtil.parseDouble(priceStr, -1d);
        if (price < 0) {
            return null;
        }
        String value = new DecimalFormat("0.00").format(price);
        if (StringUtils2.isBlank(currency)) {
            return value;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(currency).append(value);
        return sb.toString();
    }

    private void sendProductCard(String id, String title, String imgUrl, String salePrice
            , String price, String discount, String actionUrl) {
        MessageDO messageDO = MessageFactory.buildSystemNoticeMessage(title, salePrice, price, discount, imgUrl, id, null, actionUrl, null, null);
        List<MessageDO> sendMessage = new ArrayList<>();
        messageDO.summary = mContext.getString(ImResources.StringRes2.im_pushtext_productcard);
        sendMessage.add(messageDO);
        sendMessageHandler.onSendMessage(sendMessage);
    }

    private void sendOrderCard(String orderId, String imTitle, String imgUrl, String priceDataToDesc, String statusToDesc) {
        MessageDO messageDO = MessageFactory.buildProductCardMessage(imTitle, priceDataToDesc, statusToDesc, orderId, imgUrl, null, null, null);
        List<MessageDO> sendMessage = new ArrayList<>();
        messageDO.summary = mContext.getString(ImResources.StringRes2.im_pushtext_ordercard);
        sendMessage.add(messageDO);
        sendMessageHandler.onSendMessage(sendMessage);
    }

    private void sendVoucherCode(String slogan, String code) {
        if (StringUtils2.isBlank(code)) {
            return;
        }
        if (mContext instanceof UTtracer) {
            Map<String, String> ut = ((UTtracer) mContext).getOutParam();
            if (ut == null) {
                ut = new HashMap<>();
            }
            ut.put("spm", ((UTtracer) mContext).getSpmABValue() + ".plus." + TYPE_VOUCHERS);
            UTTrackUtils.commitClickEvent(((UTtracer) mContext).getUTPageName(), "plus." + TYPE_VOUCHERS + "_send_code", ut);
        }
        String tips = mContext.getString(AliSdkResources.StringRes.lazada_im_tips_copy_voucher);

        // Without a slogan, only the tip is sent.
        String content = tips;
        if (StringUtils2.isNotBlank(slogan)) {
            content = slogan + ". " + tips;
        }

        // The tip goes first and the code alone follows as a second message in the same batch.
        List<MessageDO> messageDOS = new ArrayList<>(2);
        messageDOS.add(MessageFactory.buildTextMessage(content, null, null));
        messageDOS.add(MessageFactory.buildTextMessage(code, null, null));
        sendMessageHandler.onSendMessage(messageDOS);
    }

    private void sendVoucherCard(JSONObject card) {
        if (card == null) {
            return;
        }
        // Tracking is recorded before the voucherId check, so it also counts attempts that send
        // nothing.
        if (mContext instanceof UTtracer) {
            Map<String, String> ut = ((UTtracer) mContext).getOutParam();
            if (ut == null) {
                ut = new HashMap<>();
            }
            ut.put("spm", ((UTtracer) mContext).getSpmABValue() + ".plus." + TYPE_VOUCHERS);
            UTTrackUtils.commitClickEvent(((UTtracer) mContext).getUTPageName(), "plus." + TYPE_VOUCHERS + "_send_card", ut);
        }
        // Any exception while building or sending is printed and swallowed, and the method just
        // returns.
        try {
            String voucherId = card.getString("voucherId");
            String title = card.getString("title");
            String desc = card.getString("desc");
            String period = card.getString("period");
            String iconUrl = card.getString("iconUrl");
            String discount = card.getString("discount");
            String discountUnit = card.getString("discountUnit");
            String cardType = card.getString("cardType");
            String sellerId = card.getString("sellerId");
            // A blank voucherId shows a toast and sends nothing.
            if (StringUtils2.isBlank(voucherId)) {
                ToastUtil.showTextMessage(mContext, "voucher id can't be null!");
                return;
            }
            List<MessageDO> messageDOS = new ArrayList<>(1);
            MessageDO message = MessageFactory.buildCustomCardMessage(sellerId, voucherId, title, desc, period, iconUrl, discount, discountUnit, cardType, null, null);
            message.summary = mContext.getString(ImResources.StringRes2.im_pushtext_vouchercard);
            messageDOS.add(message);
            sendMessageHandler.onSendMessage(messageDOS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Does nothing for a null followJson. followActionContent is passed to the card unchanged.
     */
    public void sendInviteFollowCard(String followActionContent, JSONObject followJson) {
        if (followJson == null) {
            return;
        }
        if (mContext instanceof UTtracer) {
            Map<String, String> ut = ((UTtracer) mContext).getOutParam();
            if (ut == null) {
                ut = new HashMap<>();
            }
            ut.put("spm", ((UTtracer) mContext).getSpmABValue() + ".plus." + "invite_follow");
            UTTrackUtils.commitClickEvent(((UTtracer) mContext).getUTPageName(), "plus." + "send_invite_follow_card", ut);
        }
        try {
            String title = followJson.getString("title");
            String desc = followJson.getString("desc");
            String iconUrl = followJson.getString("iconUrl");
            // The seller and user ids come from LoginModule, not from followJson. shopId becomes
            // the card id.
            String mallName = LoginModule.getInstance().getRealSellerId();
            String mallUrl = followJson.getString("mallIconUrl");
            String cardId = followJson.getString("shopId");
            String uId = LoginModule.getInstance().getUserId();
            List<MessageDO> messageDOS = new ArrayList<>(1);
            MessageDO message = MessageFactory.buildShopCardMessage(uId, mallName, cardId, title, desc, iconUrl, followActionContent, mallUrl, "followCard_follow",
                    "mtop.lazada.lsms.im.card.action.buyer", null, null);
            message.summary = mContext.getString(ImResources.StringRes2.im_pushtext_follow_invitation);
            messageDOS.add(message);
            sendMessageHandler.onSendMessage(messageDOS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Undoes the registration made in the constructor.
     */
    public void destroy() {
        LocalEventBus.getInstance().unregister(this);
        LogHelper.d(TAG, "card- unregister eventbus...");
    }

    @Override
    public String getEventType() {
        return "send_card";
    }

}
