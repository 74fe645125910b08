/*
 * Turns a JSON protocol string into navigation, with eventName choosing between a web page or
 * order detail, an mtop HTML dialog, a native route, or a QAP page, and bizData supplying the
 * targets. A msgType derived from the "from" field is appended as query parameters together with
 * the back flag. The single instance is created lazily through a holder class.
 */
package com.sc.lazada.alisdk.qap.protocol;

import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.util.WVUrlUtil;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.alisdk.qap.QapInstance;
import com.sc.lazada.common.ui.utils.DialogUtil;
import com.sc.lazada.core.device.LazadaLog;
import com.sc.lazada.core.nav.Dragon;
import com.sc.lazada.core.nav.NavUri;
import com.sc.lazada.core.router.RouterUtils;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.util.LazStringUtils;

/**
 * 1、 openWebsite协议内容 url字段
 * 2， openNative url字段
 */
public class ProtocolManager {

    private static final String TAG = "ProtocolManager";

    private ProtocolManager() {
    }

    /**
     * Holder.instance is built on the first call, and the JVM's class initialization makes that
     * creation happen once even across threads.
     */
    public static ProtocolManager getInstance() {
        return Holder.instance;
    }

    /**
     * 执行协议
     *
     * @param protocol 协议
     * @param back     是否回到通知页
     */
    public void executeProtocol(String protocol, boolean back) {
        LazadaLog.error(TAG, "protocol- execute json: " + protocol);
        if (LazStringUtils.isBlank(protocol)) {
            return;
        }


        // Parsing happens before the try below, so malformed JSON throws to the caller instead of
        // being logged.
        JSONObject innerObject = JSON.parseObject(protocol); //原始数据

        String eventName = innerObject.getString("eventName");

        JSONObject bizData = innerObject.getJSONObject("bizData");

        String msgType = "";
        // The first matching substring wins, in this order. E.g. a "from" of "x.msg.order_notice"
        // gives "order_notice", and no match leaves msgType empty so no source parameters are
        // added.
        if (!LazStringUtils.isEmpty(innerObject.getString("from"))) {
            if (innerObject.getString("from").contains("msg.campaign_notice")) {
                msgType = "campaign_notice";
            } else if (innerObject.getString("from").contains("msg.system_notice")) {
                msgType = "system_notice";
            } else if (innerObject.getString("from").contains("msg.business_advisor")) {
                msgType = "business_advisor";
            } else if (innerObject.getString("from").contains("msg.product_notice")) {
                msgType = "product_notice";
            } else if (innerObject.getString("from").contains("msg.order_notice")) {
                msgType = "order_notice";
            }
        }

        try {
            if (LazStringUtils.equals(eventName, "openWebsite")) {
                //打开url
                try {
                    String webSiteUrl = bizData.getString("url");
                    Uri wetsiteUri = Uri.parse(webSiteUrl);
                    // A URL carrying both orderId and tab opens the order detail instead of a
                    // page, e.g. "...?orderId=12&tab=all" opens order 12 on tab "all". A parse
                    // failure is logged and falls through to the web page.
                    String orderId = wetsiteUri.getQueryParameter("orderId");
                    String orderType = wetsiteUri.getQueryParameter("tab");

                    if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(orderType)) {
                        RouterUtils.openOrderDetail(AppContext.getContext(), orderId, orderType, back);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LazadaLog.debug(TAG, "ProtocolManager execute: " + e.getMessage());
                }


                String url = bizData.getString("url");

                if (!TextUtils.isEmpty(msgType)) {
                    // back=true adds backnoticeactiviy=1. For example, back=true and a "from"
                    // with msg.order_notice add backnoticeactiviy=1&msgtype=order_notice.
                    url = WVUrlUtil.addParam(url, "backnoticeactiviy", back ? "1" : "0");
                    url = WVUrlUtil.addParam(url, "msgtype", msgType);
                }


                QapInstance.getInstance().openCommonUrlPage(AppContext.getContext(), url);
            } else if (LazStringUtils.equals(eventName, "mtop_html")) {
                //打开mtop_html
                DialogUtil.showMtopHtml(bizData.getString("mtop_html_api"));
            } else if (LazStringUtils.equals(eventName, "openNative")) {
                String url = bizData.getString("url");

                // Android requires NEW_TASK when an activity is started from a non-activity
                // context; CLEAR_TOP is added alongside it.
                Dragon.navigation(AppContext.getContext(), NavUri.get().url(url)).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
            } else if (LazStringUtils.equals(eventName, "todoComplete")) {

            } else {
                // Any other eventName, null included, opens a QAP page and needs bizData.page.url;
                // a missing object throws and is logged by the Throwable catch. The parameters are
                // appended after "?": "index.js" with back=false and system_notice becomes
                // "index.js?backnoticeactiviy=0&msgtype=system_notice".
                String qapUrl = bizData.getJSONObject("page").getString("url");

                //打开新QAP
                if (!TextUtils.isEmpty(msgType)) {
                    if (back) {
                        qapUrl += "?backnoticeactiviy=1&msgtype=" + msgType;
                    } else {
                        qapUrl += "?backnoticeactiviy=0&msgtype=" + msgType;
                    }
                }
                QapInstance.getInstance().openQapPageWithParams(AppContext.getContext(), bizData.getString("appkey"), qapUrl,
                        bizData.getJSONObject("extraData"));
            }
        } catch (Throwable th) {
            // Every failure inside the dispatch is logged here and nothing is rethrown.
            com.sc.lazada.log.LazadaLog.error(TAG, th);
        }


    }

    /**
     * Same as executeProtocol with back set to true.
     */
    public void executeDefault(String protocol) {
        executeProtocol(protocol, true);
    }

    private static class Holder {
        private static ProtocolManager instance = new ProtocolManager();
    }
}
