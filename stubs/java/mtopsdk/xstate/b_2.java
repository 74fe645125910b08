// Stand-in for the MTOP SDK's cross-request state store (mangled name b_2, the maker's network
// client): ap(key, field, value) keeps a value (e.g. an open-platform access token) per key.
package mtopsdk.xstate;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class b_2 {
    private static final Map<String, String> STATE = new ConcurrentHashMap<>();

    public static void ap(String key, String field, String value) {
        if (key != null && field != null && value != null) {
            STATE.put(key + "." + field, value);
        }
    }
}
