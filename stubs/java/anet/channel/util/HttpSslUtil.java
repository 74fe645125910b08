// Stand-in for the network SDK's HttpSslUtil (the maker's transport): holds the TLS settings the app
// gives for debug builds. The MTOP stand-in talks plain HTTP to the local gateway and opens no TLS
// connection, so nothing reads them; no trust-all socket factory is made.
package anet.channel.util;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

public class HttpSslUtil {
    public static final HostnameVerifier ALLOW_ALL_HOSTNAME_VERIFIER = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    };
    /** No trust-all factory exists here; setting this value leaves the platform default in use. */
    public static final SSLSocketFactory TRUST_ALL_SSL_SOCKET_FACTORY = null;

    private static volatile HostnameVerifier hostnameVerifier;
    private static volatile SSLSocketFactory sslSocketFactory;

    public static void setHostnameVerifier(HostnameVerifier verifier) {
        hostnameVerifier = verifier;
    }

    public static void setSslSocketFactory(SSLSocketFactory factory) {
        sslSocketFactory = factory;
    }
}
