/*
 * A plain holder that QAPJsonParser fills from a package's qap.json text. Every field starts out
 * null, and the getters return the stored objects themselves, so changing a returned list or map
 * changes this object.
 */
package com.taobao.qianniu.qap.plugin.packages;

import java.util.ArrayList;
import java.util.Map;

/**
 * The parsed qap.json of a plug-in package.
 */
public class QAPJson {
    private String appKey;
    private String version;
    private String jssdk;
    /**
     * The unparsed qap.json text, kept alongside the parsed fields.
     */
    private String rawQapJson;
    /**
     * Stays null when no pages were set; QAPStackManager.findPage checks for null before it
     * iterates.
     */
    private ArrayList<QAPAppPage> qapAppPages;
    /**
     * Maps each icon font url to its local path in the package, the form that
     * FileUtils2.deployIconfonts checks.
     */
    private Map<String, String> iconfontsMap;
    private ArrayList<Capability> capabilities;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getJssdk() {
        return jssdk;
    }

    public void setJssdk(String jssdk) {
        this.jssdk = jssdk;
    }

    public String getRawQAPJson() {
        return rawQapJson;
    }

    public void setRawQapJson(String rawQapJson) {
        this.rawQapJson = rawQapJson;
    }

    public ArrayList<QAPAppPage> getQAPAppPages() {
        return qapAppPages;
    }

    public void setQAPAppPages(ArrayList<QAPAppPage> qapAppPages) {
        this.qapAppPages = qapAppPages;
    }

    public Map<String, String> getIconfontsMap() {
        return iconfontsMap;
    }

    public void setIconfontsMap(Map<String, String> iconfontsMap) {
        this.iconfontsMap = iconfontsMap;
    }

    public ArrayList<Capability> getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(ArrayList<Capability> capabilities) {
        this.capabilities = capabilities;
    }
}
