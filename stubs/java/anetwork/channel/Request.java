// Stand-in for the network SDK's Request (the maker's transport): the address, timeouts and headers
// of a connection (the web-socket module builds one for its socket).
package anetwork.channel;

import java.net.URI;
import java.util.Map;

public interface Request {
    URI getURI();

    void setConnectTimeout(int millis);

    int getConnectTimeout();

    void setReadTimeout(int millis);

    int getReadTimeout();

    void addHeader(String name, String value);

    Map<String, String> getHeaders();
}
