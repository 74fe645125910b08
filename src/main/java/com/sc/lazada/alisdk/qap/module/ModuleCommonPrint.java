/*
 * Prints an HTML string passed through the bridge. print saves the bridge callback and, on KitKat
 * or later, posts printHtml to the main thread. printHtml loads the HTML into a new off-screen
 * WebView set up by configureWebView; when the page finishes, doPrint hands that WebView's print
 * adapter to PrintManager. Each outcome goes to the saved CallbackContext and/or the optional
 * PrintCallback as a BridgeResult carrying QAP_SUCCESS or QAP_FAILURE.
 */
package com.sc.lazada.alisdk.qap.module;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.support.annotation.RequiresApi;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.alisdk.qap.utils.BaseActivityDelegate;
import com.sc.lazada.common.ui.base.AbsBaseActivity;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.utils.QapLogUtils;

public class ModuleCommonPrint extends BaseActivityDelegate {

	private static final String TAG = "ModuleCommonPrint";
	/**
	 * Replaced on every print call and read later by the WebView client and doPrint, so if a
	 * second call arrives before the first page finishes, both report to the second caller.
	 */
	private CallbackContext callbackContext;
	private PrintCallback printCallback;

	public ModuleCommonPrint(Activity activity) {
		super(activity);
	}

	/**
	 * Bound to the main looper because the WebView must be created and driven on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public void setPrintCallback(PrintCallback printCallback) {
		this.printCallback = printCallback;
	}

	/**
	 * The HTML comes from the "data" key. Below KitKat the print API is unavailable, so failure is
	 * reported at once to both listeners.
	 */
	public void print(JSONObject param, CallbackContext callbackContext) {
		this.callbackContext = callbackContext;
		final String data = param.getString("data");
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					printHtml(data);
				}
			});
		} else {
			BridgeResult bridgeResult = new BridgeResult();
			bridgeResult.setErrorMsg("api not support");
			bridgeResult.setErrorCode("QAP_FAILURE");
			if(callbackContext!=null) {
				callbackContext.onResponse(bridgeResult);
			}

			if(printCallback!=null) {
				printCallback.onFail(bridgeResult);
			}
		}
	}

	/**
	 * Applies general browsing settings; printHtml then tightens file and content access for
	 * printing.
	 */
	public void configureWebView(WebView webView, Context context) {
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		// 设置Cache
		WebSettings webSettings = webView.getSettings();
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

		// 可以自动加载图片
		webSettings.setLoadsImagesAutomatically(true);
		try {
			webSettings.setJavaScriptEnabled(true);
		} catch (NullPointerException e) {
		}

		// not save password
		webSettings.setSavePassword(false);
		// priority render
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);
		webSettings.setUseWideViewPort(true);

		// set app cache
		webSettings.setAppCacheEnabled(true);
		webSettings.setDomStorageEnabled(true);// 开启 DOM storage API 功能
		String appCachePath = context.getDir("cache", Context.MODE_PRIVATE).getPath();
		webSettings.setAppCachePath(appCachePath);
		webSettings.setAppCacheMaxSize(8 * 1024 * 1024);

		// 可以访问文件
		webSettings.setAllowFileAccess(true);

		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

		// Open DataBase
		webSettings.setDatabaseEnabled(true);
		String databasePath = context.getDir("database", Context.MODE_PRIVATE).getPath();
		webSettings.setDatabasePath(databasePath);

		webSettings.setAllowContentAccess(true);

		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}

		webSettings.setTextZoom(100);

		webSettings.setGeolocationEnabled(true);
		webSettings.setGeolocationDatabasePath(databasePath);

		// Runs after the ALWAYS_ALLOW call above and replaces it, so compatibility mode is what
		// stays in effect on Lollipop and later.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		// Removes JavaScript interfaces that the system itself adds on API 11 to 16.
		if(Build.VERSION.SDK_INT > 10 && Build.VERSION.SDK_INT < 17){
			try {
				webView.removeJavascriptInterface("searchBoxJavaBridge_");
				webView.removeJavascriptInterface("accessibility");
				webView.removeJavascriptInterface("accessibilityTraversal");
			} catch (Throwable err) {
				err.printStackTrace();
			}
		}


		//开启cookie
		final CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
			cookieManager.setAcceptThirdPartyCookies(webView, true);
		}

		//增加触摸事件
		webView.setFocusable(true);
		webView.setFocusableInTouchMode(true);
		// Requests focus on touch down or up and returns false, so the WebView still handles the
		// event itself.
		webView.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				switch (motionEvent.getAction()) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_UP:
						if(!view.hasFocus()) {
							view.requestFocus();
						}
						break;
					default:

						break;
				}
				return false;
			}
		});


	}

	/**
	 * Builds a fresh WebView on each call. After configureWebView it turns off file and content
	 * access, overriding the true values set there, so the printed HTML cannot read local files.
	 */
	@UiThread
	private void printHtml(String data) {
		WebView webView = new WebView(activity);
		configureWebView(webView, activity);
		WebSettings printSettings = webView.getSettings();
		printSettings.setAllowFileAccess(false);
		printSettings.setAllowContentAccess(false);
		printSettings.setAllowFileAccessFromFileURLs(false);
		printSettings.setAllowUniversalAccessFromFileURLs(false);
		webView.setWebViewClient(new WebViewClient() {
			@RequiresApi(api = Build.VERSION_CODES.KITKAT)
			@Override
			public void onPageFinished(WebView view, String url) {
				QapLogUtils.logInfo(TAG,"page finished loading " + url);
				// Printing starts only once the page has loaded, so the adapter captures the
				// rendered content.
				doPrint(view);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
				BridgeResult bridgeResult = new BridgeResult();
				if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
					bridgeResult.setErrorMsg(error.getErrorCode()+": "+error.getDescription());
				} else {
					bridgeResult.setErrorMsg("api not support");
				}
				bridgeResult.setErrorCode("QAP_FAILURE");
				if(callbackContext!=null) {
					callbackContext.onResponse(bridgeResult);
				}

				if(printCallback!=null) {
					printCallback.onFail(bridgeResult);
				}
			}
		});
		webView.loadDataWithBaseURL(null, data, "text/HTML", "UTF-8", null);
	}

	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	private void doPrint(WebView webView) {
		PrintManager printManager = null;
		if(activity instanceof AbsBaseActivity) {
			printManager = (PrintManager) ((AbsBaseActivity) activity).getPrimaryBaseActivity().getSystemService(Context.PRINT_SERVICE);
		} else {
			printManager = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
		}
		PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter();
		// When the activity is finishing, only one listener is told: callbackContext if present,
		// otherwise printCallback. Other failure paths notify both.
		if(activity ==null ||activity.isFinishing()) {
			if (callbackContext != null) {
				BridgeResult bridgeResult = new BridgeResult();
				bridgeResult.setErrorMsg("activity is null or finishing");
				bridgeResult.setErrorCode("QAP_FAILURE");
				callbackContext.onResponse(bridgeResult);
			}else if(printCallback!=null) {
				BridgeResult bridgeResult = new BridgeResult();
				bridgeResult.setErrorMsg("activity is null or finishing");
				bridgeResult.setErrorCode("QAP_FAILURE");
				printCallback.onFail(bridgeResult);
			}
		} else try {
			// Queues a job named " Document" with default print attributes.
			PrintJob printJob = printManager.print(" Document", printAdapter,
					new PrintAttributes.Builder().build());
			if(printJob!=null) {
				BridgeResult bridgeResult = new BridgeResult();
				bridgeResult.setErrorCode("QAP_SUCCESS");
				if(callbackContext!=null) {
					// Success goes through onRequest rather than onResponse, and printCallback
					// hears of success only when no callbackContext is set.
					callbackContext.onRequest(bridgeResult);
				}
				else if(printCallback!=null) {
					printCallback.onSuccess(bridgeResult);
				}
			} else {
				BridgeResult bridgeResult = new BridgeResult();
				bridgeResult.setErrorMsg("print job is null");
				bridgeResult.setErrorCode("QAP_FAILURE");
				if(callbackContext!=null) {
					callbackContext.onResponse(bridgeResult);
				}

				if(printCallback!=null) {
					printCallback.onFail(bridgeResult);
				}
			}
		} catch (Exception e) {
			// The exception's text is appended to the message sent to both listeners.
			BridgeResult bridgeResult = new BridgeResult();
			bridgeResult.setErrorMsg("print job error" + e);
			bridgeResult.setErrorCode("QAP_FAILURE");
			if(callbackContext!=null) {
				callbackContext.onResponse(bridgeResult);
			}

			if(printCallback!=null) {
				printCallback.onFail(bridgeResult);
			}
		}
	}

	/**
	 * Listener set through setPrintCallback; it receives the same BridgeResult objects as the
	 * bridge callback.
	 */
	public interface PrintCallback {
		void onSuccess(BridgeResult bridgeResult);
		void onFail(BridgeResult bridgeResult);
	}
}
