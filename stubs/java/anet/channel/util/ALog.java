// Stand-in for the network SDK's ALog (the maker's transport): whether its logs go to TLog; the
// stand-in has no TLog channel and keeps the flag only.
package anet.channel.util;

public class ALog {
    private static volatile boolean useTlog = true;

    public static void setUseTlog(boolean use) {
        useTlog = use;
    }
}
