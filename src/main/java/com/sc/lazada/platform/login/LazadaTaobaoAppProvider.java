/*
 * Configures the Taobao login SDK for this app through provider hooks. It turns off face and
 * mobile login, prefers SMS login, reports a CN region, names the bind business type, and supplies
 * the gateway hosts for the daily, online and pre environments.
 */
package com.sc.lazada.platform.login;

import com.ali.user.mobile.model.RegionInfo;
import com.taobao.login4android.login.DefaultTaobaoAppProvider;

public class LazadaTaobaoAppProvider extends DefaultTaobaoAppProvider {
    /**
     * Clears the inherited flags so the SDK neither treats this as the Taobao app nor registers
     * its session id with Mtop.
     */
    public LazadaTaobaoAppProvider () {
        isTaobaoApp = false;
        registerSidToMtop = false;
    }

    @Override
    public boolean isFindPWDDegrade() {
        return super.isFindPWDDegrade();
    }

    @Override
    public boolean supportFaceLogin() {
        return false;
    }

    @Override
    public boolean supportMobileLogin() {
        return false;
    }

    @Override
    public boolean isSmsLoginPriority() {
        return true;
    }

    @Override
    public RegionInfo getCurrentRegion() {
        RegionInfo regionInfo = new RegionInfo();
        regionInfo.domain = "CN";
        return regionInfo;
    }

    @Override
    public String getAccountBindBizType() {
        return "DA_MAI";
    }

    @Override
    public String getDailyDomain() {
        return "acs.waptest.example";
    }

    @Override
    public String getOnlineDomain() {
        return "acs-m.taobao.tw";
    }

    @Override
    public String getPreDomain() {
        return "acs-wapa.taobao.tw";
    }
}
