/*
 * Hosts a page in a web view and connects it to the app runtime. createRenderContainer builds the
 * view, from the optional host factory or a default WMLUCWebView, unless remote config reports the
 * UC core missing. render then publishes a `__sfc__` config object to the page and starts loading.
 * That config is a JavaScript interface on the system-core path and an early-injected script on
 * the UC path. The webView field is shared by every method: setters and message forwarding skip it
 * while it is null, and render reports an error instead. onBindToAppInstance creates the bridge
 * dispatcher used by invokeBridge, and destroy commits page performance and releases both the view
 * and the dispatcher.
 */
package com.taobao.windmill.rt.web.render;

import android.content.Context;
import android.support.annotation.RestrictTo;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.view.View;

import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.analyzer.Analyzer;
import com.taobao.windmill.analyzer.LogLevel2;
import com.taobao.windmill.rt.app.BaseRenderer;
import com.taobao.windmill.rt.module.AppBridgeInvokerManager;
import com.taobao.windmill.rt.render.AppRenderer;
import com.taobao.windmill.rt.runtime.AppInstance;
import com.taobao.windmill.rt.runtime.PageParams;
import com.taobao.windmill.rt.util.PerformanceAnalysis;
import com.taobao.windmill.rt.util.ScreenUtils;
import com.taobao.windmill.rt.web.app.WVAppInstance;
import com.taobao.windmill.rt.web.module.invoke.WebInvokeDispatcher;
import com.taobao.windmill.service.IWMLRemoteConfigService;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link AppRenderer} backed by a {@link WMLWebView}
 */
public class WebAppRenderer extends BaseRenderer {
	private static final String TAG = "WVAppRenderer";
	private WMLWebView webView;
	private AppBridgeInvokerManager bridgeInvokerManager;
	private WebRendererHostFactory rendererHostFactory;
	private PerformanceAnalysis performanceAnalysis;
	/**
	 * Only stored by setActive and returned by isActive; nothing else in this class reads it.
	 */
	private boolean mIsActive = false;

	public WebAppRenderer(Context context, PageParams pageObject) {
		super(context, pageObject);
		// Page ids come from the shared counter in the base class, so a counter value of 3 yields
		// "web_page_3" and the next renderer gets "web_page_4".
		mPageId = "web_page_" + mPageIdGenerator.getAndIncrement();
	}

	@Override
	public void setInstanceId(String instanceId) {
		super.setInstanceId(instanceId);
		// Like the other setters, this is skipped when createRenderContainer has not built the view.
		if (webView != null) {
			webView.setAppId(instanceId);
		}
	}

	/**
	 * Takes effect only if set before createRenderContainer runs; otherwise a plain WMLUCWebView
	 * is built.
	 */
	public void setRendererHostFactory(WebRendererHostFactory rendererHostFactory) {
		this.rendererHostFactory = rendererHostFactory;
	}

	@Override
	protected void createRenderContainer() {
		super.createRenderContainer();

		// Returning here leaves webView unchanged, so on a first call it stays null and render
		// later reports the page as unavailable.
		if(isUcCoreMissing() == true) {
			// uccore为空，直接不显示了，返回
			return;
		}
		// An existing view is destroyed before a new one replaces it, so repeated calls keep at
		// most one live view.
		if(webView != null){
			webView.destroyWebView();
			webView = null;
		}
		if (rendererHostFactory != null) {
			webView = rendererHostFactory.createWebRendererHost(mContext);
		} else {
			webView = new WMLUCWebView(mContext);
		}
	}

	@Override
	public void setContext(Context context) {
		super.setContext(context);
		if (webView != null) {
			webView.setOuterCtx(context);
		}
	}

	@Override
	public void onBindToAppInstance(AppInstance instance) {
		super.onBindToAppInstance(instance);
		// The bound instance must be a WVAppInstance, or this cast throws ClassCastException;
		// before binding, invokeBridge returns null.
		bridgeInvokerManager = new WebInvokeDispatcher((WVAppInstance) instance, mPageId);
	}

	@Override
	public void render(final RenderListener listener) {
		super.render(listener);
		// Without a view nothing is rendered and the caller gets onUCError with user-facing title
		// and message strings.
		if (webView == null) {
			listener
					.onUCError(mPageId, "暂时无法访问", "当前页面暂时无法访问，请稍后再试");
			return;
		}
		Analyzer.AnalyzerLogger.logEvent(mAppId, "worker", "RENDER_START", LogLevel2.NORMAL, "Prepare invoke webview render");

		// core type 2 is the system WebView core; a host view that is not a UC view has no UC core
		boolean isDowngrade = !(webView instanceof WVUCWebView) || ((WVUCWebView) webView).getCurrentViewCoreType() == 2;
		// In this branch the config goes in as a JSON string held by a JavaScript interface, and
		// render is given the stored mRenderListener rather than the listener argument.
		if (isDowngrade == true) {
			Analyzer.AnalyzerLogger.logEvent(mAppId, "worker", "RENDER_START", LogLevel2.ERROR, "Use system core");
			//使用系统容器 降级标记isDowngrade
			JSONObject config = new JSONObject();
			JSONObject options;
			// A JSONException is swallowed, leaving config with only the keys put before the
			// failure.
			try {
				config.put("isDowngrade", isDowngrade);
				config.put("fileSchemaPrefix", "https://windmill");
				options = new JSONObject();
				config.put("options", options);
				options.put("container", "windmill");
				options.put("clientId", mPageId);
				options.put("pageName", mPageObject.pageName);
				options.put("lazyload", mPageObject.isReload);
			} catch (JSONException e) {
			}

			String params = config.toString();
			// The interface is registered on whichever of the two view types webView is; if it is
			// neither, render still runs with no `__sfc__` object.
			if (webView instanceof WVUCWebView) {
				((WVUCWebView) webView).addJavascriptInterface(new JsonHolder(params), "__sfc__");
			} else if (webView instanceof android.webkit.WebView) {
				((android.webkit.WebView) webView).addJavascriptInterface(new JsonHolder(params), "__sfc__");
			}
			webView.render(mPageId, mPageObject, mRenderListener);
		} else {
			// Reached only when webView is a WVUCWebView, so the cast below holds; isDowngrade is
			// false here and is written as the string 'false'. String values pass through
			// toJsString, so page id web_page_3 becomes clientId: "web_page_3".
			String params = "javascript:window.__sfc__ = {options: {" +
					"container: \"windmill\"," +
					"clientId: " + toJsString(mPageId) + "," +
					"pageName: " + toJsString(mPageObject.pageName) + "," +
					"lazyload: " + mPageObject.isReload + "" +
					"}," +
					"isDowngrade: '" + isDowngrade + "'," +
					"fileSchemaPrefix: \"https://windmill\"" +
					"}";
			((WVUCWebView) webView).injectJsEarly(params);
			//调用webview具体实现
			webView.render(mPageId, mPageObject, listener);
		}
		Analyzer.AnalyzerLogger.logEvent(mAppId, "worker", "RENDER_START", LogLevel2.NORMAL, "Finish invoke webview render");

	}


	@Override
	public void renderReady() {
		super.renderReady();
		int screenWidth = ScreenUtils.getScreenWidth(mContext);
		JSONObject params = new JSONObject();
		try {
			params.put("width", screenWidth);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		webView.fireEvent("documentWidth", params.toString());
	}

	@Override
	public void setRenderListener(RenderListener listener) {
		super.setRenderListener(listener);
		if (webView != null) {
			webView.setRenderListener(listener);
		}
	}


	private static String toJsString(String value) {
		return JSONObject.quote(String.valueOf(value))
				.replace("%", "\\u0025")
				.replace("\u2028", "\\u2028")
				.replace("\u2029", "\\u2029");
	}

	/**
	 * Returns true only when the service exists, the group map is non-empty and the value is
	 * exactly "true"; "TRUE", a missing key or a missing service all yield false.
	 */
	private static boolean isUcCoreMissing() {
		//获取远程配置 group = group_windmill_common && key = ucCoreMissing
		//如果有返回 config->value == "true" 返回true
		IWMLRemoteConfigService configService = WMLServiceManager.getService(IWMLRemoteConfigService.class);
		if(configService != null) {
			Map<String, String> configs = configService.getConfigsByGroup("group_windmill_common");
			if(configs != null && configs.isEmpty() == false) {
				String isUcCoreMissing = configs.get("ucCoreMissing");	
				if(isUcCoreMissing != null && "true".equals(isUcCoreMissing) == true) {
					return true;
				}
			}			
		}

		return false;
	}

	@RestrictTo(RestrictTo.Scope.LIBRARY)
	@Override
	public void registerPagePerformance(PerformanceAnalysis pageAnalysis) {
		// Kept only so destroy can commit page performance.
		this.performanceAnalysis = pageAnalysis;
	}

	@Override
	public void onMessage(Object msg) {
		// Messages sent before the view exists, or after destroy, are dropped.
		if (webView != null) {
			webView.sendMessageToRenderer(msg);
		}
	}

	@Override
	public void destroy() {
		// Expects mPageObject.mPerfLog to be non-null. The order is: record the close stage,
		// commit performance, then release the view and the dispatcher.
		mPageObject.mPerfLog.recordStage("pageClosed");
		if (performanceAnalysis != null) {
			performanceAnalysis.commitPagePerformance(mPageObject, "SUCCESS", mPageId, "");
		}

		if (webView != null) {
			webView.destroyWebView();
			webView = null;
		}

		if (bridgeInvokerManager != null) {
			bridgeInvokerManager.onDestroy();
		}
	}

	@Override
	public void setActive(boolean active) {
		mIsActive = active;
	}

	@Override
	public boolean isActive() {
		return mIsActive;
	}

	@Override
	public String getPageId() {
		return mPageId;
	}

	@Override
	public Object invokeBridge(String module, String args) {
		if (bridgeInvokerManager != null) {
			return bridgeInvokerManager.invokeBridge(module, args);
		}
		return null;
	}

	public WMLWebView getWebView() {
		return webView;
	}

	@Override
	public View getRootView() {
		// Null until a view exists, including when the UC core is reported missing.
		return webView != null ? webView._getRootView() : null;
	}

	@Override
	public AppBridgeInvokerManager getInvokeManager() {
		return bridgeInvokerManager;
	}

	public boolean goBack() {
		// Returns true only when the web view had history to go back to, so the caller can handle
		// the back press otherwise.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return false;
	}
}
