/*
 * Answers every identifier request with the current user id, or "guest" when there is none,
 * ignoring account type, biz type and sub-biz.
 */
package com.sc.lazada.im.app.init;

import com.sc.lazada.im.app.identity.UserIdentity;
import com.taobao.message.kit.provider.IdentifierProvider;

/**
 * name：IdentifierProviderImpl
 * description：User identification
 */
public class IdentifierProviderImpl implements IdentifierProvider {

    @Override
    public String getIdentifier(int accountType, int bizType, String subBiz) {
        return UserIdentity.getUserIdOrGuest();
    }

}
