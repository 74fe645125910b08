/*
 * Opens a voucher page when a voucher message is tapped. openVoucher picks the seller edit page
 * when ImConfig reports debug and the buyer landing page otherwise. Each URL is taken from the
 * message when it carries one. Otherwise it is built from a template looked up in remote config,
 * falling back to a built-in default, prefixed with the environment domain, with placeholders
 * filled from the content. QapInstance then opens the resulting URL.
 */
package com.sc.lazada.im.component.messageclick.voucher;

import android.content.Context;
import android.text.TextUtils;

import com.zalnotra.msg.ui.ImConfig;
import com.zalnotra.msg.ui.component.messageflow.message.voucher.VoucherContent;
import com.sc.lazada.alisdk.qap.QapInstance;
import com.sc.lazada.core.device.ImageUrlUtil;
import com.sc.lazada.kit.env.EnvConfig;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessagePresenter;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.orange.OrangeConfig;

public class VoucherClickPresenter extends MessagePresenter implements EventListener {
    private Context mContext;

    /**
     * Remote config group and keys under which the two URL templates are looked up.
     */
    private static final String voucherConfigGroup = "msg_vouchers";
    private static final String sellerViewUrlKey = "voucherSellerViewUrl";
    private static final String buyerGetUrlKey = "voucherBuyerGetUrl";

    /**
     * Fallback templates used when remote config supplies no value. They are paths, not full URLs,
     * because the environment domain is prepended. {voucher_id} and {seller_id} are the
     * placeholders filled in below.
     */
    private static final String sellerViewUrlDefault = "/m/voucher/edit?promotionId={voucher_id}&navbar=%7b%22visible%22%3afalse%7d+";
    private static final String buyerGetUrlDefault = "/shop/i/landing_page/voucher?sellerId={seller_id}&voucherId={voucher_id}";

    public VoucherClickPresenter(Context context) {
        mContext = context;
    }

    @Override
    public boolean onEvent(Event event) {
        switch (event.name) {
            case "message_click_content":
                MessageVO messageVO = (MessageVO) event.object;
                if (messageVO != null) {
                    openVoucher((VoucherContent) messageVO.content);
                }
                break;
            case "message_long_click_content":
            default:
                break;
        }
        return false;
    }

    private String sellerViewUrl(VoucherContent content) {
        // A seller URL sent with the message takes precedence over any template.
        if (!TextUtils.isEmpty(content.appSellerUrl)) {
            return content.appSellerUrl;
        }
        final String urlTemplate = OrangeConfig.getInstance().getConfig(voucherConfigGroup, sellerViewUrlKey, sellerViewUrlDefault);
        final String sellerViewUrl = EnvConfig.getEnvProperties().getLazadaDomain() + urlTemplate;
        return ImageUrlUtil.replace(sellerViewUrl, "{voucher_id}", content.voucherId);
    }

    private String buyerGetUrl(VoucherContent content) {
        // A buyer URL sent with the message likewise takes precedence over the template.
        if (!TextUtils.isEmpty(content.appBuyerUrl)) {
            return content.appBuyerUrl;
        }
        final String urlTemplate = OrangeConfig.getInstance().getConfig(voucherConfigGroup, buyerGetUrlKey, buyerGetUrlDefault);
        final String buyerViewUrl = EnvConfig.getEnvProperties().getLazadaDomain() + urlTemplate;
        final String sellerIdUrl = ImageUrlUtil.replace(buyerViewUrl, "{seller_id}", content.sellerId);
        // Substitution is sequential: with domain D, sellerId 7 and voucherId 9, the default
        // template yields D + "/shop/i/landing_page/voucher?sellerId=7&voucherId=9".
        return ImageUrlUtil.replace(sellerIdUrl, "{voucher_id}", content.voucherId);
    }

    private void openVoucher(VoucherContent content) {
        // A message whose content is null opens nothing.
        if (content == null) {
            return;
        }

        String url;
        // The debug flag, not the viewer's role, decides between the seller page and the buyer
        // page.
        if (ImConfig.getInstance().isDebug()) {
            url = sellerViewUrl(content);
        } else {
            url = buyerGetUrl(content);
        }
        QapInstance.getInstance().openCommonUrlPageWithFlag(mContext, url, false);
    }
}
