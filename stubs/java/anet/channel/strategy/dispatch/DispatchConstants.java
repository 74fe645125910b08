// Stand-in for the network SDK's DispatchConstants (the maker's transport): the address-dispatch
// (AMDC) server domains the app gives; kept only, the stand-in asks no dispatch server.
package anet.channel.strategy.dispatch;

public class DispatchConstants {
    private static volatile String[] amdcServerDomain;

    public static void setAmdcServerDomain(String[] domains) {
        amdcServerDomain = domains;
    }
}
