// Part of the MTOP SDK stand-in (the maker's network client): sends one request over HTTP to the
// seller-server gateway named by the system property "mtop.gateway" (default
// http://127.0.0.1:18080) -- never to the hosts the app configures -- and parses the reply
// ({"api","v","ret":["CODE::message"],"data":{...}}) into an MtopResponse.
package mtopsdk.mtop.intf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.common.MtopNetworkProp;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.global.MtopConfig;
import mtopsdk.mtop.global.d;
import mtopsdk.mtop.global.e;
import mtopsdk.mtop.util.ErrorConstant;

import org.json.JSONArray;
import org.json.JSONObject;

final class GatewayTransport {
    static final String GATEWAY_PROPERTY = "mtop.gateway";
    static final String DEFAULT_GATEWAY = "http://127.0.0.1:18080";
    private static final String TAG = "mtopsdk.Gateway";

    private GatewayTransport() {
    }

    static MtopResponse send(Mtop mtop, MtopRequest request, MtopNetworkProp prop) {
        String api = request.getApiName();
        String version = request.getVersion();
        MtopConfig config = mtop.aAm();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("data", request.getData() == null ? "{}" : request.getData());
        if (prop.jsonType != null) {
            params.put("type", prop.jsonType.getJsonType());
        }
        String query = formEncode(params);
        String gateway = System.getProperty(GATEWAY_PROPERTY, DEFAULT_GATEWAY);
        while (gateway.endsWith("/")) {
            gateway = gateway.substring(0, gateway.length() - 1);
        }
        HttpURLConnection connection = null;
        try {
            String path = gateway + "/gw/" + URLEncoder.encode(String.valueOf(api), "UTF-8") + "/"
                    + URLEncoder.encode(String.valueOf(version), "UTF-8") + "/";
            boolean post = prop.method == MethodEnum.POST;
            URL url = new URL(post ? path : path + "?" + query);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(post ? "POST" : "GET");
            connection.setConnectTimeout(prop.connTimeout);
            connection.setReadTimeout(prop.socketTimeout);
            connection.setUseCaches(false);
            // The headers carry the session, ttid, app key, app version and time, but no request
            // signature or security token as the MTOP SDK adds to each request; the wua flag and
            // most other network properties on prop are never read here.
            Map<String, String> headers = new LinkedHashMap<>(config.headers);
            headers.putAll(prop.requestHeaders);
            put(headers, "x-sid", mtop.getSid());
            put(headers, "x-uid", mtop.getUserId());
            put(headers, "x-ttid", prop.ttid != null ? prop.ttid : config.ttid);
            put(headers, "x-appkey", config.appKey);
            put(headers, "x-app-ver", config.appVersion);
            put(headers, "x-t", String.valueOf(d.azX() / 1000));
            headers.put("x-need-session", String.valueOf(request.isNeedSession()));
            headers.put("x-need-ecode", String.valueOf(request.isNeedEcode()));
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (post) {
                byte[] body = query.getBytes("UTF-8");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] bytes = in == null ? new byte[0] : readAll(in);
            String serverTime = connection.getHeaderField("x-server-time");
            if (serverTime != null) {
                try {
                    d.setServerTime(Long.parseLong(serverTime));
                } catch (NumberFormatException ignored) {
                    // no clock correction from a malformed header
                }
            }
            MtopResponse response = parse(api, version, code, bytes);
            response.setHeaderFields(connection.getHeaderFields());
            TBSdkLog.d(TAG, api + " " + version + " -> " + response.getRetCode() + " " + response.getRetMsg());
            return response;
        } catch (IOException ex) {
            TBSdkLog.d(TAG, api + " " + version + " failed: " + ex);
            MtopResponse response = new MtopResponse(api, version, ErrorConstant.NETWORK_ERROR,
                    mapped("NETWORK_ERROR_MAPPING", "Network error: " + ex.getMessage()));
            response.setResponseCode(-1);
            return response;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static MtopResponse parse(String api, String version, int code, byte[] bytes) {
        MtopResponse response = new MtopResponse(api, version, null, null);
        response.setResponseCode(code);
        response.setBytedata(bytes);
        try {
            JSONObject body = new JSONObject(new String(bytes, "UTF-8"));
            JSONArray ret = body.optJSONArray("ret");
            String first = ret != null && ret.length() > 0 ? ret.optString(0) : "";
            int split = first.indexOf("::");
            response.setRetCode(split >= 0 ? first.substring(0, split) : first);
            response.setRetMsg(split >= 0 ? first.substring(split + 2) : "");
            if (body.has("api")) {
                response.setApi(body.optString("api"));
            }
            if (body.has("v")) {
                response.setV(body.optString("v"));
            }
            response.setDataJsonObject(body.optJSONObject("data"));
            if (ErrorConstant.FLOW_LIMIT.equals(response.getRetCode())) {
                response.setRetMsg(mapped("FLOW_LIMIT_ERROR_MAPPING", response.getRetMsg()));
            }
        } catch (Exception ex) {
            if (code >= 500) {
                response.setRetCode("FAIL_SYS_SERVICE_ERROR");
                response.setRetMsg(mapped("SERVICE_ERROR_MAPPING", "Service error: HTTP " + code));
            } else {
                response.setRetCode(ErrorConstant.JSON_PARSE_ERROR);
                response.setRetMsg("Unreadable reply: HTTP " + code);
            }
        }
        return response;
    }

    private static String mapped(String key, String fallback) {
        String message = e.epZ.get(key);
        return message != null ? message : fallback;
    }

    private static void put(Map<String, String> headers, String key, String value) {
        if (value != null && value.length() > 0) {
            headers.put(key, value);
        }
    }

    private static String formEncode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
        return sb.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
