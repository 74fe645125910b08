/*
 * Turns a plugin's qap.json into a QAPJson model and back. parse(File) reads the whole file as
 * UTF-8 and hands the text to parse(String). That method copies the top-level keys and builds one
 * QAPAppPage per page object, stamped with the space and plugin ids given to the constructor. It
 * then collects iconfonts into a url-to-local-path map and derives capabilities from the pages
 * already stored on the model. parseToString rebuilds JSON text from a model, getDefaultPage picks
 * the entry page from raw text using org.json, and fromLocalFile parses workDir/qap.json with
 * empty ids.
 */
package com.taobao.qianniu.qap.plugin.packages;

import android.content.Context;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.exceptions.QAPJsonException;
import com.taobao.qianniu.qap.utils.FileUtils3;
import com.taobao.qianniu.qap.utils.QapLogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import okio.BufferedSource;
import okio.Okio;

import org.json.JSONException;

/**
 * qap.json 解析器
 */
public class QAPJsonParser {

    private static final String DEFAULT_LAUNCH_MODE = "standard";
    protected Context mContext;
    private String mSpaceId;
    private String mPluginId;

    public QAPJsonParser(Context context, String spaceId, String pluginId) {
        this.mContext = context;
        this.mSpaceId = spaceId;
        this.mPluginId = pluginId;
    }

    /**
     * Reads the whole file as UTF-8 before parsing. An IOException while opening or reading
     * becomes QAPJsonException code 1 with the path in its message. The source is closed in
     * finally, so it is released even when parse(String) throws.
     */
    @WorkerThread
    public QAPJson parse(File configFile) throws QAPJsonException {

        BufferedSource source = null;

        try {
            source = Okio.buffer(Okio.source(configFile));
            final String configString = source.readUtf8();
            return parse(configString);
        } catch (IOException e) {
            throw new QAPJsonException(1, "Parse File failed:" + configFile, e);
        } finally {
            FileUtils3.closeQuietly(source);
        }
    }

    /**
     * Builds the model in a fixed order: top-level keys, pages, iconfonts, then capabilities. A
     * missing appKey, version or jssdk leaves that field null, and the raw text is kept as given.
     */
    public QAPJson parse(String configString) throws QAPJsonException {

        QAPJson qapJson = new QAPJson();

        JSONObject configJSONObject = JSONObject.parseObject(configString);

        qapJson.setAppKey(configJSONObject.getString("appKey"));
        qapJson.setVersion(configJSONObject.getString("version"));
        qapJson.setJssdk(configJSONObject.getString("jssdk"));
        qapJson.setRawQapJson(configString);

        JSONArray pagesJsonArray = configJSONObject.getJSONArray("pages");

        ArrayList<QAPAppPage> qapAppPages = new ArrayList<>();
        // A missing pages array gives an empty page list rather than null, and null entries are
        // skipped.
        for (int i = 0; pagesJsonArray != null && i < pagesJsonArray.size(); i++) {
            JSONObject pageJsonObject = pagesJsonArray.getJSONObject(i);
            if (null != pageJsonObject) {
                QAPAppPage qapAppPage = new QAPAppPage();
                qapAppPage.setSpaceId(mSpaceId);
                qapAppPage.setAppId(mPluginId);
                // Can throw for an unknown launchMode, which aborts the whole parse rather than
                // skipping the page.
                parsePageAttributes(qapAppPage, pageJsonObject);
                qapAppPage.setValue(pageJsonObject.getString("url"));
                // The full page object is kept as text, so keys the model has no field for survive
                // into parseToString. A missing landscape key reads as false.
                qapAppPage.setConfig(pageJsonObject.toString());
                qapAppPage.setLandscape(pageJsonObject.getBooleanValue("landscape"));
                JSONObject titlebar = pageJsonObject.getJSONObject("navbar");
                qapAppPage.setTitlebar(titlebar != null ? titlebar.toString() : null);
                qapAppPages.add(qapAppPage);
            }
        }

        qapJson.setQAPAppPages(qapAppPages);

        //iconfonts
        JSONArray iconfontsJsonArray = configJSONObject.getJSONArray("iconfonts");
        qapJson.setIconfontsMap(this.parseIconfonts(iconfontsJsonArray));

        //assign capability
        ArrayList<Capability> capabilities = getCapabilities(qapJson);
        qapJson.setCapabilities(capabilities);

        return qapJson;
    }

    /**
     * 收集所有页面声明的 capability
     */
    public ArrayList<Capability> getCapabilities(QAPJson qapJson) {

        // Returns null only when the model or its page list is null. Otherwise it returns a list,
        // which is empty when no page has a capability string. Each page's string is expanded by
        // parseCapability and appended in page order.
        if (qapJson != null && qapJson.getQAPAppPages() != null) {
            ArrayList<Capability> mCoas = new ArrayList<>();
            List<QAPAppPage> pages = qapJson.getQAPAppPages();
            for (QAPAppPage page : pages) {

                if (page == null || TextUtils.isEmpty(page.getCapabilityStr())) {
                    continue;
                }

                List<Capability> capabilities = parseCapability(page.getCapabilityStr(), page);
                if (capabilities != null) {
                    mCoas.addAll(capabilities);
                }
            }

            return mCoas;
        }

        return null;
    }

    /**
     * 将QAPJson反构造成json字符串
     */
    public String parseToString(QAPJson qapJson) {

        // Writes only appKey, version, jssdk, pages and iconfonts; the raw text and the capability
        // objects are not written. A null model gives "{}".
        JSONObject qapJsonObject = new JSONObject();
        if (qapJson != null) {
            qapJsonObject.put("appKey", qapJson.getAppKey());
            qapJsonObject.put("version", qapJson.getVersion());
            qapJsonObject.put("jssdk", qapJson.getJssdk());

            List<QAPAppPage> qapAppPages = qapJson.getQAPAppPages();
            JSONArray pagesJSONArray = new JSONArray();
            if (qapAppPages != null) {

                for (QAPAppPage qapAppPage : qapAppPages) {
                    JSONObject pageJsonObject = new JSONObject();

                    String pageConfig = qapAppPage.getConfig();
                    if (!TextUtils.isEmpty(pageConfig)) {
                        // Starts from the page's stored JSON so that extra keys are kept, then
                        // overwrites the modelled keys with current values. navbar is written as
                        // the stored string, not as a nested object.
                        pageJsonObject = JSONObject.parseObject(pageConfig);
                    }

                    pageJsonObject.put("url", qapAppPage.getValue());
                    pageJsonObject.put("landscape", qapAppPage.isLandscape());
                    pageJsonObject.put("navbar", qapAppPage.getTitlebar());
                    pageJsonObject.put("default", qapAppPage.isDefault());
                    pageJsonObject.put("capability", qapAppPage.getCapabilityStr());
                    pageJsonObject.put("launchMode", qapAppPage.getLaunchMode());

                    pagesJSONArray.add(pageJsonObject);
                }
            }
            qapJsonObject.put("pages", pagesJSONArray);

            JSONArray iconfontsJSONArray = new JSONArray();
            Map<String, String> iconfontsMap = qapJson.getIconfontsMap();
            if (iconfontsMap != null) {
                Iterator<Entry<String, String>> iconfontsIt = iconfontsMap.entrySet().iterator();
                while (iconfontsIt.hasNext()) {
                    JSONObject iconfontJSON = new JSONObject();
                    Entry<String, String> iconfont = iconfontsIt.next();
                    iconfontJSON.put("url", iconfont.getKey());
                    iconfontJSON.put("localpath", iconfont.getValue());

                    iconfontsJSONArray.add(iconfontJSON);
                }
            }
            qapJsonObject.put("iconfonts", iconfontsJSONArray);

        }

        return qapJsonObject.toString();
    }

    /**
     * Returns the url of the first page whose default is true, falling back to the first page's
     * url; a missing url gives "". Any JSONException is logged and "" is returned. This covers a
     * missing pages array and an empty one, where index 0 fails.
     */
    public String getDefaultPage(String jsonString) {

        String defaultPage = "";
        try {
            org.json.JSONObject appInfo = new org.json.JSONObject(jsonString);
            org.json.JSONArray qapAppPages = appInfo.getJSONArray("pages");
            int pagesLen = qapAppPages.length();
            for (int i = 0; i < pagesLen; i++) {
                org.json.JSONObject qapAppPage = qapAppPages.getJSONObject(i);
                if (qapAppPage.optBoolean("default", false)) {
                    return qapAppPage.optString("url", "");
                }
            }
            defaultPage = qapAppPages.getJSONObject(0).optString("url", "");
        } catch (JSONException e) {
            QapLogUtils.error("QAPApp", "" + e.getMessage(), e);
        }

        return defaultPage;
    }

    /**
     * Returns null when the array is absent, otherwise a map from font URL to local path. Entries
     * without a url are skipped. A repeated url keeps the last entry: url u with paths p1 then p2
     * leaves u mapped to p2.
     */
    Map<String, String> parseIconfonts(JSONArray iconfontsJSONArray) {

        if (iconfontsJSONArray == null) {
            return null;
        }

        List<JSONObject> icons = new ArrayList<>();

        Map<String, String> mIconFonts = new HashMap<>();
        for (int i = 0; i < iconfontsJSONArray.size(); i++) {
            JSONObject iconfontJson = iconfontsJSONArray.getJSONObject(i);
            String fontUrl = iconfontJson.getString("url");
            String localpath = iconfontJson.getString("localpath");
            if (fontUrl == null || fontUrl.length() == 0) {
                continue;
            }
            mIconFonts.put(fontUrl, localpath);
        }

        return mIconFonts;
    }

    /**
     * Matches launchMode without regard to case. Null, empty or any casing of standard becomes
     * "standard", and any casing of singleTask becomes "singleTask". Anything else throws
     * QAPJsonException(4). default and capability are set only when true or non-empty.
     */
    private void parsePageAttributes(QAPAppPage qapAppPage, JSONObject objectQAPJson)
            throws QAPJsonException {

        String launchMode = objectQAPJson.getString("launchMode");
        boolean isDefault = objectQAPJson.getBooleanValue("default");
        String capability = objectQAPJson.getString("capability");

        if (TextUtils.isEmpty(launchMode) || launchMode.equalsIgnoreCase(DEFAULT_LAUNCH_MODE)) {
            qapAppPage.setLaunchMode(DEFAULT_LAUNCH_MODE);
        } else if ("singleTask".equalsIgnoreCase(launchMode)) {
            qapAppPage.setLaunchMode("singleTask");
        } else {
            throw new QAPJsonException(4);
        }

        if (isDefault) {
            qapAppPage.setDefault(true);
        }
        if (!TextUtils.isEmpty(capability)) {
            qapAppPage.setCapabilityStr(capability);
        }

    }

    private List<Capability> parseCapability(String capStr, QAPAppPage page) {

        if (TextUtils.isEmpty(capStr)) {
            return null;
        }

        // String.split drops trailing empties and the loop skips inner ones, so "a, b,,c," yields
        // capabilities a, b and c after trimming. Each capability carries this parser's ids and
        // the page's url.
        String[] captilityArray = capStr.split(",");

        List<Capability> capabilities = null;
        if (captilityArray.length > 0) {

            capabilities = new ArrayList<>();
            for (String capabilityName : captilityArray) {
                if (TextUtils.isEmpty(capabilityName)) {
                    continue;
                }

                capabilityName = capabilityName.trim();
                QapLogUtils.debug(page.getAppId(), "QAPAppPage Capability: " + capabilityName);

                Capability capability = new Capability(mSpaceId, mPluginId, capabilityName);
                capability.setPageValue(page.getValue());
                capabilities.add(capability);
            }
        }

        return capabilities;
    }

    /**
     * Expects qap.json directly inside workDir and throws QAPJsonException(-1) when it is absent.
     * The parser gets empty space and plugin ids, so pages and capabilities carry "" for both.
     */
    public static QAPJson fromLocalFile(Context context, File workDir)
            throws QAPJsonException, JSONException {
        File qapJsonFile = new File(workDir, "qap.json");

        if (!qapJsonFile.exists()) {

            throw new QAPJsonException(-1,
                    "qap.json not exist! path=" + workDir);
        }

        return new QAPJsonParser(context, "", "").parse(qapJsonFile);
    }

}
