/*
 * Six string keys whose values spell their field names in snake case. Compile-time constants are
 * inlined into the classes that use them, so changing a value means recompiling those classes.
 */
package com.zalnotra.msg.ui.constants;

public class ConfigParamKeys {

    //配置开关
    public static final String configParamKeyQuickReplyOpen = "config_param_key_quick_reply_open" ;
    public static final String configParamKeyCurCountry = "config_param_key_cur_country";
    public static final String configParamKeyMessagePanelEmojis = "config_param_key_message_panel_emojis" ;
    public static final String configParamKeyUseLocalConfig = "config_param_key_use_local_config" ;
    public static final String configParamKeyAccessKey = "config_param_key_access_key";
    public static final String configParamKeyAccessToken = "config_param_key_access_token";
}
