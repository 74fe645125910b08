/*
 * Supplies fixed settings for one seller app by overriding DefaultAppConfig: tutorial images, a
 * package map, two maps from lookup keys to remote API names, host names for each environment, a
 * country list, an access key and several feature flags. Every value is hard-coded, so no state is
 * kept between calls, and each collection-returning method builds a new collection on every call.
 * The environment-based methods treat 0 and 1 as known environments and send any other integer to
 * a default branch, which differs from method to method.
 */
package com.sc.lazada;

import com.alibaba.sellercenter.taiwan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SellerConfig extends DefaultAppConfig {


    /**
     * Returns the three tutorial drawable ids in display order; a fresh array each call, so a
     * caller that changes it does not affect later calls.
     */
    @Override
    public int[] getTutorials() {
        return new int[] {
                R.drawable.tutorial_1, R.drawable.tutorial_2, R.drawable.tutorial_3
        };
    }

    @Override
    public Map<String, String> getQapPackage() {
        // Holds a single entry under the key "1_1"; any other key looked up in this map gets null.
        Map<String, String> qapPackage = new HashMap<>();
        qapPackage.put("1_1", "54d06bef7d38581f47ea591f518d4215");
        return qapPackage;
    }

    @Override
    public Map<String, String> getRemoteApis() {
        // Keys are the names callers look up; the map is exact-match, so a lookup with a different
        // spelling (for example "get_config_setting" instead of "get_confing_setting") gets null
        // rather than an API name.
        Map<String, String> apis = new HashMap<>();
        apis.put("message_setting_list_switch_api_key", "mtop.global.messagebox.app.seller.listSwitch");
        apis.put("message_setting_switch_api_key", "mtop.global.messagebox.app.seller.updateSwitch");
        apis.put("query_tree_info_api_key", "mtop.global.messagebox.app.seller.inboxView.queryTreeInfo");
        apis.put("init_node_info_api_key", "mtop.global.messagebox.app.seller.inboxView.initNode");
        apis.put("query_node_list_api_key", "mtop.global.messagebox.app.seller.inboxView.queryNodeList");
        apis.put("query_affected_nodelist", "mtop.global.messagebox.app.seller.inboxView.queryAffectedNode");
        apis.put("query_session_list_api_key", "mtop.im.use.app.seller.messagebox.querySessionList");

        apis.put("sync_data_api_key", "mtop.taobao.wireless.lz.seller.sync");
        apis.put("get_download_token_api_key", "mtop.im.use.app.seller.mtopImMediaService.getDownloadToken");
        apis.put("send_message_api_key", "mtop.im.receiver.app.seller.imMessage.sendImMessage");
        apis.put("get_confing_setting", "mtop.im.use.app.seller.mtopImSettingService.getSettingsForSeller");
        apis.put("get_account_api_key", "mtop.im.use.app.seller.mtopImAccountService.getUserAccountInfo");
        apis.put("open_session_api_key", "mtop.im.use.app.seller.mtopImSessionViewService.openSession");
        apis.put("put_range_offset_api_key", "mtop.im.receiver.app.seller.usermessage.putRangeReadOffset");
        apis.put("upload_log_service_api_key", "mtop.im.use.app.seller.mtopLogService.uploadLog");
        apis.put("batch_send_message_api_key", "mtop.im.receiver.app.seller.imMessage.batchSendImMessage");
        apis.put("session_view_star", "mtop.im.receiver.app.seller.sessionview.star");
        apis.put("session_view_unstar", "mtop.im.receiver.app.seller.sessionview.unstar");
        apis.put("get_expression_list_api_key", "mtop.im.use.app.seller.mtopImEmojiService.getAll");
        apis.put("translation_update_api_key", "mtop.im.lzd.imcenter.translation.agreement.update");
        apis.put("translation_language_map_api_key", "mtop.im.lzd.imcenter.translation.lang.map.get");
        apis.put("translation_generaltranslate_api_key", "mtop.im.lzd.imcenter.translation.generaltranslate");
        apis.put("translation_get_api_key", "mtop.im.lzd.imcenter.translation.agreement.get");
        apis.put("qaanswer_answer_api_key", "mtop.im.lzd.imcenter.seller.qa.answer");
        apis.put("qaanswer_needqadiv_api_key", "mtop.im.lzd.imcenter.seller.qa.needQADiv");
        apis.put("translation_update_setting", "mtop.im.use.app.seller.mtopImSettingService.updateTransSetting");
        apis.put("translation_get_agreement_key", "mtop.im.use.app.seller.mtopImSettingService.getTransAgreement");//查询用户翻译状态

        return apis;
    }

    @Override
    public Map<String, String> getOrderMtopApi() {
        // Initial capacity 8 with the default 0.75 load factor gives a resize threshold of 6, so
        // the six puts below fit without a resize.
        Map<String, String> apis = new HashMap<>(8);
        apis.put("MTOP_LAZADA_LSMS_ORDER_QUERY", "mtop.global.merchant.app.order.list.get");
        apis.put("MTOP_LAZADA_LSMS_REVERSE_ORDER_QUERY", "mtop.lazada.lsms.reverse.order.query");
        apis.put("MTOP_RETURN_ORDER_DETAIL", "mtop.lazada.lsms.reverse.order.detailinfo");
        apis.put("MTOP_LAZADA_ORDER_DETAIL_INFO", "mtop.global.merchant.app.order.detail.get");
        // Search uses the same API name as the plain list query on the line above, so both keys
        // reach one endpoint.
        apis.put("MTOP_LAZADA_LSMS_ORDER_SEARCH", "mtop.global.merchant.app.order.list.get");
        apis.put("MTOP_LAZADA_ORDER_DETAIL_VALIDATE", "mtop.global.merchant.app.validate.filladdress");
        return apis;
    }

    @Override
    public boolean isUseLoginSdk() {
        return true;
    }

    @Override
    public boolean loadCountryFromNet() {
        return false;
    }

    @Override
    public String getMtopDomain(int env) {
        switch (env) {
            case 0:
                return "acs-m.taobao.tw";
            case 1:
                return "acs-wapa.taobao.tw";
        }
        return "acs.waptest.lazada.test";
    }

    @Override
    public String getLazadaInAppHost(int env, String country) {
        switch (env) {
            case 0:
                return "msgacs-m.taobao.tw";
            case 1:
                return "msgacs-wapa.taobao.tw";
        }
        return "msgacs-m.taobao.tw";
    }

    @Override
    public String getLazadaChannelHost(int env, String country) {
        switch (env) {
            case 0:
                return "jmacs-m.taobao.tw";
            case 1:
                return "jmacs-wapa.taobao.tw";
        }
        return "jmacs-m.taobao.tw";
    }

    @Override
    public List<String> getDefaultCountryList() {
        // A one-element mutable list, rebuilt on every call.
        List<String> list = new ArrayList<>();
        list.add("TAIWAN");
        return list;
    }

    @Override
    public String getMtopAccessKey() {
        return "tw-app-android";
    }

    @Override
    public String getMtopAccessToken() {
        return "tw-test-secret";
    }

    @Override
    public String getOssToken() {
        return "mtop.lazada.filebroker.ststoken.seller.get";
    }

    @Override
    public int getNamespace(String country) {
        return 4;
    }

    @Override
    public boolean isLazadaWallet() {
        return false;
    }

    @Override
    public boolean isHttps() {
        return true;
    }

    @Override
    public String getH5Domain(int env) {
        switch (env) {
            case 0:
                return "https://m.sellercenter.taobao.tw";
            case 1:
                return "https://m.sellercenter-staging.taobao.tw";
        }
        return "https://acs.waptest.seller.lazada.test";
    }

    @Override
    public boolean hasIM() {
        return true;
    }

    @Override
    public boolean getLanguageByCode() {
        return false;
    }
    
    @Override
    public boolean isLazadaSettingPage() {
        return false;
    }
}
