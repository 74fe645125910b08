// Stand-in for the MTOP SDK's JsonTypeEnum (the maker's network client): the reply format the app
// asks for, sent to the gateway as the "type" parameter.
package mtopsdk.mtop.domain;

public enum JsonTypeEnum {
    JSON("json"),
    ORIGINALJSON("originaljson");

    private final String jsonType;

    JsonTypeEnum(String jsonType) {
        this.jsonType = jsonType;
    }

    public String getJsonType() {
        return jsonType;
    }
}
