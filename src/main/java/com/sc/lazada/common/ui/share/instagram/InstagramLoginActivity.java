/*
 * Runs an OAuth authorization-code login for Instagram inside a WebView and hands the outcome back
 * to the calling activity as a result. onCreate loads the authorize page through loadCode, and the
 * WebViewClient watches every navigation for REDIRECT_URI. A redirect with a code goes to
 * loadToken, which posts the code to the token endpoint on a background job. The token and the
 * optional user JSON come back as "token" and "user" extras with RESULT_OK. A redirect without a
 * code, or any failure in the exchange, ends the screen with RESULT_CANCELED.
 */
package com.sc.lazada.common.ui.share.instagram;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.common.ui.ResIds;
import com.sc.lazada.common.ui.base.AbsBaseActivity;
import com.sc.lazada.net.StorageUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class InstagramLoginActivity extends AbsBaseActivity {
    /**
     * The two %s placeholders take the client id and then the redirect URI, and loadCode fills
     * them in that order.
     */
    private static final String AUTHORIZE_URI = "https://api.instagram.com/oauth/authorize/?client_id=%s&redirect_uri=%s&response_type=code";
    private static final String TOKEN_URI = "https://api.instagram.com/oauth/access_token";
    /**
     * The same value is sent in the authorize request and in the token request, and it is also the
     * prefix that shouldOverrideUrlLoading matches, so all three uses stay consistent.
     */
    private static final String REDIRECT_URI = "https://seller.example/account/ins/render";

    private WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResIds.ResourceLayouts.lyt_instagram_container);

        // The progress indicator stays up until onPageFinished reports the first loaded page.
        showProgress();

        webView = findViewById(ResIds.ResourceIds.web_view);
        WebChromeClient wbcc = new WebChromeClient();
        webView.setWebChromeClient(wbcc);
        WebViewClient wvc = new WebViewClient();
        webView.setWebViewClient(wvc);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // This client replaces the plain one set above, so this is the client in effect.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The redirect is consumed instead of loaded. For example, "...render?code=abc"
                // leads to loadToken("abc"), while "...render?error_reason=x" finishes with
                // RESULT_CANCELED and "x" as the error_reason extra.
                if (url != null && url.startsWith(REDIRECT_URI)) {
                    Uri uri = Uri.parse(url);
                    String code = uri.getQueryParameter("code");
                    if (code == null || code.length() == 0) {
                        Intent intent = new Intent();
                        intent.putExtra("error_reason", uri.getQueryParameter("error_reason"));
                        setResult(Activity.RESULT_CANCELED, intent);
                        finish();
                    } else {
                        loadToken(code);
                    }
                    // Returning true keeps the WebView from loading the redirect page itself.
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideProgress();
            }
        });

        // This runs after the client is installed, so the redirect cannot arrive before
        // interception is in place.
        loadCode();
    }

    private void loadCode() {
        String url = String.format(AUTHORIZE_URI, getString(ResIds.ResourceStrings.instagram_client_id), REDIRECT_URI);
        webView.loadUrl(url);
    }

    private void loadToken(final String code) {
        // Stopping the load keeps the page from changing while the token exchange runs in the
        // background.
        webView.stopLoading();

        // The network exchange runs off the UI thread. The job is posted under the name
        // "loadToken".
        StorageUtils.LazadaCoreJob.post(new Runnable() {
            @Override
            public void run() {
                HttpsURLConnection conn = null;
                try {
                    URL url = new URL(TOKEN_URI);
                    conn = (HttpsURLConnection) url.openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    OutputStreamWriter writer = new OutputStreamWriter(conn.getOutputStream());
                    try {
                        writer.write("client_id=" + getString(ResIds.ResourceStrings.instagram_client_id)
                                + "&client_secret=" + getString(ResIds.ResourceStrings.instagram_client_secret)
                                + "&grant_type=authorization_code"
                                + "&redirect_uri=" + REDIRECT_URI
                                + "&code=" + code);
                        writer.flush();
                    } finally {
                        // Closing the writer ends the request body; the response is read only
                        // after that.
                        writer.close();
                    }
                    // An HTTP error status makes getInputStream throw, which reaches the catch
                    // below and cancels.
                    String response = streamToString(conn.getInputStream());

                    JSONObject jsonObj = JSON.parseObject(response);
                    String token = jsonObj.getString("access_token");
                    JSONObject user = jsonObj.getJSONObject("user");

                    Intent intent = new Intent();
                    intent.putExtra("token", token);
                    if (user != null) {
                        intent.putExtra("user", user.toJSONString());
                    }
                    setResult(Activity.RESULT_OK, intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    setResult(Activity.RESULT_CANCELED);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                // finish runs on both paths, after the result has been set and the connection
                // released.
                finish();
            }
        }, "loadToken");
    }

    /**
     * Reads the whole stream and joins the lines with their line breaks removed. A null stream
     * gives "", and the stream is closed even when reading fails.
     */
    public String streamToString(InputStream is) throws IOException {
        String result = "";
        if (is != null) {
            StringBuilder sb = new StringBuilder();
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
            } finally {
                is.close();
            }
            result = sb.toString();
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the progress in case the activity is destroyed before any page finished loading.
        hideProgress();
    }
}
