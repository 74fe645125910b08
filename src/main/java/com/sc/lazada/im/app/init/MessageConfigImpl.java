/*
 * Provides the message configuration: the master user id from the cached master account, fixed
 * Mtop access credentials, an AUS biz type built from the country code, a table mapping the kit's
 * API keys to Mtop API names, and the constants account type 2, biz code 0 and namespace 1 for any
 * account type.
 */
package com.sc.lazada.im.app.init;

import com.sc.lazada.kit.config.IMessageConfig;
import com.sc.lazada.kit.impl.CountryConfig;
import com.taobao.message.kit.util.MessageLog;

import java.util.HashMap;
import java.util.Map;

public class MessageConfigImpl implements IMessageConfig {

    @Override
    public String getMasterUserId(String accountType) {
        // Null when no user is logged in, or when no master id has been fetched and stored for the
        // current user.
        return LazadaMasterAccount.getMasterId();
    }

    @Override
    public String getMtopAccessKey() {
        return "YOUR_MTOP_ACCESS_KEY";
    }

    @Override
    public String getMtopAccessToken() {
        return "YOUR_MTOP_ACCESS_TOKEN";
    }

    @Override
    public String getAusBizType() {
        // Starts from the bare prefix so a failed country lookup still yields a string instead of
        // null; with country code "sg" the result is the prefix followed by "sg".
        String bizCode = "lazada-im-";
        try {
            bizCode = "lazada-im-" + CountryConfig.getCountryCode();
        } catch (Exception e) {
            // Logs the failure and falls through, returning the prefix alone.
            MessageLog.e("DefaultEnvParamsProvider", e);
        }
        return bizCode;
    }

    @Override
    public Map<String, String> getRemoteApis() {
        // A new map is built on each call, so a caller changing it does not affect later calls.
        Map<String, String> map = new HashMap<>();
        map.put("sync_data_api_key", "mtop.taobao.wireless.lz.seller.sync"); // 获取会话数据
        map.put("get_download_token_api_key", "mtop.im.use.app.seller.mtopImMediaService.getDownloadToken"); // 获取下载认证token
        map.put("send_message_api_key", "mtop.im.receiver.app.seller.imMessage.sendImMessage"); // 发送消息
        map.put("get_confing_setting", "mtop.im.use.app.seller.mtopImSettingService.getSettingsForSeller"); // 获取会话配置信息
        map.put("message_setting_list_switch_api_key", "mtop.messagebox.app.seller.listSwitch"); // 获取开关设置
        map.put("message_setting_switch_api_key", "mtop.messagebox.app.seller.updateSwitch"); // 修改开关设置
        map.put("query_tree_info_api_key", "mtop.messagebox.app.seller.inboxView.queryTreeInfo"); // 获取消息中心树信息
        map.put("init_node_info_api_key", "mtop.messagebox.app.seller.inboxView.initNode"); // 初始化树和叶子
        map.put("query_node_list_api_key", "mtop.messagebox.app.seller.inboxView.queryNodeList"); // 查询列表场景
        map.put("get_account_api_key", "mtop.im.use.app.seller.mtopImAccountService.getUserAccountInfo");//获取用户账号信息
        // Like the entries above, each key here is looked up by the kit and mapped to an Mtop API
        // name.
        map.put("open_session_api_key", "mtop.im.use.app.seller.mtopImSessionViewService.openSession");
        map.put("put_range_offset_api_key", "mtop.im.receiver.app.seller.usermessage.putRangeReadOffset");
        map.put("upload_log_service_api_key", "mtop.im.use.app.seller.mtopLogService.uploadLog");
        map.put("batch_send_message_api_key", "mtop.im.receiver.app.seller.imMessage.batchSendImMessage");
        map.put("query_session_list_api_key", "mtop.im.use.app.seller.messagebox.querySessionList");
        map.put("session_view_star", "mtop.im.receiver.app.seller.sessionview.star");
        map.put("session_view_unstar", "mtop.im.receiver.app.seller.sessionview.unstar");
        map.put("get_expression_list_api_key", "mtop.im.use.app.seller.mtopImEmojiService.getAll");
        map.put("translation_update_api_key", "mtop.im.lzd.imcenter.translation.agreement.update");
        map.put("translation_language_map_api_key", "mtop.im.lzd.imcenter.translation.lang.map.get");
        map.put("translation_generaltranslate_api_key", "mtop.im.lzd.imcenter.translation.generaltranslate");
        map.put("translation_get_api_key", "mtop.im.lzd.imcenter.translation.agreement.get");
        map.put("qaanswer_answer_api_key","mtop.im.lzd.imcenter.seller.qa.answer");
        map.put("qaanswer_needqadiv_api_key","mtop.im.lzd.imcenter.seller.qa.needQADiv");
        map.put("translation_update_setting","mtop.im.use.app.seller.mtopImSettingService.updateTransSetting");
        map.put("translation_get_agreement_key","mtop.im.use.app.seller.mtopImSettingService.getTransAgreement");
        return map;
    }

    @Override
    public int getAccountType(String accountType) {
        // Ignores the argument; any accountType yields 2.
        return 2;
    }

    @Override
    public long getBizCode() {
        return 0;
    }

    @Override
    public int getNamespace(String accountType) {
        // Namespace 1 whatever key is passed.
        return 1;
    }
}
