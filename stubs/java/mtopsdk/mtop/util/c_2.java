// Stand-in for the MTOP SDK's map-to-data helper (mangled name c_2, the maker's network client):
// az(map) turns the app's parameter map into the JSON "data" text of a request.
package mtopsdk.mtop.util;

import com.alibaba.fastjson.JSON;

import java.util.Map;

public class c_2 {
    public static String az(Map<String, ?> map) {
        return map == null ? null : JSON.toJSONString(map);
    }
}
