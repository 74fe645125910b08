// Stand-in for the network SDK's GlobalAppRuntimeInfo (the maker's transport): the app's ttid.
package anet.channel;

public class GlobalAppRuntimeInfo {
    private static volatile String ttid;

    public static void setTtid(String value) {
        ttid = value;
    }
}
