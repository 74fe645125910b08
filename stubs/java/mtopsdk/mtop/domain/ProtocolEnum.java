// Stand-in for the MTOP SDK's ProtocolEnum (the maker's network client): the protocol the app asks
// for; kept on the request, the stand-in always talks plain HTTP to the local gateway.
package mtopsdk.mtop.domain;

public enum ProtocolEnum {
    HTTP("http://"),
    HTTPSECURE("https://");

    private final String protocol;

    ProtocolEnum(String protocol) {
        this.protocol = protocol;
    }

    public String getProtocol() {
        return protocol;
    }
}
