/*
 * Stand-in for the message SDK's monitor.MonitorInitializer (no registry serves it): registers the
 * SDK's request monitor point with the app's monitor provider.
 */
package monitor;

import com.taobao.message.kit.util.MsgMonitor;

import java.util.Collections;

public class MonitorInitializer {
    public static void init() {
        MsgMonitor.register("im", "mtop_request_rate", Collections.<String>emptyList(), Collections.<String>emptyList());
    }
}
