/*
 * Finds JS files by building a URL from a file name and an optional page URL. The file is then
 * read from the WindVane package-app local cache, synchronously or through a callback, or fetched
 * over HTTP with UrlFetcher. buildJsUrl gets its prefix from getQuickUpdatePrefix. On a debuggable
 * host, the prefix comes from the base64 "quick_update_path" query parameter of the page URL.
 * Otherwise it is a fixed base followed by the "version" option. Lookups that fail return ""
 * rather than null.
 */
package com.taobao.windmill.service;

import android.net.Uri;
import android.taobao.windvane.packageapp.WVPackageAppRuntime;
import android.taobao.windvane.packageapp.zipapp.ZCacheResourceResponse;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.taobao.windmill.bundle.container.utils.CommonUtils2;
import com.taobao.windmill.bundle.container.utils.FileUtils2;
import com.taobao.windmill.bundle.http.UrlFetcher;
import com.taobao.windmill.rt.util.WMLEnv;

/**
 * load local js file service implementation
 */
public class LoadLocalJsServiceImpl implements IWMLLoadLocalJsService {

	private static final String TAG = "WMLLoadLocalJsService";

	@Override
	public boolean isLocalJsFileExist(String jsName){
		return isLocalJsFileExist(jsName, null);
	}

	@Override
	public boolean isLocalJsFileExist(String jsName, String url) {
		// When no prefix can be built, localUrl is null and that null is what gets checked.
		final String localUrl = buildJsUrl(jsName, url);
		return WVPackageAppRuntime.isLocalVisit(localUrl);
	}

	@Override
	public String getJsFileInStreamInSync(String jsName) {
		return getJsFileInStreamInSync(jsName, null);
	}

	@Override
	public String getJsFileInStreamInSync(String jsName, String url){
		final String localUrl = buildJsUrl(jsName, url);
		// A URL the package runtime does not serve locally returns "" without attempting a cache
		// read.
		if (!WVPackageAppRuntime.isLocalVisit(localUrl)){
			return "";
		}

		ZCacheResourceResponse response = WVPackageAppRuntime.getZCacheResourceResponse(localUrl);
		// Only a successful response that has a stream is read; any other case falls through to
		// "".
		if (response != null && response.isSuccess && response.inputStream != null){
			return FileUtils2.readStreamToString(response.inputStream);
		}
		return "";
	}

	@Override
	public void getJsFileInStreamInAsync(String jsName, String url, final IWMLLoadLocalJsService.LoadJsCallback callback) {
		final String localUrl = buildJsUrl(jsName, url);
		WVPackageAppRuntime.getZCacheResourceResponse(localUrl, new WVPackageAppRuntime.ZCacheResourceCallback() {
			@Override
			public void callback(ZCacheResourceResponse response) {
				// A null response counts as a failure, so response is read only when isSuccess is
				// true.
				boolean isSuccess = false;
				if (response != null) {
					isSuccess = response.isSuccess;
				}
				// Like the sync load, a failed lookup gives "".
				callback.onResponse(isSuccess ? FileUtils2.readStreamToString(response.inputStream) : "");
			}
		});
	}
	
	@Override
	public String getJsFileInSimpleHttpMode(String jsName) {
		return getJsFileInSimpleHttpMode(jsName, null);
	}

	@Override
	public String getJsFileInSimpleHttpMode(String jsName, String url){
		final String localUrl = buildJsUrl(jsName, url);
		UrlFetcher urlFetcher = new UrlFetcher();
		byte[] result = urlFetcher.fetch(localUrl);
		// The fetched bytes are decoded with the platform default charset, and a null result
		// becomes "".
		return null == result ? "" : new String(result);
	}

	@Override
	public void getJsFileInStreamInAsync(String jsName, IWMLLoadLocalJsService.LoadJsCallback callback) {
		// Passes "" rather than null as the page URL.
		getJsFileInStreamInAsync(jsName, "", callback);
	}


	private String resolveLocalUrl(String jsName) {
		return buildJsUrl(jsName, null);
	}

	/**
	 * 拼接url
	 * @param jsName
	 * @param url
	 * @return
	 */
	private String buildJsUrl(String jsName, String url) {
		// For example, with jsName "a.js" a debuggable host gives prefix + "a.js", while a release
		// host with version "1.2" gives prefix + "1.2/a.js". With no prefix, the method returns
		// null.
		String quickUpdatePrefix = getQuickUpdatePrefix(url);
		if (!TextUtils.isEmpty(quickUpdatePrefix)) {
			String localUrl;
			if (CommonUtils2.isHostDebuggable()) {
				localUrl = quickUpdatePrefix + jsName;
			} else {
				Object version = WMLEnv.getOptions().get("version");
				Log.e(TAG, "Release mode: js url is " + quickUpdatePrefix + version + "/" + jsName);
				localUrl = quickUpdatePrefix + version + "/" + jsName;
			}
			return localUrl;
		}
		return null;
	}

	/**
	 * get url prefix
	 *
	 * @return
	 */
	private String getQuickUpdatePrefix(String url) {
		String quickUpdateJsPath = null;
		try {
			if (CommonUtils2.isHostDebuggable()) {
				// Debug prefixes come only from the page URL, so a null or empty url, or one
				// without the parameter, leaves the prefix null.
				Uri uri = Uri.parse(url);
				if (uri.getQueryParameterNames().contains("quick_update_path")) {
					if (!TextUtils.isEmpty(uri.getQueryParameter("quick_update_path"))) {
						quickUpdateJsPath = uri.getQueryParameter("quick_update_path");
						// The parameter is base64-decoded and given a trailing slash if missing,
						// so a decoded "dir" becomes "dir/".
						quickUpdateJsPath = new String(Base64.decode(quickUpdateJsPath.getBytes(), Base64.DEFAULT));
						if (!quickUpdateJsPath.endsWith("/")) {
							quickUpdateJsPath = quickUpdateJsPath + "/";
						}
					}
				}
			} else {
				quickUpdateJsPath = "https://h5.m.example/app/windmill/";
			}
		}catch (Exception e){
			Log.e(TAG, "getQuickUpdatePrefix:", e);
		}
		return quickUpdateJsPath;
	}

}
