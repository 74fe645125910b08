// Stand-in for the MTOP SDK's switch settings (mangled name e, the maker's network client): azZ() is
// the single instance, eG/eF two transport switches the app turns off in debug, epZ the messages the
// app gives for network / flow-limit / service failures (used as the retMsg of those failures).
package mtopsdk.mtop.global;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class e {
    public static final Map<String, String> epZ = new ConcurrentHashMap<>();
    private static final e INSTANCE = new e();
    private volatile boolean spdyEnabled = true;
    private volatile boolean sslEnabled = true;

    public static e azZ() {
        return INSTANCE;
    }

    public e eG(boolean enabled) {
        spdyEnabled = enabled;
        return this;
    }

    public e eF(boolean enabled) {
        sslEnabled = enabled;
        return this;
    }
}
