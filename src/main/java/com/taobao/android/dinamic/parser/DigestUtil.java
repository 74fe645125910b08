/*
 * Maps a mode number to a digest of a byte array: mode 1 gives the 16-byte MD5 hash, and every
 * other mode returns the input array unchanged.
 */
package com.taobao.android.dinamic.parser;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

//摘要代理器
public class DigestUtil {

    /**
     * MODE_TWO and MODE_THREE have no case of their own in digest and fall to the default branch.
     */
    public static final int NONE = 0;
    public static final int MODE_MD5 = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;


    public static byte[] digest(byte[] input, int mode) {
        switch (mode) {
            case MODE_MD5:
                try {
                    return md5(input);
                } catch (NoSuchAlgorithmException e) {
                }
                break;
            default:
                return noDigest(input);
        }
        // Reached only when MD5 is unavailable, in which case callers get null.
        return null;
    }

    public static byte[] md5(byte[] input) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        digest.update(input);
        return digest.digest();
    }

    public static byte[] noDigest(byte[] input) {
        return input;
    }

}
