/*
 * Holds app-wide settings for the messaging UI in one shared instance reached through getInstance.
 * Callers fill it with plain setters and with pluggable providers for an identifier, the
 * application and a string parameter map. Readers then query the same object. Nothing here
 * validates the values. Unset fields keep their defaults: language "en", envType 0, the three
 * flags false, and everything else null.
 */
package com.zalnotra.msg.ui;

import java.util.Locale;
import java.util.Map;

public class ImConfig {

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }

    public IdentifierProvider getIdentifierProvider() {
        return identifierProvider;
    }

    public void setIdentifierProvider(IdentifierProvider identifierProvider) {
        this.identifierProvider = identifierProvider;
    }

    public EnvParamProvider getEnvParamProvider() {
        return envParamProvider;
    }

    public void setEnvParamProvider(EnvParamProvider envParamProvider) {
        this.envParamProvider = envParamProvider;
    }

    public void setAccessToken(String accessToken){
        this.accessToken = accessToken;
    }

    public String getAccessToken(){
        return this.accessToken;
    }

    public int getEnvType() {
        return envType;
    }

    public void setEnvType(int envType) {
        this.envType = envType;
    }

    /**
     * An envType of 12 selects the pre environment and 11 the daily one. The default 0 matches
     * neither, and the two checks can never both be true.
     */
    public boolean isPreEnv(){
        return 12 == this.envType;
    }

    public boolean isDailyEnv(){
        return 11 == this.envType;
    }

    public boolean isOpenTranslation(){
        return openTranslation;
    }

    public void setOpenTranslation(boolean openTranslation) {
        this.openTranslation = openTranslation;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public boolean isQuickReplyOpen() {
        return quickReplyOpen;
    }

    public void setQuickReplyOpen(boolean quickReplyOpen) {
        this.quickReplyOpen = quickReplyOpen;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public static ImConfig getInstance() {
            return InstanceHolder.INSTANCE;
    }

    /**
     * The holder class is initialized only on the first getInstance call. JVM class initialization
     * makes that creation happen once, even across threads.
     */
    private static class InstanceHolder {
        private static ImConfig INSTANCE = new ImConfig();
    }

    public ConfigParamProvider getConfigParamProvider() {
        return configParamProvider;
    }

    public void setConfigParamProvider(ConfigParamProvider configParamProvider) {
        this.configParamProvider = configParamProvider;
    }

    public Map<String, String> getConfigParams() {
        // The provider is called twice, once for the null test and once for the returned value, so
        // a provider that builds a new map per call produces two maps. Null comes back when no
        // provider is set or when it returns null.
        if (configParamProvider != null && configParamProvider.getConfigParams() != null){
            return configParamProvider.getConfigParams();
        }
        return null;
    }

    private String appKey ;

    private boolean debug = false;
    private int envType = 0;
    private String appName;
    private String platform;
    private String accessKey;
    private IdentifierProvider identifierProvider;
    private EnvParamProvider envParamProvider;
    private ConfigParamProvider configParamProvider;
    private String accessToken;
    private Locale locale;
    private String language = "en";
    private boolean openTranslation = false;
    private boolean quickReplyOpen = false;
}
