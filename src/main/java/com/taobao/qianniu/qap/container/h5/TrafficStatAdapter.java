/*
 * Extends the WindVane network adapter so every request it builds or sends carries an
 * x-traffic-stat header and has its event handler wrapped for troubleshooting reports. requestURL,
 * formatRequest and sendRequest each add the header and wrap the handler. The wrap is skipped when
 * the handler is already a TroubleshootingEventHandler, so a request is not reported twice. The
 * wrapper forwards every callback to the original handler, and on endData or error it sends a
 * report keyed by uuid to the user track adapter.
 */
package com.taobao.qianniu.qap.container.h5;

import android.content.Context;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.taobao.windvane.extra.uc.AliNetworkAdapter;
import android.taobao.windvane.extra.uc.AliRequestAdapter;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.AppResources;
import com.taobao.qianniu.qap.QAPContext;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.QAPSdk;
import com.uc.webview.export.internal.interfaces.EventHandler;
import com.uc.webview.export.internal.interfaces.IRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrafficStatAdapter extends AliNetworkAdapter {
    /**
     * Holds the low 16 bits of the constructor's tagNum, which are added to the header base value;
     * it stays 0 when tagNum is missing or not all digits.
     */
    private int tag;
    private String uuid;

    public TrafficStatAdapter(Context context, String tagNum, String uuid) {
        super(context);
        if (!TextUtils.isEmpty(tagNum) && TextUtils.isDigitsOnly(tagNum)){
            // Masking keeps the value in 0 to 65535, e.g. "70000" becomes 70000 & 0xffff = 4464; a
            // digit string beyond int range makes parseInt throw out of the constructor.
            tag = 0xffff & Integer.parseInt(tagNum);
        }
        this.uuid = uuid;
    }

    @Override
    public boolean requestURL(EventHandler eventHandler, String url, String initUrl, boolean isSSR, Map<String, String> header, Map<String, String> params, Map<String, String> reportParam, Map<String, byte[]> postData, long postDataLenght, int method, int ref) {
        /** 加入流量统计信息 **/
        Map<String, String> headers = null == header ? new HashMap<>() : header;
        // The header value is the sum printed in decimal, so tag 2 sends the decimal form of
        // 0x5C6B0003.
        headers.put("x-traffic-stat", String.valueOf(0x5C6B0001 + tag));
        return super.requestURL(eventHandler instanceof TroubleshootingEventHandler ? eventHandler : new TroubleshootingEventHandler(eventHandler, url), url, initUrl, isSSR, headers, params, reportParam, postData, postDataLenght, method, ref);
    }

    @Override
    public boolean sendRequest(IRequest request) {
        // When the web view adapter takes the request, this returns at once without the header,
        // the wrapper or the super call.
        if (QAPContext.getInstance().getWebViewAdapter().onRequestResource(request)) {
            return true;
        }
        // The cast assumes the engine passes an AliRequestAdapter; any other IRequest fails with
        // ClassCastException.
        AliRequestAdapter aliRequestAdapter = (AliRequestAdapter) request;
        Map<String, String> headers = aliRequestAdapter.getHeaders();
        if (null == headers) {
            headers = new HashMap<>();
        }

        /** 包装AliRequestAdapter的Handler为TroubleshootingEventHandler以获取相关统计信息 **/
        aliRequestAdapter.setEventHandler(aliRequestAdapter.getEventHandler() instanceof TroubleshootingEventHandler ?
                aliRequestAdapter.getEventHandler() :
                new TroubleshootingEventHandler(aliRequestAdapter.getEventHandler(), request.getUrl()));

        /** 加入流量统计信息 **/
        headers.put("x-traffic-stat", String.valueOf(0x5C6B0001 + tag));

        return super.sendRequest(request);
    }

    @Override
    public IRequest formatRequest(EventHandler eventHandler, String url, String initUrl, boolean isSSR, Map<String, String> header, Map<String, String> params, Map<String, String> reportParam, Map<String, byte[]> postData, long postDataLenght, int method, int ref) {
        /** 加入流量统计信息 **/
        Map<String, String> headers = null == header ? new HashMap<>() : header;
        // Applies the same header and wrapping as requestURL, here when a request object is built
        // rather than issued.
        headers.put("x-traffic-stat", String.valueOf(0x5C6B0001 + tag));
        return super.formatRequest(eventHandler instanceof TroubleshootingEventHandler ? eventHandler : new TroubleshootingEventHandler(eventHandler, url), url, initUrl, isSSR, headers, params, reportParam, postData, postDataLenght, method, ref);
    }

    private class TroubleshootingEventHandler implements EventHandler {
        private EventHandler delegate;
        /**
         * Each handler has one report, seeded with the request URL and filled with the outcome on
         * endData or error.
         */
        BridgeResult report = new BridgeResult();
        TroubleshootingEventHandler(EventHandler delegate, String url) {
            this.delegate = delegate;
            JSONObject data = new JSONObject();
            data.put("url", url);
            report.setData(data);
        }
        @Override
        public void status(int status, int errorCode,int traceKey, String reason) {
            delegate.status(status, errorCode,traceKey, reason);
        }

        @Override
        public void headers(Object headers) {
            delegate.headers(headers);
        }

        @Override
        public void headers(Map<String, List<String>> headers) {
            delegate.headers(headers);
        }

        @Override
        public void data(byte[] data, int size) {
            delegate.data(data, size);
        }

        @Override
        public void endData() {
            // The delegate sees the end of data before the success report, with code QAP_SUCCESS,
            // is sent.
            delegate.endData();
            report.setErrorCode("QAP_SUCCESS");
            QAPContext.getInstance().getUserTrackAdapter().onTroubleShooting(uuid, QAPSdk.getApplication().getString(AppResources.QAPResource.qap_ajax_state), true, report.getResult());
        }

        @Override
        public void certificate(SslCertificate sslCertificate) {
            delegate.certificate(sslCertificate);
        }

        @Override
        public void error(int errorId, String errorMessage) {
            delegate.error(errorId, errorMessage);
            // A failure reports the engine's error id as the code, along with its message, with
            // the success flag false.
            report.setErrorCode(String.valueOf(errorId));
            report.setErrorMsg(errorMessage);
            QAPContext.getInstance().getUserTrackAdapter().onTroubleShooting(uuid, QAPSdk.getApplication().getString(AppResources.QAPResource.qap_ajax_state), false, report.getResult());
        }

        @Override
        public boolean handleSslErrorRequest(SslError sslError) {
            return delegate.handleSslErrorRequest(sslError);
        }

        @Override
        public void setRequest(IRequest iRequest) {
            delegate.setRequest(iRequest);
        }

        @Override
        public boolean isSynchronous() {
            return delegate.isSynchronous();
        }

        @Override
        public int getNetworkEngin() {
            return delegate.getNetworkEngin();
        }

        @Override
        public void setNetworkEngin(int networkEngin) {
            delegate.setNetworkEngin(networkEngin);
        }

        @Override
        public int getResourceType() {
            return delegate.getResourceType();
        }

        @Override
        public void setResourceType(int resourceType) {
            delegate.setResourceType(resourceType);
        }
    }
}
