package com.taobao.qianniu.qap.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Result is nullable, so callers must handle a missing index list.
 */
public interface IQAPSecurityGuardAdapter {
    /**
     * 解密获取qap index list
     * @param key 秘钥
     */
    public @Nullable String decryptQAPIndexList(@NonNull String key);
}
