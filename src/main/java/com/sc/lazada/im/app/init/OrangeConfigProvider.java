/*
 * Reads messaging switches from the "message_switch" namespace, taking the downgrade flag from
 * OrangeConfig and every other key from LazadaConfigManager.
 */
package com.sc.lazada.im.app.init;

import com.sc.lazada.net.cache.LazadaConfigManager;
import com.taobao.message.kit.provider.ConfigurableInfoProvider;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.orange.OrangeConfig;

public class OrangeConfigProvider implements ConfigurableInfoProvider {

    private static final String TAG    = "OrangeProvider";
    private final String        NAMESPACE = "message_switch";
    private final String        demoteKey = "imIsDemote";

    @Override
    public boolean isDowngrade() {
        try{
            // parseBoolean is true only for "true" in any letter case, so a missing or malformed
            // value means no downgrade.
            boolean downgrade = Boolean.parseBoolean(OrangeConfig.getInstance().getConfig(NAMESPACE, demoteKey, "false"));
            MessageLog.d(TAG, "isDowngrade ="+downgrade);
            return downgrade;
        }catch(Exception e){
            // Any exception during the lookup also counts as not downgraded.
            return false;
        }

    }

    @Override
    public String getConfig(String key, String defaultValue) {
        return LazadaConfigManager.getInstance().getConfig(NAMESPACE, key, defaultValue);
    }
}
