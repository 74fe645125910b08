/*
 * Turns a page intent into a QAPAppPageRecord and places it on a stack. getStartPageRecord finds
 * the plug-in by app id, then by app key, then falls back to the inner app. It then matches the
 * page in the plug-in's qap.json through findPage and links the record to its caller. openPage
 * builds an intent that inherits the caller's plug-in and resolves its url against the caller's
 * page through resolveUrl. It pushes the record onto the stack given to setCurrentStack, or hands
 * it to StackController when no stack is set.
 */
package com.taobao.qianniu.qap.stack;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.qianniu.qap.QAPSdk;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.qianniu.qap.plugin.QAPAppManager;
import com.taobao.qianniu.qap.plugin.QAPAppPageIntent;
import com.taobao.qianniu.qap.plugin.packages.QAPAppPage;
import com.taobao.qianniu.qap.plugin.packages.QAPJson;
import com.taobao.qianniu.qap.plugin.packages.QAPJsonParser;
import com.taobao.qianniu.qap.utils.QapLogUtils;

import java.util.UUID;

/**
 * Builds page records for page intents (plug-in + page of its qap.json, or a plain web page) and
 * opens pages on the current page stack.
 */
public class QAPStackManager {
    private static final String TAG = "QAPStackManager";
    /**
     * Created eagerly when the class loads, so getInstance never returns null, and one current
     * stack is shared by the whole process.
     */
    private static final QAPStackManager INSTANCE = new QAPStackManager();
    private QAPAppPageStack currentStack;

    public static QAPStackManager getInstance() {
        return INSTANCE;
    }

    public void setCurrentStack(QAPAppPageStack stack) {
        currentStack = stack;
    }

    public QAPAppPageStack getCurrentStack() {
        return currentStack;
    }

    /**
     * The record for opening the intent's page: its plug-in from the registry (or the inner app),
     * and the matching page of the plug-in's qap.json (or the default page when the intent names
     * none); a page the qap.json lacks is opened as given. Null when no plug-in is found.
     */
    public QAPAppPageRecord getStartPageRecord(QAPAppPageRecord caller, QAPAppPageIntent intent) {
        if (intent == null) {
            return null;
        }
        QAPApp app = null;
        if (!TextUtils.isEmpty(intent.getAppId())) {
            app = QAPAppManager.getInstance().queryPlugin(intent.getSpaceId(), intent.getAppId());
        }
        if (app == null && !TextUtils.isEmpty(intent.getAppKey())) {
            app = QAPAppManager.getInstance().queryPluginByAppKey(intent.getSpaceId(), intent.getAppKey());
        }
        // The inner app is a fallback only for an intent that has no app id or has INNER_APP_KEY
        // as its id; a real id that matches no plug-in ends in null.
        if (app == null && (TextUtils.isEmpty(intent.getAppId()) || QAPSdk.INNER_APP_KEY.equals(intent.getAppId()))) {
            app = QAPSdk.getInstance().createInnerApp();
        }
        if (app == null) {
            QapLogUtils.warn(TAG, "no plugin for " + intent.getAppId());
            return null;
        }
        QAPAppPage page = findPage(app, intent.getPageValue());
        if (page == null) {
            page = new QAPAppPage();
            page.setSpaceId(app.getSpaceId());
            page.setAppId(app.getId());
            page.setValue(intent.getPageValue());
        } else if (!TextUtils.isEmpty(intent.getPageValue())) {
            page.setValue(intent.getPageValue());
        }
        QAPAppPageRecord record = new QAPAppPageRecord();
        record.setQAPApp(app);
        record.setQAPAppPage(page);
        record.setQAPAppPageIntent(intent);
        record.setToken(UUID.randomUUID().toString());
        record.setName(page.getNakedValue() == null ? null : page.getNakedValue().split("\\?")[0]);
        if (caller != null) {
            record.setCallerPageToken(caller.getToken());
            if (caller.getQAPApp() != null) {
                record.setCallerAppKey(caller.getQAPApp().getAppKey());
            }
        }
        return record;
    }

    private QAPAppPage findPage(QAPApp app, String pageValue) {
        if (TextUtils.isEmpty(app.getQAPJson())) {
            return null;
        }
        try {
            QAPJson qapJson = new QAPJsonParser(QAPSdk.getApplication(), app.getSpaceId(), app.getId()).parse(app.getQAPJson());
            if (qapJson.getQAPAppPages() == null) {
                return null;
            }
            String path = null;
            if (!TextUtils.isEmpty(pageValue)) {
                Uri uri = Uri.parse(pageValue);
                path = uri.getScheme() + "://" + (uri.getAuthority() == null ? "" : uri.getAuthority()) + uri.getPath();
            }
            for (QAPAppPage page : qapJson.getQAPAppPages()) {
                // With no page value, the first page marked default wins; otherwise the first page
                // whose naked value equals the path, ignoring case, wins.
                if (path == null ? page.isDefault() : path.equalsIgnoreCase(page.getNakedValue())) {
                    return page;
                }
            }
        } catch (Exception e) {
            QapLogUtils.error(TAG, "findPage", e);
        }
        return null;
    }

    /** Opens a page of the caller's plug-in on the current stack (or in a new page activity). */
    public QAPAppPageRecord openPage(QAPAppPageRecord caller, String url, String params, int requestCode) {
        QAPAppPageIntent intent = new QAPAppPageIntent(4);
        // Copies the caller's space, app id and app key so that the new page resolves inside the
        // same plug-in.
        if (caller != null && caller.getQAPAppPageIntent() != null) {
            intent.setSpaceId(caller.getQAPAppPageIntent().getSpaceId());
            intent.setAppId(caller.getQAPAppPageIntent().getAppId());
            intent.setAppKey(caller.getQAPAppPageIntent().getAppKey());
        }
        intent.setPageValue(caller == null ? url : resolveUrl(caller.getQAPAppPage().getValue(), url));
        if (!TextUtils.isEmpty(params)) {
            intent.setPageParams(JSON.parseObject(params));
        }
        QAPAppPageRecord record = getStartPageRecord(caller, intent);
        if (record == null) {
            return null;
        }
        record.setCallerRequestId(requestCode);
        // When a stack is set, the record joins it; otherwise the record goes to
        // StackController.start with the application context and a null second argument.
        if (currentStack != null) {
            currentStack.push(record);
        } else {
            StackController.start(QAPSdk.getApplication(), null, record);
        }
        return record;
    }

    /** Resolves a relative url against the page value it was found in. */
    public String resolveUrl(String base, String url) {
        // Returns the url unchanged when either string is empty, or when "://" appears after the
        // first character, which means the url is already absolute.
        if (TextUtils.isEmpty(base) || TextUtils.isEmpty(url) || url.indexOf("://") > 0) {
            return url;
        }
        Uri baseUri = Uri.parse(base);
        String basePath = baseUri.getPath() == null ? "/" : baseUri.getPath();
        String path;
        if (url.startsWith("/")) {
            path = url;
        } else {
            path = basePath.substring(0, basePath.lastIndexOf('/') + 1) + url;
        }
        return baseUri.getScheme() + "://" + (baseUri.getAuthority() == null ? "" : baseUri.getAuthority()) + path;
    }
}
