// Stand-in for the MTOP SDK's ApiTypeEnum (the maker's network client): marks a request as an open
// platform (ISV) API; kept on the request's network properties.
package mtopsdk.mtop.domain;

public enum ApiTypeEnum {
    ISV_OPEN_API
}
