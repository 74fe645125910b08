/*
 * Declares the messaging settings, several looked up per seller id, plus access credentials and a
 * map of remote APIs.
 */
package com.sc.lazada.kit.config;

import java.util.Map;

public interface IMessageConfig {
    String getMasterUserId(String sellerId);

    int getAccountType(String sellerId);

    long getBizCode();

    int getNamespace(String sellerId);

    String getAusBizType();

    String getMtopAccessKey();

    String getMtopAccessToken();

    Map<String, String> getRemoteApis();
}
