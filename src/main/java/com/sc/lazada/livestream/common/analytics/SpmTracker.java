/*
 * Builds analytics hits for the live-stream pages and sends them to the default UT tracker. SPM
 * strings follow the pattern "spma.<page>.<module>.<index>", both in the fixed constants and in
 * the helpers that assemble them at call time. Control events go through UTControlHitBuilder.
 * Custom events start from a UTOriginalCustomHitBuilder map and merge in the caller's properties.
 * Exposure tags are attached directly to views. No state is kept: each send fetches the default
 * tracker again.
 */
package com.sc.lazada.livestream.common.analytics;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.analytics.core.model.LogField;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTTracker;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

public class SpmTracker {

    /**
     * Keys and page names used as property-map keys and as the second segment of SPM strings; the
     * page names are also passed as pageName in hits.
     */
    public static final String KEY_USER_ID = "userId";

    public static final String SPM_PREFIX = "spma";

    public static final String CREATOR_PAGE = "lazlive_creator";
    public static final String ANCHOR_MGR_PAGE = "lazlive_anchor_mgr";
    public static final String ANCHOR_ROOM_PAGE = "lazlive_anchor_room";
    public static final String FANS_ROOM_PAGE = "lazlive_fans_room";

    public static final String ANCHOR_PRODUCT_PAGE = "lazlive_anchor_product";
    public static final String ANCHOR_VOUCHER_PAGE = "lazlive_anchor_voucher";
    public static final String ANCHOR_END_PAGE = "lazlive_anchor_end";


    public static final String SHOP_ID = "shopId";
    public static final String ANCHOR_ID = "anchorId";
    public static final String LIVE_UUID = "liveUuid";
    public static final String PRODUCT_ID = "productId";
    public static final String ROOM_STATUS = "roomStatus";

    // anchor
    public static final String ANCHOR_BOTTOMBAR_START_SPM = SPM_PREFIX + "." + ANCHOR_ROOM_PAGE + ".bottombar.start";
    /**
     * Precomposed SPM values; each matches what sendSpmControlEvent builds from the same page,
     * module and index, so either form records the same spm.
     */
    public static final String ANCHOR_BOTTOMBAR_END_SPM = SPM_PREFIX + "." + ANCHOR_ROOM_PAGE + ".bottombar.end";

    // fans
    public static final String FANS_BOTTOMBAR_PRODUCT_SPM = SPM_PREFIX + "." + FANS_ROOM_PAGE + ".bottombar.product"; // 商品
    public static final String FANS_BOTTOMBAR_SENDMSG_SPM = SPM_PREFIX + "." + FANS_ROOM_PAGE + ".bottombar.sendmsg"; // 发评论
    public static final String FANS_BOTTOMBAR_SHARE_SPM = SPM_PREFIX + "." + FANS_ROOM_PAGE + ".bottombar.share"; // 分享
    public static final String FANS_BOTTOMBAR_LIKE_SPM = SPM_PREFIX + "." + FANS_ROOM_PAGE + ".bottombar.like"; // 点赞

    public static final String FANS_VOUCHER_SPM = SPM_PREFIX + "." + FANS_ROOM_PAGE + ".voucher.0"; // 抢购
    public static final String FANS_FOLLOW_SPM = SPM_PREFIX + "." + FANS_ROOM_PAGE + ".follow.0"; // 关注

    public static final String ANCHOR_BOTTOMBAR_BASKET_SPM = SPM_PREFIX + "." + ANCHOR_ROOM_PAGE + ".bottombar.basket"; // 购物车
    public static final String ANCHOR_TOP_SHARE_SPM = SPM_PREFIX + "." + ANCHOR_ROOM_PAGE + ".top.share"; // 分享按钮
    public static final String ANCHOR_TOP_SWITCH_SPM = SPM_PREFIX+ "." + ANCHOR_ROOM_PAGE + ".top.switch"; // 前后摄像头
    public static final String ANCHOR_TOP_MENU_SPM = SPM_PREFIX + "." + ANCHOR_ROOM_PAGE + ".top.menu";

    ///////////////////  Control Event

    /**
     * 控件埋点
     */
    public static void sendControlEvent(String pageName, String controlName, HashMap<String, String> properties) {
        // Sends a plain control hit with no spm added; the caller's properties are attached only
        // when non-null.
        UTHitBuilders.UTControlHitBuilder controlHitBuilder = new UTHitBuilders.UTControlHitBuilder(pageName, controlName);
        if (properties != null) {
            controlHitBuilder.setProperties(properties);
        }
        getTracker().send(controlHitBuilder.build());
    }

    /**
     * 控件埋点
     */
    public static void sendSpmControlEvent(String pageName, String module, String moduleIndex, String itemName,
                                           HashMap<String, String> properties) {

        // Example: page "lazlive_fans_room", module "bottombar", index "like" gives
        // "spma.lazlive_fans_room.bottombar.like", equal to FANS_BOTTOMBAR_LIKE_SPM.
        String spm = SPM_PREFIX + "." + pageName + "." + module + "." + moduleIndex;
        sendControlHit(pageName, spm, itemName, properties);
    }

    private static void sendControlHit(String pageName, String spm, String itemName, HashMap<String, String> properties) {

        // The spm from sendSpmControlEvent always contains "spma.", so it is never empty and a
        // properties map is always present by the next step; a caller's map is modified in place.
        if (!TextUtils.isEmpty(spm)) {

            if (properties == null)
                properties = new HashMap<>();

            properties.put("spm", spm);
        }

        // Written after the spm, so any ARG1 value the caller supplied is replaced by the item
        // name.
        properties.put(LogField.ARG1.toString(), itemName);

        UTHitBuilders.UTControlHitBuilder controlHitBuilder = new UTHitBuilders.UTControlHitBuilder(pageName, itemName);
        controlHitBuilder.setProperties(properties);
        getTracker().send(controlHitBuilder.build());
    }

    ///////////////////  Exposure Event

    /**
     * 曝光埋点
     */
    public static void trackExposure(View view, String args, String spm, HashMap<String, String> properties) {

        UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
        tracker.setExposureTag(view, args, spm, properties);
    }

    ///////////////////  Custom Event

    /**
     * 自定义埋点事件
     */
    public static void sendSpmCustomEvent(String pageName, String module, String moduleIndex, String actionType,
                                          HashMap<String, String> properties) {

        String spm = SPM_PREFIX + "." + pageName + "." + module + "." + moduleIndex;
        sendCustomHit(pageName, spm, actionType, properties);
    }

    private static void sendCustomHit(String pageName, String spm, String actionType, Map<String, String> properties) {

        // The builder's map is the base, and the caller's properties are merged over it, so a
        // caller key can override a builder field.
        Map<String, String> paramsMap =  new UTOriginalCustomHitBuilder(pageName, 2201 , actionType, null, null, null).build();

        if (properties != null)
            paramsMap.putAll(properties);

        // Put last so the computed spm wins over any "spm" entry in the caller's properties.
        paramsMap.put("spm", spm);

        getTracker().send(paramsMap);
    }

    /////////////////////// Tracker

    private static UTTracker getTracker() {
        return UTAnalytics.getInstance().getDefaultTracker();
    }
}
