/*
 * Mutable bundle of page settings handed to AppInstance.createRenderer and createPage; subclasses
 * supply the page template through getTemplate. By default a page loads from file, is not hidden,
 * is not a reload and is not preloaded.
 */
package com.taobao.windmill.rt.runtime;

import com.taobao.windmill.bridge.PerfLog;
import com.taobao.windmill.rt.util.Size;

import java.util.Map;

public abstract class PageParams {

    public enum EngineType {
        WEEX, WEB
    }

    public enum LoadMode{
        LOAD_FROM_FILE, LOAD_ONLINE
    }

    public String pageId;
    public EngineType engineType;
    //  引擎加载类型
    public LoadMode loadMode = LoadMode.LOAD_FROM_FILE;
    public String appName;
    public String pageUrl;
    public String bundleUrl;
    // render config
    public Size renderConfig;
    public boolean isHidden = false;

    public Map<String, Object> options;

    public String pagePath;

    public boolean isReload = false;

    public PerfLog mPerfLog;
    public boolean needPreload = false;

    public abstract String getTemplate();

    public String pageName;
}
