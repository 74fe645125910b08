/*
 * Sends an IDE scan-login request: the link's url query parameter is POSTed through Weex's HTTP
 * adapter.
 */
package com.taobao.qianniu.qap.debug;

import android.net.Uri;
import android.util.Log;

import com.taobao.android.task.Coordinator;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXRequest;

public class ScanLoginHelper {
	private static String sTAG="QAPScanLogin";

	public void sendScanLogin(final String spaceId, final String url) {

		Coordinator.a(new Coordinator.e("QAPScan") {
			@Override
			public void run() {
				try {
					Uri uri = Uri.parse(url);
					// Nothing is read back, since the listener passed to sendRequest is null; any
					// exception is logged under sTAG.
					String targetUrl = uri.getQueryParameter("url");
					WXRequest req = new WXRequest();
					req.url = targetUrl;
					req.method = "POST";
					WXSDKEngine.getIWXHttpAdapter().sendRequest(req,null);
				} catch (Exception e) {
					Log.e(sTAG,""+e.getMessage(),e);
				}
			}
		});
	}
}
