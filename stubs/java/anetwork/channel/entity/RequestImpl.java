// Stand-in for the network SDK's RequestImpl (the maker's transport): a Request for one address.
package anetwork.channel.entity;

import anetwork.channel.Request;

import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestImpl implements Request {
    private final URI uri;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private int connectTimeout;
    private int readTimeout;

    public RequestImpl(URI uri) {
        this.uri = uri;
    }

    @Override
    public URI getURI() {
        return uri;
    }

    @Override
    public void setConnectTimeout(int millis) {
        connectTimeout = millis;
    }

    @Override
    public int getConnectTimeout() {
        return connectTimeout;
    }

    @Override
    public void setReadTimeout(int millis) {
        readTimeout = millis;
    }

    @Override
    public int getReadTimeout() {
        return readTimeout;
    }

    @Override
    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }
}
