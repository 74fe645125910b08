// Stand-in for the MTOP SDK's time helper (mangled name d, the maker's network client): azY() is the
// server-minus-device clock offset learnt from the gateway's "x-server-time" reply header, azX()
// the device time corrected by it.
package mtopsdk.mtop.global;

public class d {
    private static volatile long timeOffset;

    public static long azX() {
        return System.currentTimeMillis() + timeOffset;
    }

    public static long azY() {
        return timeOffset;
    }

    public static void setServerTime(long serverTime) {
        timeOffset = serverTime - System.currentTimeMillis();
    }
}
