/* Stand-in for WindVane's digest helper: MD5 as lower-case hex. */
package android.taobao.windvane.util;

import java.security.MessageDigest;

public class DigestUtils {
    public static String md5ToHex(String text) {
        if (text == null) return null;
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
