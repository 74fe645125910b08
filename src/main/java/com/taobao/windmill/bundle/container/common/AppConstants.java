/*
 * Holds the container's shared constants. These are bare file names expected in an app package,
 * keys for page models and tab data, keys whose value is spelled like the constant's own name,
 * hyphenated wml- keys, reporting group names and three int values. There is no state or logic.
 * Every member is a static final literal, so each is a compile-time constant copied into the
 * classes that read it, and a changed value only reaches code rebuilt against this class.
 */
package com.taobao.windmill.bundle.container.common;

public class AppConstants {
  /**
   * The wml_ prefix means a comparison against this value does not match a bare success string.
   */
  public static final String SUCCESS = "wml_success";
  /**
   * This is one of only three int members, with requestCode and defaultLimit; every other member
   * is a String.
   */
  public static final int maxRetryCount = 8;
  /**
   * These four are bare file names with no directory part, so they only resolve against some base
   * directory. ErrorUtils has APP_CONFIG_NOT_FOUND and APP_INFO_NOT_FOUND for when the two .json
   * names are missing from an unzipped package.
   */
  public static final String appConfigFileName = "app.config.json";
  public static final String appJsFileName = "app.js";
  public static final String shareJsFileName = "share.js";
  public static final String appInfoFileName = "app.info.json";

  //预编译相关的key
  public static final String keyPreBuild = "key_pre_build";

  //页面数据模型的key
  public static final String keyPageModel = "key_page_model";

  //页面TabBar model
  public static final String keyPageTabModel = "key_page_tab_model";

  //页面TabBar 启动页面index
  public static final String keyPageTabStartIndex = "key_page_tab_start_index";

  //页面window model
  public static final String keyPageWindowModel = "key_page_window_model";

  //页面TabBar query
  public static final String keyPageTabQuery = "key_page_tab_query";

  //quick update path
  public static final String quickUpdatePath = "quick_update_path";

  /**
   * This key and most below it are camelCase and store a value spelled exactly like the constant's
   * name, unlike the snake_case key_ values above. A text search for the constant name therefore
   * also finds the raw key.
   */
  public static final String aboutUrlForWeb = "aboutUrlForWeb";
  /** 是否跳过线上线下包区分 **/
  public static final String skipOnlinePlusMode = "skipOnlinePlusMode";
  /** openAppKey业务支持 **/
  public static final String openAppKeySupport = "openAppKeySupport";
  /** 本地包缓存 **/
  public static final String openLocalPackageCache = "openLocalPackageCache";
  /** 关闭zcache 能力 **/
  public static final String closeZCache = "closeZCache";

  public static final String closePrefetchPackage = "closePrefetchPackage";

  public static final String zcacheTimeOut = "zcacheTimeOut";

  public static final String enableShareFavor = "enableShareFavor";

  public static final String favorGuideShowTimes = "favorGuideShowTimes";

  public static final String favorShowExtraTimes = "favorShowExtraTimes";

  public static final String pubShareWeexUrl = "pubShareWeexUrl";

  public static final String closeFollowSuccessNormalGuide4HugeCycle = "closeFollowSuccessNormalGuide4HugeCycle";

  public static final String openShareNewDomain = "openShareNewDomain";

  public static final String openMtopDowngrade = "openMtopDowngrade";

  public static final String closeAuth = "closeAuth";

  public static final String closeCustomEncode = "closeCustomEncode";

  public static final String updateBtnUrl = "updateBtnUrl";

  public static final String disablePubWeexShare = "disablePubWeexShare";

  public static final String enablePubBonusV1 = "enablePubBonusV1";

  public static final String openKeepAppAlive = "openKeepAppAlive";

  public static final String firstFavorAnimResUrl = "firstFavorAnimResUrl";

  public static final String openMultiProcess = "openMultiProcess";

  /**
   * This breaks the name-equals-value pattern: the value is _delete_list, snake_case with a
   * leading underscore, so searching for the constant name will not find the raw key.
   */
  public static final String deleteListKey = "_delete_list";

  public static final String bonusGuideTimes = "bonusGuideTimes";

  public static final String enableShowBonusTaskDirectly = "enableShowBonusTaskDirectly";

  public static final String renderUrl = "renderUrl";

  /**
   * These are worker and renderer file names; the three worker variants differ from
   * windmill.worker.js only by the segment inserted before .js.
   */
  public static final String windmillWorkerJs = "windmill.worker.js";
  public static final String windmillWorkerRaxJs = "windmill.worker.rax.js";
  public static final String windmillWorkerVueJs = "windmill.worker.vue.js";
  public static final String windmillWorkerWebviewJs = "windmill.worker.webview.js";
  public static final String windmillModuleApiJs = "windmill.module.api.js";
  public static final String windmillRendererWebviewHtml = "windmill.renderer.webview.html";
  public static final String windmillRendererWebviewApiJs = "windmill.renderer.webview-api.js";
  /**
   * The value wml-id-pre begins with wml-id, so any prefix match on wml-id also matches it.
   */
  public static final String wmlId = "wml-id";
  public static final String wmlIdPre = "wml-id-pre";
  public static final String wmlTemplateId = "wml-template-id";
  public static final String wmlUrl = "wml-url";
  /**
   * This is not the same key as wmlVersion further down, whose value is WMLVersion; the two differ
   * in spelling and case and cannot be swapped.
   */
  public static final String wmlVersionKey = "wml-version";
  public static final String wmlType = "wml-type";
  /**
   * The value ends in capital URL while the constant name ends in Url; String keys compare
   * case-sensitively, so bundleUrl would not match.
   */
  public static final String bundleUrlKey = "bundleURL";
  public static final String pageNameKey = "pageName";
  //zcache key
  public static final String zCacheIdKey = "ZCacheId";
  //数据上报组
  public static final String groupWindmillImportant = "group_windmill_important";
  public static final String groupWindmillCommon = "group_windmill_common";
  public static final String groupWindmillDowngrade = "group_windmill_downgrade";
  public static final String groupWindmillSpConfig = "group_windmill_sp_config";
  public static final String groupWindmillPerformance = "group_windmill_performance";

  public static final String miniappContainerConfigKey = "miniapp_container_config";
  public static final String appCodeNavConfigKey = "appCodeNavConfig";
  public static final String appCodeModifyConfigKey = "appCodeModifyConfig";
  public static final String moreUrl = "moreUrl";
  public static final String aboutUrl = "aboutUrl";
  /**
   * The value starts with capitals, unlike the rest of this block; see wmlVersionKey for the
   * separate wml-version key.
   */
  public static final String wmlVersion = "WMLVersion";
  public static final String appVersion = "appVersion";
  public static final String appName = "appName";
  public static final String weexVersion = "weexVersion";
  public static final String appGroup = "appGroup";
  public static final String appKey = "appKey";
  public static final String ttid = "ttid";

  public static final String weexPageEmpty = "weexPageEmpty";
  public static final String windVanePageEmpty = "windVanePageEmpty";
  public static final String windmillLaunch = "windmillLaunch";
  public static final String windmillPage = "windmillPage";

  public static final String favorAnimationUrl = "favorAnimationUrl";

  //request code  12131
  public final static int requestCode=12131;
  //消息通知requestkey
  public final static String wmlNavRequestKey = "wmlNavRequestKey";

  /**
   * The value drops the Key suffix of the constant name, and it is a different key from
   * bonusGuideTimes.
   */
  public final static String wmlBonusGuideShowTimesKey = "wmlBonusGuideShowTimes";

  public final static  int defaultLimit = 20;

  /**
   * This is a separate key from keyPreBuild, whose value is key_pre_build.
   */
  public final static String closePreBuilder = "closePreBuilder";

  public final static  String secondRenderDelay = "secondRenderDelay";

  public final static String windmillWeexAppId = "windmill_weex_appId";

  public final static String windmillWebviewAppId = "windmill_webview_appId";

  public final static  String useNewJscInMainProcessRate = "useNewJscInMainProcessRate";
  // 默认渲染流量比例设置
  public final static  String defaultRenderUrlWeight = "defaultRenderUrlWeight";
  // 关闭渲染域名预测
  public final static String closeRenderUrlPredict = "closeRenderUrlPredict";

  public final static String enablePullRefreshJs = "enablePullRefreshJs";
  // 公域支持区域拉取的appIds
  public final static String enablePubAreaOptimizeAppIds = "enablePubAreaOptimizeAppIds";
  // 公域支持区域拉取的appId+pageName
  public final static String singlePagePubAreaQueryPrefix = "singlePagePubAreaQuery_";
  // 通过zcache开启公域优化
  public final static String enablePubOptByZCache = "enablePubOptByZCache";
  // 通过网关方式开启公域优化
  public final static String enablePubOptByUrl = "enablePubOptByUrl";
  // 直接通过开关打开公域优化
  public final static String enablePubOpt = "enablePubOpt";
  // 关闭性能数据上报
  public final static String disablePerformanceLog = "disablePerformanceLog";
  // 开启weex预渲染
  public final static String enableWeexPreRender = "enableWeexPreRender";
  public final static String downgradeTriver = "downgradeTriver";
  public final static String windmillName = "Windmill";
  // 是否是通过分享点击的
  public final static String keyPageFromShare = "keyPageFromShare";
  // 公域收藏次数
  public final static String pubAreaFavorTimes = "pubArea_favor_times";
  // 公域收藏取消次数
  public final static String pubAreaFavorCancel = "pubArea_favor_cancel";
  // 公域进入次数
  public final static String pubAreaEnterTimes = "pubArea_enter_times";
  // 分享信息
  public final static String shareInfoKey = "share_info";
  /**
   * The value extends share_info with _time, so a prefix match on shareInfoKey's value also
   * catches this key.
   */
  public final static String shareInfoTimeKey = "share_info_time";
  // push入口打开的wml
  public final static String wmlPushIn = "_wml_push_in";
  public final static String wmlPushUrl = "_wml_push_url";
  /**
   * This is the only full address here. It ends with a slash, so appending a relative path that
   * starts with one would double it.
   */
  public final static String windmillBaseUrl = "http://h5.m.taobao.com/app/windmill/";
}
