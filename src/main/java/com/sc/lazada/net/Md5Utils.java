/*
 * Computes MD5 digests of strings, byte arrays, byte ranges and files, and renders them as
 * lowercase hex with two characters per byte. Every hashing method gets a new MessageDigest from
 * newMd5Digest, so no digest state is shared between calls or threads.
 */
package com.sc.lazada.net;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class Md5Utils {
  protected static char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
      'a', 'b', 'c', 'd', 'e', 'f' };

  public static final String MD5_ALGORITHM = "MD5";

  public static final String EMPTY_MD5 = "d41d8cd98f00b204e9800998ecf8427e";

  public static MessageDigest newMd5Digest() {
    try {
      return MessageDigest.getInstance(Md5Utils.MD5_ALGORITHM);
    } catch (Exception e) {
      throw new RuntimeException(e); // 不可能发生
    }
  }

  public static String getMD5String(String str) {
    // A null string hashes to the empty string rather than to a digest; non-null text is encoded
    // with the platform default charset before hashing.
    if (str == null) return "";
    return getMD5String(str.getBytes());
  }

  public static String getFileMD5(File file) throws IOException {
    final MessageDigest digest = newMd5Digest();
    final InputStream is = new FileInputStream(file);
    byte[] buf = new byte[1024000];
    int len = -1;

    try {
      // Reads in chunks of about one megabyte until read reports end of file; the stream is closed
      // in finally even when reading fails.
      while ((len = is.read(buf)) > 0) {
        digest.update(buf, 0, len);
      }
    } finally {
      is.close(); // 关闭流
    }

    byte[] md5bytes = digest.digest();
    return bytesToHex(md5bytes);
  }

  public static String getMD5String(byte[] array) {
    MessageDigest md5 = newMd5Digest();
    md5.update(array);
    byte[] md5bytes = md5.digest();
    return bytesToHex(md5bytes);
  }

  public static String getMD5StringRange(byte[] array, int offset, int len) {
    MessageDigest md5 = newMd5Digest();
    md5.update(array, offset, len);
    byte[] md5bytes = md5.digest();
    return bytesToHex(md5bytes);
  }

  public static String bytesToHex(byte[] byteArray) {
    return bytesToHexRange(byteArray, 0, byteArray.length);
  }

  public static String bytesToHexRange(byte[] byteArray, int offset, int len) {
    // extra effort to allocate needed size only
    StringBuffer hex = new StringBuffer(len * 2);
    int count = offset + len;

    for (int i = offset; i < count; ++i) {
      Md5Utils.appendHexByte(byteArray[i], hex);
    }

    return hex.toString();
  }

  private static void appendHexByte(byte byte_, StringBuffer appendable) {
    // Masking before shifting keeps sign extension out of the index: byte -81 (0xAF) gives 0xA0 >>
    // 4 = 10, 'a', and low nibble 15, 'f', so the pair is "af".
    char highNibbleChar = Md5Utils.HEX_DIGITS[(byte_ & 0xf0) >> 4];
    char lowNibbleChar = Md5Utils.HEX_DIGITS[byte_ & 0x0f];
    appendable.append(highNibbleChar);
    appendable.append(lowNibbleChar);
  }
}
