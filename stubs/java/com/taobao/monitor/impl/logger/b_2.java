// Stand-in for the APM SDK's logger switch (obfuscated as b_2; no registry serves it): turns the
// stand-in Logger's debug output on or off.
package com.taobao.monitor.impl.logger;

public class b_2 {
    public static void setDebug(boolean debug) {
        Logger.setDebug(debug);
    }
}
