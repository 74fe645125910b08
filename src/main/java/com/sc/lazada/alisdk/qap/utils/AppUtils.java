/*
 * Static, stateless helpers for the module: the app's external cache folder, HTTP(S) connection
 * setup, moving and creating files, screen size, removing jdyscene query parameters, and opening a
 * URL in-app or as a common page. openConfiguredConnection builds on openConnection, and
 * getScreenSize picks one of two private readers by API level.
 */
package com.sc.lazada.alisdk.qap.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.sc.lazada.alisdk.qap.QapInstance;
import com.sc.lazada.alisdk.qap.dependency.download.DelegatingTrustManager;
import com.sc.lazada.core.nav.Dragon;
import com.sc.lazada.core.nav.NavUri;
import com.sc.lazada.kit.KitConstants;
import com.sc.lazada.kit.util.StringUtils2;
import com.sc.lazada.log.LazadaLog;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class AppUtils {

	/**
	 * Builds <external storage>/Android/data/<package>/cache and creates it if needed; returns
	 * null when storage is not mounted or mkdirs fails.
	 */
	public static File getExternalCacheDir(Context context) {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return null;
		}
		
		File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
		File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
		
		if (!appCacheDir.exists()) {
			if (!appCacheDir.mkdirs()) {
				return null;
			}
		}
		
		return appCacheDir;
	}
	
	/**
	 * Wraps any openConnection failure in an IOException, then sets the method, input, and fixed
	 * Accept, User-Agent, gzip and Content-Type headers.
	 */
	private static HttpURLConnection openConfiguredConnection(URL url, String method,
			String type) throws IOException {
		HttpURLConnection conn;

		try {
			conn = openConnection(url);
		} catch (Exception e) {
			throw new IOException(e);
		}

		conn.setRequestMethod(method);
		conn.setDoInput(true);
		// The literal-first form stays false for a null method; only POST, in any letter case,
		// enables output.
		if ("post".equalsIgnoreCase(method)) {
			// 此处请不要修改成 method.equalsIgnoreCase("post")
			conn.setDoOutput(true);
		}
		
		conn.setRequestProperty("Accept", "text/xml,text/javascript,text/html,application/json");
		conn.setRequestProperty("User-Agent", "lazada");
		conn.setRequestProperty("Content-Type", type);
		conn.setRequestProperty("Accept-Encoding", "gzip");

		return conn;
	}

	/**
	 * HTTPS gets a new TLS context per call with DelegatingTrustManager and the strict hostname
	 * verifier; other protocols are just cast, so a URL whose connection is not HTTP throws
	 * ClassCastException.
	 */
	public static HttpURLConnection openConnection(URL url) throws Exception {
		HttpURLConnection ret = null;
		if ("https".equals(url.getProtocol())) {
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, new TrustManager[] { new DelegatingTrustManager() }, null);

			HttpsURLConnection httpsConnection = (HttpsURLConnection) url.openConnection();
			httpsConnection.setSSLSocketFactory(context.getSocketFactory());
			httpsConnection.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
			ret = httpsConnection;
		} else {
			ret = (HttpURLConnection) url.openConnection();
		}

		ret.setDefaultUseCaches(false);
		return ret;
	}

	/**
	 * Fails if the source is missing, or if an existing destination may not or cannot be deleted;
	 * an empty destination is then created and renameTo decides the result.
	 */
	public static boolean moveFile(String srcPath, String destPath, boolean overwrite) {
		File srcFile = new File(srcPath);
		if (!srcFile.exists()) {
			return false;
		}

		File destFile = new File(destPath);
		if (destFile.exists()) {
			if (!overwrite || !destFile.delete()) {
				return false;
			}
		}

		boolean destCreated = false;
		try {
			destCreated = destFile.createNewFile();
		} catch (IOException e) {
			LazadaLog.error("alisdk.qap.Utils", e.getMessage());
		}
		if (!destCreated) {
			return false;
		}

		return srcFile.renameTo(destFile);
	}

	/**
	 * Deletes any existing file, creates missing parents and returns createNewFile's result, false
	 * on exception; path needs a parent component, as the parent is not null-checked.
	 */
	public static boolean createFile(String path) {
		if (path == null) {
			return false;
		}

		File f = new File(path);
		if (f.exists()) {
			f.delete();
		}

		File dir = f.getParentFile();
		if (!dir.exists()) {
			if (!dir.mkdirs()) {
				return false;
			}
		}

		try {
			return f.createNewFile();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Get the screen size.
	 */
	@SuppressWarnings("deprecation")
	public static Point getScreenSize(Context context) {
		if (Build.VERSION.SDK_INT >= 13) {
			return getScreenSizeApi13(context);
		} else  {
			return getScreenSizeLegacy(context);
		}
	}

	/**
	 * Get the screen size by APIs introduced in API level 13.
	 */
	@TargetApi(13)
	private static Point getScreenSizeApi13(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Point point = new Point();
		wm.getDefaultDisplay().getSize(point);
		return point;
	}

	/**
	 * Get the screen size with legacy APIs.
	 */
    @SuppressWarnings("deprecation")
	private static Point getScreenSizeLegacy(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display d = wm.getDefaultDisplay();
		return new Point(d.getWidth(), d.getHeight());
	}

	public static String stripJdySceneParam(String url) {
		if (StringUtils2.isBlank(url)) {
			return url;
		}
		// Removes parameters whose name starts with jdyscene: a?x=1&jdyscene=2 becomes a?x=1
		// (separator dropped with a trailing param), a?jdyscene=2&x=1 becomes a?x=1 (param and its
		// '&' dropped), a?jdyscene=2 becomes a.
		final String reg = "[&?](jdyscene[^&?]*&)*jdyscene[^&?]*(?=\\?|$)|(?<=[&?])jdyscene[^&?]*&";
		return url.replaceAll(reg, "");
	}

	public static void openUrl(Context context, String url) {
		if (context == null || TextUtils.isEmpty(url)) {
			return;
		}

		// App-scheme URLs use Dragon navigation with FLAG_ACTIVITY_CLEAR_TOP; anything else opens
		// through QapInstance as a common page.
		if (url.startsWith(KitConstants.getScheme())) {
			Dragon.navigation(context, NavUri.get().url(url)).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
		} else {
			QapInstance.getInstance().openCommonUrlPage(context, url);
		}
	}
}
