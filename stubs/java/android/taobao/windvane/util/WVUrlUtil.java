/* Stand-in for WindVane's URL helper: add a query parameter, read the query as a map. */
package android.taobao.windvane.util;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class WVUrlUtil {
    public static String addParam(String url, String key, String value) {
        if (url == null || key == null) return url;
        return Uri.parse(url).buildUpon().appendQueryParameter(key, value == null ? "" : value).build().toString();
    }

    public static Map<String, String> getParamMap(String url) {
        Map<String, String> map = new HashMap<>();
        if (url == null) return map;
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            map.put(name, uri.getQueryParameter(name));
        }
        return map;
    }
}
