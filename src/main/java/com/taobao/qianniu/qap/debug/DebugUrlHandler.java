/*
 * Decides whether a URL should start one of the debugging or development flows and, when asked,
 * builds the matching QAPURIProcessor. canHandle and createProcessor both call resolve and differ
 * only in whether a processor is built. resolve rebuilds the URL without its "jdyscene" parameter
 * and decodes it. It then runs an ordered chain of prefix and query-parameter checks, and the
 * first branch that matches decides both the answer and the processor type.
 */
package com.taobao.qianniu.qap.debug;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.taobao.weex.WXEnvironment;

import java.util.Set;

public class DebugUrlHandler {
    public boolean canHandle(String source, Activity activity, String url) {
        Object[] ret = resolve(source, activity, url, false);
        return ret != null && ret.length == 2 ? (Boolean) ret[0] : false;
    }

    public QAPURIProcessor createProcessor(String source, Activity activity, String url) {
        Object[] ret = resolve(source, activity, url, true);
        return ret != null && ret.length == 2 ? (QAPURIProcessor) ret[1] : null;
    }

    /**
     * @param create 创建processor
     * @return [0]:是否可处理, [1]:对应的QAPURIProcessor
     */
    @Nullable
    private Object[] resolve(String source, Activity activity, String url, boolean create) {
        int index = url.indexOf("?");
        Uri origin = Uri.parse(url);
        String path = index > 0 ? url.substring(0, index) : url;
        Uri parsed = Uri.parse(path);
        Set<String> queryParameterNames = origin.getQueryParameterNames();

        // append valid parameters
        for (String key : queryParameterNames) {
            // filter scene parameter
            if (TextUtils.equals("jdyscene", key)) {
                continue;
            }
            // Each distinct name is appended once with its first value, so a repeated key keeps
            // only its first occurrence in the rebuilt URL.
            parsed = parsed.buildUpon().appendQueryParameter(key, origin.getQueryParameter(key)).build();
        }

        // Decoding undoes the encoding that appendQueryParameter added, so the prefix checks below
        // compare against plain text.
        String shouldBeLegalUrl = Uri.decode(parsed.toString());
        boolean canProcess = false;
        QAPURIProcessor processor = null;

        // The checks run top to bottom and stop at the first match. A URL carrying both "_wx_tpl"
        // and "_is_qap_" therefore gets an OpenPageProcessor, not a StartProcessor.
        if (shouldBeLegalUrl.startsWith("qap://debug?debugInfo=")) {
            canProcess = true;
            if (create) {
                processor = new PcConnectProcessor(source, activity, shouldBeLegalUrl);
            }
        } else if (shouldBeLegalUrl.startsWith("qap://ide")) {
            canProcess = true;
            if (create) {
                // Unlike the branch above, this processor gets the raw url, jdyscene included, not
                // the filtered and decoded one.
                processor = new IdeLoginProcessor(source, activity, url);
            }
        } else if (origin.getBooleanQueryParameter("_qap_package", false)) {
            canProcess = true;
            if (create) {
                processor = new DebugStartProcessor(source, activity, origin.getScheme() + "://" + origin.getAuthority() + "/qap.json").setDownloadUrl(shouldBeLegalUrl);
            }
        } else if (queryParameterNames.contains("_wx_tpl") || queryParameterNames.contains("wh_weex") || origin.getPath().endsWith(".wx")) {
            //WEEX
            canProcess = true;
            if (create) {
                processor = new OpenPageProcessor(source, activity, url);
            }
        } else if (queryParameterNames.contains("_is_qap_")) {
            canProcess = true;
            if (create) {
                processor = new StartProcessor(source, activity, url);
            }
        } else if (queryParameterNames.contains("_wx_devtool")) {
            // weex devtool
            canProcess = true;
            if (create) {
                processor = new RemoteDebugProcessor(source, origin.getQueryParameter("_wx_devtool"),
                        origin.getQueryParameter("pluginId"));
            }
        } else if (WXEnvironment.isApkDebugable() && url.contains(".htm")) {
            canProcess = true;
            if (create) {
                processor = new StartProcessor(source, activity, url);
            }
        }

        return new Object[]{canProcess, processor};
    }
}
