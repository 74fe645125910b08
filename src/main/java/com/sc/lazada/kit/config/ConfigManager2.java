/*
 * Holds one process-wide set of configuration objects that the app fills in through setters and
 * other code reads back. A holder class creates the single instance the first time getInstance is
 * called. App settings start as DefaultAppConfig. The ACCS, QAP, Mtop and message configs stay
 * null until they are set, so readers such as the env classes need them registered first.
 */
package com.sc.lazada.kit.config;

public class ConfigManager2 {

    /**
     * The JVM initializes this nested class, and with it the instance, only when getInstance first
     * touches it.
     */
    private static class InstanceHolder {
        static ConfigManager2 INSTANCE = new ConfigManager2();
    }

    public static ConfigManager2 getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private IAccsConfig accsConfig;

    private IQAPConfig qapConfig;

    private IAppConfig appConfig = new DefaultAppConfig();

    private IMtopConfig mtopConfig;

    private IMessageConfig messageConfig;

    private ConfigManager2() {
        appConfig = new DefaultAppConfig();
    }

    public void setAppConfig(IAppConfig appConfig) {
        this.appConfig = appConfig;
    }

    public IAppConfig getAppConfig() {
        return appConfig;
    }

    public IAccsConfig getAccsConfig() {
        return accsConfig;
    }

    public void setAccsConfig(IAccsConfig accsConfig) {
        this.accsConfig = accsConfig;
    }

    public IQAPConfig getQapConfig() {
        return qapConfig;
    }

    public void setQapConfig(IQAPConfig qapConfig) {
        this.qapConfig = qapConfig;
    }

    public IMtopConfig getMtopConfig() {
        return mtopConfig;
    }

    public void setMtopConfig(IMtopConfig mtopConfig) {
        this.mtopConfig = mtopConfig;
    }

    public IMessageConfig getMessageConfig() {
        return messageConfig;
    }

    public void setMessageConfig(IMessageConfig messageConfig) {
        this.messageConfig = messageConfig;
    }

    /**
     * The hosts (Orange, ACCS) are part of the ACCS settings.
     */
    public IAccsConfig getHostConfig() {
        return accsConfig;
    }
}
