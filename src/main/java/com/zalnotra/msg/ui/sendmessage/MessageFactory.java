/*
 * Static helpers that turn raw fields into MessageDO objects for sending. Each method picks one
 * builder, sets the conversation code and the local ext map, copies its arguments into the builder
 * and returns build(). Methods with many optional fields call a setter only when the argument is
 * non-null, so an absent value keeps whatever the builder already holds. The builder chosen in
 * each method, not the method name, decides how the fields are stored.
 */
package com.zalnotra.msg.ui.sendmessage;

import android.support.annotation.NonNull;

import com.zalnotra.msg.ui.component.messageflow.message.shopcard.ShopCardContent;
import com.zalnotra.msg.ui.sendmessage.builder.ActivityMessageBuilder;
import com.zalnotra.msg.ui.sendmessage.builder.EmptyMessageBuilder;
import com.zalnotra.msg.ui.sendmessage.builder.ImageMessageBuilder;
import com.zalnotra.msg.ui.sendmessage.builder.OrderCardMessageBuilder;
import com.zalnotra.msg.ui.sendmessage.builder.ProductCardMessageBuilder;
import com.zalnotra.msg.ui.sendmessage.builder.TextMessageBuilder;
import com.zalnotra.msg.ui.sendmessage.builder.TranslatedTextMessageBuilder;
import com.zalnotra.msg.ui.sendmessage.builder.VoucherCardMessageBuilder;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;

import java.util.Map;

public final class MessageFactory {

    /**
     * Uses TranslatedTextMessageBuilder with the source text only; buildTextMessageWithTarget also
     * passes the text that is shown.
     */
    public static MessageDO buildTextMessage(@NonNull String content, Code conversationCode, Map<String, String> localExt) {
        TranslatedTextMessageBuilder builder = new TranslatedTextMessageBuilder();
        builder.setText(content).setConversationCode(conversationCode).setExt(localExt);
        return builder.build();
    }

    public static MessageDO buildTextMessageWithTarget(@NonNull String content, String showedContent, Code conversationCode, Map<String, String> localExt) {
        TranslatedTextMessageBuilder builder = new TranslatedTextMessageBuilder();
        // Both strings go to setTextWithTranslation in this order: content first, showedContent
        // second.
        builder.setTextWithTranslation(content, showedContent).setConversationCode(conversationCode).setExt(localExt);
        return builder.build();

    }

    /**
     * Builds through ActivityMessageBuilder: localPath becomes its text and, when non-null,
     * localUrl becomes its active content.
     */
    public static MessageDO buildImageMessage(@NonNull String localPath, String localUrl, Code conversationCode, Map<String, String> localExt){
        ActivityMessageBuilder builder = new ActivityMessageBuilder();
        builder.setText(localPath);
        if(localUrl != null){
            builder.setActiveContent(localUrl);
        }
        builder.setConversationCode(conversationCode).setExt(localExt);
        return builder.build();
    }

    public static MessageDO buildOrderCardMessage(@NonNull String path, int width, int height, Code conversationCode, Map<String, String> localExt) {
        ImageMessageBuilder builder = new ImageMessageBuilder();
        // Builds through ImageMessageBuilder from a local url plus width and height; no real image
        // url or oss key is set here.
        builder.setLocalUrl(path).setWidth(width).setHeight(height).setConversationCode(conversationCode).setExt(localExt);
        return builder.build();
    }

    public static MessageDO buildOrderCardMessageWithUser(@NonNull String ossKey, @NonNull String path, int width, int height, Code conversationCode, Map<String, String> localExt) {
        ImageMessageBuilder builder = new ImageMessageBuilder();
        // Same ImageMessageBuilder, but path is set as the real image url and ossKey as the key
        // instead of a local url.
        builder.setRealImageUrl(path).setOssKey(ossKey).setWidth(width).setHeight(height).setConversationCode(conversationCode).setExt(localExt);
        return builder.build();
    }

    /**
     * Builds through TextMessageBuilder: path becomes the text and, when non-null, the text
     * argument becomes the image url.
     */
    public static MessageDO buildVoucherCardMessage(@NonNull String path, String text, Code conversationCode, Map<String, String> localExt) {
        TextMessageBuilder builder = new TextMessageBuilder();
        builder.setText(path).setConversationCode(conversationCode).setExt(localExt);
        if(text != null) {
            builder.setImageUrl(text);
        }
        return builder.build();
    }

    public static MessageDO buildProductCardMessage(String title
            , String content
            , String status
            , String orderId
            , String iconUrl
            , String actionUrl
            , Code conversationCode
            , Map<String,String> localExt) {
        // Builds through OrderCardMessageBuilder, skipping every null field; for example, a null
        // orderId means setOrderId is never called.
        OrderCardMessageBuilder builder = new OrderCardMessageBuilder();
        builder.setConversationCode(conversationCode).setExt(localExt);
        if (title != null) {
            builder.setTitle(title);
        }
        if (content != null) {
            builder.setContent(content);
        }
        if (status != null) {
            builder.setStatus(status);
        }
        if (orderId != null) {
            builder.setOrderId(orderId);
        }
        if (iconUrl != null) {
            builder.setIconUrl(iconUrl);
        }
        if (actionUrl != null) {
            builder.setActionUrl(actionUrl);
        }
        return builder.build();
    }

    public static MessageDO buildSystemNoticeMessage(String itemTitle
            , String itemPrice
            , String itemOldPrice
            , String itemDiscount
            , String itemImageUrl
            , String itemId
            , String skuId
            , String actionUrl
            , Code conversationCode
            , Map<String,String> localExt) {
        // Builds through ProductCardMessageBuilder; itemImageUrl goes to setIconUrl, and each null
        // argument is skipped.
        ProductCardMessageBuilder builder = new ProductCardMessageBuilder();
        builder.setConversationCode(conversationCode).setExt(localExt);
        if (itemTitle != null) {
            builder.setTitle(itemTitle);
        }
        if (itemPrice != null) {
            builder.setPrice(itemPrice);
        }
        if (itemOldPrice != null) {
            builder.setOldPrice(itemOldPrice);
        }
        if (itemDiscount != null) {
            builder.setDiscount(itemDiscount);
        }
        if (itemImageUrl != null) {
            builder.setIconUrl(itemImageUrl);
        }
        if (itemId != null) {
            builder.setItemId(itemId);
        }
        if (skuId != null) {
            builder.setSkuId(skuId);
        }
        if (actionUrl != null) {
            builder.setActionUrl(actionUrl);
        }
        return builder.build();
    }

    public static MessageDO buildCustomCardMessage(String sellerId
            , String voucherId
            , String price
            , String offer
            , String expiryDate
            , String itemIamge
            , String activityTips
            , String activityUnit
            , String cardType
            , Code conversationCode
            , Map<String,String> localExt) {
        // Builds through VoucherCardMessageBuilder with renamed targets: price becomes the title,
        // offer the desc, expiryDate the period, activityTips the discount, activityUnit the
        // discount unit and itemIamge the icon url.
        VoucherCardMessageBuilder builder = new VoucherCardMessageBuilder();
        builder.setConversationCode(conversationCode).setExt(localExt);
        if (voucherId != null) {
            builder.setVoucherId(voucherId);
        }
        if (sellerId != null) {
            builder.setSellerId(sellerId);
        }
        if (price != null) {
            builder.setTitle(price);
        }
        if (offer != null) {
            builder.setDesc(offer);
        }
        if (expiryDate != null) {
            builder.setPeriod(expiryDate);
        }
        if (activityTips != null) {
            builder.setDiscount(activityTips);
        }
        if (activityUnit != null) {
            builder.setDiscountUnit(activityUnit);
        }
        if (itemIamge != null) {
            builder.setIconUrl(itemIamge);
        }
        if (cardType != null) {
            builder.setCardType(cardType);
        }
        return builder.build();
    }

    public static MessageDO buildShopCardMessage(String sellerUserId
            , String sellerId
            , String shopId
            , String title
            , String desc
            , String iconUrl
            , String targetUserId
            , String mallIconUrl
            , String action
            , String actionUrl
            , Code conversationCode
            , Map<String,String> localExt) {
        // EmptyMessageBuilder gets its content from the ShopCardContent map instead of from
        // setters, and every field is copied even when it is null.
        EmptyMessageBuilder builder = new EmptyMessageBuilder();
        builder.setConversationCode(conversationCode).setExt(localExt);
        ShopCardContent shopcard = new ShopCardContent();
        shopcard.actionUrl = actionUrl;
        shopcard.action = action;
        shopcard.sellerId = sellerId;
        shopcard.shopId = shopId;
        shopcard.title = title;
        shopcard.desc = desc;
        shopcard.targetUserId = targetUserId;
        shopcard.mallIconUrl = mallIconUrl;
        shopcard.iconUrl = iconUrl;
        shopcard.sellerUserId = sellerUserId;
        // toMap(null) turns the card into the map that addContents attaches to the message.
        Map<String,Object> map = shopcard.toMap(null);
        builder.addContents(map);
        return builder.build();
    }
}
