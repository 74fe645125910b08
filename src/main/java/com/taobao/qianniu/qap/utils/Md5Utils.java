package com.taobao.qianniu.qap.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class Md5Utils {
    protected static char[] hexDigits = {'0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    public static final String ALGORITHM_MD5 = "MD5";

    public static final String EMPTY_MD5 = "d41d8cd98f00b204e9800998ecf8427e";

    /**
     * 生成MD5摘要对象
     *
     * @return MD5对象
     */
    public static MessageDigest createMd5Digest() {
        // NoSuchAlgorithmException is rethrown unchecked, so callers need no checked handling.
        try {
            return MessageDigest.getInstance(ALGORITHM_MD5);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 获得某一个字符串的MD5
     *
     * @param source 字符串源
     * @return source的MD5码
     */
    public static String getMD5String(String source) {
        // Null gives an empty string, not a digest. getBytes uses the platform default charset, so
        // the digest of non-ASCII text depends on that charset.
        if (source == null) {
            return "";
        }
        return getMD5String(source.getBytes());
    }

    public static String getFileMd5(File file) throws IOException {
        MessageDigest md5 = createMd5Digest();
        InputStream is = new FileInputStream(file);
        // 1000 * 1024 = 1,024,000 bytes, slightly below 1 MiB.
        int buffsize = 1000 * 1024; // 1MB
        byte[] buff = new byte[buffsize];
        int readlen = 0;
        try {
            while ((readlen = is.read(buff)) > 0) {
                md5.update(buff, 0, readlen);
            }
        } finally {
            is.close();
        }
        byte[] digest = md5.digest();
        return bytesToHex(digest);
    }

    /**
     * 获得某一个字节数组的MD5
     *
     * @return arr的MD5码
     */
    public static String getMD5String(byte[] arr) {
        MessageDigest md5 = createMd5Digest();
        md5.update(arr);
        byte[] digest = md5.digest();
        return bytesToHex(digest);
    }

    /**
     * Digests only arr[offset, offset + length).
     */
    public static String getRangeMd5(byte[] arr, int offset, int length) {
        MessageDigest md5 = createMd5Digest();
        md5.update(arr, offset, length);
        byte[] digest = md5.digest();
        return bytesToHex(digest);
    }

    /**
     * Creates a lowercase hex string from the given byte array.
     *
     * @param bytes the byte array
     * @return a string of two hex digits per byte.
     */
    static public String bytesToHex(byte[] bytes) {
        return bytesToHexRange(bytes, 0, bytes.length);
    }

    /**
     * Creates a lowercase hex string from the given range of the byte array.
     *
     * @param bytes the byte array
     * @return a string of two hex digits per byte.
     */
    static public String bytesToHexRange(byte[] bytes,
                                         int offset, int length) {
        // offset and length must lie within bytes. A 16-byte MD5 digest yields 32 characters.
        StringBuffer sb = new StringBuffer(length * 2);
        for (int i = offset; i < offset + length; i++) {
            appendHexByte(bytes[i], sb);
        }
        return sb.toString();
    }

    /**
     * Masking before the shift drops the sign extension of negative bytes. (byte) 0xFF gives "ff"
     * and 0x0A gives "0a", always two characters.
     */
    private static void appendHexByte(byte b, StringBuffer sb) {
        char c0 = hexDigits[(b & 0xf0) >> 4];
        char c1 = hexDigits[b & 0xf];
        sb.append(c0);
        sb.append(c1);
    }
}
