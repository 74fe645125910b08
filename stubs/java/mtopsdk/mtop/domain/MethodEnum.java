// Stand-in for the MTOP SDK's MethodEnum (the maker's network client): the HTTP method a request is
// sent to the gateway with.
package mtopsdk.mtop.domain;

public enum MethodEnum {
    GET("GET"),
    POST("POST");

    private final String method;

    MethodEnum(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }
}
