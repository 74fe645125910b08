package com.sc.lazada;

import com.sc.lazada.kit.config.IAccsConfig;
import com.sc.lazada.kit.config.IMessageConfig;
import com.sc.lazada.kit.config.IMtopConfig;
import com.sc.lazada.kit.config.IQAPConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of a build's settings (SellerConfig): the app defaults of kit.config.DefaultAppConfig plus
 * empty defaults for the MTOP, QAP, ACCS and message settings, so one object can be handed to
 * every ConfigManager2 setter. A build overrides what it has.
 */
public class DefaultAppConfig extends com.sc.lazada.kit.config.DefaultAppConfig
        implements IMtopConfig, IQAPConfig, IAccsConfig, IMessageConfig {

    @Override
    public String getMtopDomain(int env) {
        return null;
    }

    @Override
    public Map<String, String> getOrderMtopApi() {
        return new HashMap<>();
    }

    @Override
    public String getH5Domain(int env) {
        return null;
    }

    @Override
    public Map<String, String> getQapPackage() {
        return new HashMap<>();
    }

    /**
     * The push settings default to the app's ACCS configuration (AccsConfig); a build overrides
     * the hosts it has.
     */
    private final IAccsConfig accsConfig = new com.sc.lazada.agoo.AccsConfig();

    @Override
    public String[] getAmdcServerDomain() {
        return accsConfig.getAmdcServerDomain();
    }

    @Override
    public String[] getOrangeHost(int env) {
        return accsConfig.getOrangeHost(env);
    }

    @Override
    public String[] getAccsServiceId() {
        return accsConfig.getAccsServiceId();
    }

    @Override
    public Map<String, String> getAccsServiceConfig() {
        return accsConfig.getAccsServiceConfig();
    }

    @Override
    public String getTaobaoInAppHost(int env) {
        return accsConfig.getTaobaoInAppHost(env);
    }

    @Override
    public String getLazadaInAppHost(int env, String sellerId) {
        return accsConfig.getLazadaInAppHost(env, sellerId);
    }

    @Override
    public String getTaobaoChannelHost(int env) {
        return accsConfig.getTaobaoChannelHost(env);
    }

    @Override
    public String getLazadaChannelHost(int env, String sellerId) {
        return accsConfig.getLazadaChannelHost(env, sellerId);
    }

    @Override
    public String getOssToken() {
        return accsConfig.getOssToken();
    }

    @Override
    public String getBindUserId(String sellerId) {
        return accsConfig.getBindUserId(sellerId);
    }

    /**
     * A seller is its own master account.
     */
    @Override
    public String getMasterUserId(String sellerId) {
        return sellerId;
    }

    @Override
    public int getAccountType(String sellerId) {
        return 0;
    }

    @Override
    public long getBizCode() {
        return 0;
    }

    @Override
    public int getNamespace(String sellerId) {
        return 0;
    }

    @Override
    public String getAusBizType() {
        return null;
    }

    @Override
    public String getMtopAccessKey() {
        return null;
    }

    @Override
    public String getMtopAccessToken() {
        return null;
    }

    @Override
    public Map<String, String> getRemoteApis() {
        return new HashMap<>();
    }
}
