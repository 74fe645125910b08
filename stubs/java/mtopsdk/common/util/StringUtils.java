// Stand-in for the MTOP SDK's StringUtils (the maker's network client): joins two parts of a key.
package mtopsdk.common.util;

public class StringUtils {
    public static String concatStr(String first, String second) {
        return (first == null ? "" : first) + (second == null ? "" : second);
    }
}
