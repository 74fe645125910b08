// Stand-in for the MTOP SDK's EnvModeEnum (the maker's network client): online / pre-release / test
// environment an Mtop instance is switched to (each keeps its domain; requests go to the gateway).
package mtopsdk.mtop.domain;

public enum EnvModeEnum {
    ONLINE,
    PREPARE,
    TEST
}
