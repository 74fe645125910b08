/* Stand-in for WindVane's JS-bridge result: a result code ("ret") and data, sent back as JSON. */
package android.taobao.windvane.jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class WVResult {
    public static final String SUCCESS = "HY_SUCCESS";
    public static final String FAIL = "HY_FAILED";
    private String result = SUCCESS;
    private final JSONObject data = new JSONObject();

    public void setResult(String result) {
        this.result = result;
    }

    public void setData(JSONObject values) {
        if (values == null) {
            return;
        }
        for (Iterator<String> it = values.keys(); it.hasNext(); ) {
            String key = it.next();
            addData(key, values.opt(key));
        }
    }

    public void addData(String key, Object value) {
        try {
            data.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    public String toJsonString() {
        JSONObject out = new JSONObject();
        try {
            out.put("ret", result);
            out.put("data", data);
        } catch (JSONException ignored) {
        }
        return out.toString();
    }
}
