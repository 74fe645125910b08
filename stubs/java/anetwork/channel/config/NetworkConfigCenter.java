// Stand-in for the network SDK's NetworkConfigCenter (the maker's transport): switches the app sets
// (TLS, remote network service); kept only, the MTOP stand-in sends plain HTTP in-process.
package anetwork.channel.config;

public class NetworkConfigCenter {
    private static volatile boolean sslEnabled = true;
    private static volatile boolean remoteNetworkServiceEnable = true;

    public static void setSSLEnabled(boolean enabled) {
        sslEnabled = enabled;
    }

    public static void setRemoteNetworkServiceEnable(boolean enabled) {
        remoteNetworkServiceEnable = enabled;
    }
}
