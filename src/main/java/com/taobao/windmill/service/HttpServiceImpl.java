/*
 * Sends one blocking HTTP GET or POST through HttpURLConnection and reports the result through a
 * single listener call. sendRequest runs init once per instance. init turns on WebView cookies and
 * installs a process-wide CookieHandler that stores and reads cookies in the WebView cookie
 * manager, so these requests and WebViews share one cookie jar. The caller's params map is changed
 * in place: the "method" key is always removed, and "timeout" and "body" are removed when used,
 * before every remaining entry is sent as a request header. A 2xx response yields the status code
 * and body bytes, any other status yields the error body text and null, and a caught exception
 * yields its message and null.
 */
package com.taobao.windmill.service;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.taobao.windmill.bundle.WMLBundleInitializer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.CookieHandler;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Http service implementation
 */
public class HttpServiceImpl implements IWMLHttpService {

	private static final String TAG = "windmill";
	/**
	 * Set after the first init call so cookie setup runs only once per instance.
	 */
	private boolean isInit;

	/**
	 * Blocks the calling thread until the whole response is read, then calls the listener once if
	 * it is non-null.
	 */
	@Override
	public void sendRequest(final String url, final Map<String, String> params, final OnHttpListener listener) {
		try {
			init();
			HttpURLConnection conn;
			// remove both reads and drops the key, so "method" is never sent as a header; only the
			// exact value "POST" selects POST, and anything else, including no key, gives GET.
			if (TextUtils.equals(params.remove("method"), "POST")) {
				conn = openPostConnection(url, params);
			} else {
				conn = openGetConnection(url, params);
			}

			// response
			try {
				int responseCode = conn.getResponseCode();
				if (responseCode >= 200 && responseCode <= 299) {
					byte[] body = readStreamToBytes(conn.getInputStream());
					if (listener != null) {
						// The first argument is the status code as text, for example "200".
						listener.onHttpFinish(String.valueOf(responseCode), body);
					}
				} else {
					if (listener != null) {
						// For a non-2xx status, the first argument is the error body text, or null
						// when the connection has no error stream, and no bytes are passed.
						listener.onHttpFinish(readStreamToString(conn.getErrorStream()), null);
					}
				}
			} finally {
				// Runs even when reading or the listener throws, so the connection is released on
				// every path out of the try.
				conn.disconnect();
			}

		} catch (IllegalArgumentException | IOException e) {
			e.printStackTrace();
			if (listener != null) {
				listener.onHttpFinish(e.getMessage(), null);
			}
		}
	}

	private void init() {
		if (!isInit) {
			// CookieSyncManager needs an instance made with the Application before the WebView
			// CookieManager is used.
			CookieSyncManager.createInstance(WMLBundleInitializer.getInstance().getApplication());
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			// setDefault replaces the handler for every HttpURLConnection in the process, not just
			// this service's connections.
			CookieHandler.setDefault(new WebViewCookieManager(null, CookiePolicy.ACCEPT_ALL));
			isInit = true;
		}
	}

	private HttpURLConnection openGetConnection(String url, Map<String, String> params) throws IOException {
		URL urlObj = new URL(url);
		HttpURLConnection conn = createConnection(urlObj);
		// For example, "timeout" = "5000" gives 5000 ms and removes the key. An empty value or "0"
		// keeps 15000 ms and leaves the key in the map, so it is sent as a header.
		int timeout = 15000;
		if (params.containsKey("timeout") && !TextUtils.isEmpty(params.get("timeout")) && Integer.parseInt(params.get("timeout")) > 0) {
			timeout = Integer.parseInt(params.remove("timeout"));
		}
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		conn.setUseCaches(false);
		conn.setDoInput(true);
		if (params != null) {
			for (String key : params.keySet()) {
				// Whatever is left after removing the control keys becomes a request header.
				conn.addRequestProperty(key,params.get(key));
			}
		}
		conn.setRequestMethod("GET");
		return conn;
	}

	private HttpURLConnection openPostConnection(String url, Map<String, String> params) throws IOException {
		URL urlObj = new URL(url);
		// Opens the connection directly instead of through createConnection, so a subclass
		// override of that hook changes only GET requests.
		HttpURLConnection conn = (HttpURLConnection) urlObj.openConnection();

		int timeout = 15000;
		if (params.containsKey("timeout") && !TextUtils.isEmpty(params.get("timeout")) && Integer.parseInt(params.get("timeout")) > 0) {
			timeout = Integer.parseInt(params.remove("timeout"));
		}
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);

		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setDoInput(true);
		conn.setUseCaches(false);
		if (params != null) {
			// Without a "body" key, nothing is written and the request goes out with no body when
			// the response code is read.
			if (params.containsKey("body")) {
				// The body is encoded with the platform default charset.
				byte[] body = params.remove("body").getBytes();
				// Headers must be added before getOutputStream is called, because the connection
				// refuses new request properties once output has started.
				for (String key : params.keySet()) {
					conn.addRequestProperty(key,params.get(key));
				}
				conn.getOutputStream().write(body);
				conn.getOutputStream().flush();
			} else {
				Log.e(TAG, "Body not found on http post!");
			}
		} else {
			Log.e(TAG, "Http post param null");
		}
		return conn;
	}

	/**
	 * Copies the stream in 2048-byte chunks into memory and always closes it, returning null for a
	 * null stream.
	 */
	private byte[] readStreamToBytes(InputStream is) throws IOException {
		if (is == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buf = new byte[2048];
		int len;
		try {
			while ((len = is.read(buf, 0, buf.length)) != -1) {
				baos.write(buf, 0, len);
			}
		} finally {
			is.close();
		}
		baos.flush();
		return baos.toByteArray();
	}

	/**
	 * Decodes with the platform default charset. The reader, and so the stream, is closed only
	 * when reading finishes without an exception.
	 */
	private String readStreamToString(InputStream is) throws IOException {
		if (is == null) {
			return null;
		}

		StringBuilder sb = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		char[] buf = new char[2048];
		int len;
		while ((len = reader.read(buf)) != -1) {
			sb.append(buf, 0, len);
		}
		reader.close();
		return sb.toString();
	}


	/**
	 * Hook a subclass can override to supply or wrap the connection for GET requests.
	 */
	protected HttpURLConnection createConnection(URL url) throws IOException {
		return (HttpURLConnection) url.openConnection();
	}

	/**
	 * Bridges java.net cookie handling to the WebView cookie manager. Cookies from responses go to
	 * WebView through put, and request cookies come from WebView through get.
	 */
	public class WebViewCookieManager extends java.net.CookieManager {

		private android.webkit.CookieManager webViewCookieManager;

		WebViewCookieManager(CookieStore store, CookiePolicy cookiePolicy) {
			super(store, cookiePolicy);
			webViewCookieManager = android.webkit.CookieManager.getInstance();
		}

		@Override
		public CookieStore getCookieStore() {
			// Each call returns a new store that ignores adds and is always empty, so no cookie is
			// kept on the java.net side.
			return new CookieStore() {

				@Override
				public void add(URI uri, HttpCookie cookie) {

				}

				@Override
				public List<HttpCookie> get(URI uri) {
					return new ArrayList<HttpCookie>();
				}

				@Override
				public List<HttpCookie> getCookies() {
					return new ArrayList<HttpCookie>();
				}

				@Override
				public List<URI> getURIs() {
					return new ArrayList<URI>();
				}

				@Override
				public boolean remove(URI uri, HttpCookie cookie) {
					return false;
				}

				@Override
				public boolean removeAll() {
					return false;
				}

			};
		}

		/**
		 * Copies only Set-Cookie and Set-Cookie2 headers, matched case-insensitively, into WebView
		 * for this URI, one setCookie call per value. Null keys, such as the status-line entry
		 * HttpURLConnection reports, are skipped, and null arguments are ignored.
		 */
		@Override
		public void put(URI uri, Map<String, List<String>> responseHeaders) throws IOException {
			// make sure our args are valid
			if ((uri == null) || (responseHeaders == null)) return;

			// save our url once
			String url = uri.toString();

			// go over the headers
			for (String headerKey : responseHeaders.keySet()) {
				// ignore headers which aren't cookie related
				if ((headerKey == null)
						|| !(headerKey.equalsIgnoreCase("Set-Cookie2")
						|| headerKey.equalsIgnoreCase("Set-Cookie")))
					continue;

				// process each of the headers
				for (String headerValue : responseHeaders.get(headerKey)) {
					webViewCookieManager.setCookie(url, headerValue);
				}
			}
		}

		/**
		 * Unlike put, null arguments throw. The result holds one "Cookie" header with WebView's
		 * whole cookie string for the URI, or is empty when WebView has no cookie for it.
		 */
		@Override
		public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders) throws IOException {
			// make sure our args are valid
			if ((uri == null) || (requestHeaders == null))
				throw new IllegalArgumentException("Argument is null");

			// save our url once
			String url = uri.toString();
			Map<String, List<String>> cookieMap = new HashMap<>();
			// get the cookie
			String cookie = webViewCookieManager.getCookie(url);

			// prepare our response
			if (cookie != null) {
				cookieMap.put("Cookie", Arrays.asList(cookie));
			}
			return cookieMap;
		}
	}

}
