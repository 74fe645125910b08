// Stand-in for the network SDK's HttpDnsAdapter (the maker's transport): there is no HTTP-DNS
// service here, so no host has an HTTP-DNS address and callers use the host name as it is.
package anet.channel.strategy;

public class HttpDnsAdapter {
    public static String getIpByHttpDns(String host) {
        return null;
    }
}
