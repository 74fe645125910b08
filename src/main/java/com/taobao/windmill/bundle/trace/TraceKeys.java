package com.taobao.windmill.bundle.trace;

/**
 * Trace key strings. Lowercase values name processes and log kinds; uppercase values mark single
 * timed steps. Every value here is distinct, and Java string equality is case-sensitive, so
 * "render" and "CREATE_RENDER" never collide.
 */
public class TraceKeys {
    //Application launch process
    public static final String LAUNCH ="launch";

    //Provide express trigger time for application launch process
    public static final String BEGIN ="begin";
    //Application update
    public static final String UPDATE ="update";
    //Visualization rendering
    public static final String RENDER ="render";

    //Application authorization request
    public static final String AUTHORIZE ="authorize";
    //api call within js
    public static final String API ="api";

    /**
     * Lowercase like the process keys above, and a separate value from RUNTIME_INIT below.
     */
    public static final String RUNTIME ="runtime";
    //mtop request
    public static final String MTOP ="mtop";
    //normal http request
    public static final String HTTP ="http";

    //error log
    public static final String ERROR ="error";
    //log a normal collection log eg:page loading time /render time
    public static final String NORMAL ="normal";

    //common tracking log
    public static final String COMMON = "COMMON";
    //performance record log
    public static final String PERFORMANCE = "PERFORMANCE";
    //用于标记一次Trace
    public static final String APP_CODE = "APP_CODE";

    // 用于标记一次 RootView 加载
    public static final String ROOT_VIEW = "ROOT_VIEW";

    // 用于标记运行时渲染线程初始化花费时间
    public static final String RUNTIME_INIT = "RUNTIME_INIT";

    // 用于标记 appInfo 请求耗费时间
    public static final String APPINFO_REQUEST = "APPINFO_REQUEST";

    // 用于标记 zCache 包加载耗费时间
    public static final String ZCACHE_PACKAGE = "ZCACHE_PACKAGE";

    public static final String CDN_PACKAGE = "CDN_PACKAGE";

    // 用于标记 appConfig 加载耗费时间
    public static final String APP_CONFIG = "APP_CONFIG";

    // 用于标记 zCache 中 appInfo 耗费时间
    public static final String ZCACHE_APPINFO = "ZCACHE_APPINFO";

    // 用于标记 安装 worker 耗费时间
    public static final String WORKER_INFO = "WORKDER_INFO";

    // 用于标记 安装插件 耗费时间
    public static final String PLUGIN_JS = "PLUGIN_JS";

    // 用于标记 安装 app-service.js 耗费时间
    public static final String APP_JS = "APP_JS";

    // 用于标记 获取pageInfo 耗费时间
    public static final String PAGE_INFO = "PAGE_INFO";

    // 用于标记 创建页面 耗费时间
    public static final String CREATE_PAGE = "CREATE_PAGE";

    // 用于标记 创建 render 耗费时间
    public static final String CREATE_RENDER= "CREATE_RENDER";

    public static final String RENDER_FINISH = "RENDER_FINISH";

    /**
     * From here down, each value equals its constant name except AUTHINFO_REQUEST, whose value is
     * spelled differently. Anything matching on the text must use the value, not the constant
     * name.
     */
    public static final String LICENSES_REQUEST = "LICENSES_REQUEST";

    public static final String API_AUTH = "API_AUTH";

    public static final String AUTHINFO_REQUEST ="AUTHINOF_REQUEST";

    public static final String TOKEN_REQUEST = "TOKEN_REQUEST";

    public static final String USER_AUTH = "USER_AUTH";

    public static final String COMMON_API = "COMMON_API";

    public static final String MTOP_REQUEST = "MTOP_REQUEST";

    public static final String JS_EXCEPTION = "JS_EXCEPTION";

    public static final String HTTP_REQUEST = "HTTP_REQUEST";

}
