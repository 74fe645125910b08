/*
 * Checks and strips a signed footer from template bytes. readFooter reads the last 40 bytes: a
 * magic, a version, a big-endian offset, 8 skipped bytes and a 16-byte hash. verifyAndStrip builds
 * a header from the bytes at that offset and takes a digest mode from the low two bits of the
 * payload's last byte. It then fills the hash area with 0xFF, digests the whole array and, on a
 * match, keeps only the bytes before the offset. Input without the magic, header or payload comes
 * back unchanged; a mismatch gives null.
 */
package com.taobao.android.dinamic.parser;

import android.support.annotation.NonNull;

import com.taobao.android.dinamic.model.PackageFooter;
import com.taobao.android.dinamic.model.PackageHeader;
import com.taobao.android.dinamic.view.DinamicView;

import java.util.Arrays;

/**
 * Description 文件解析器
 */
public class PackageFooterParser {
    // MAGIC constant
    public static final String FOOTER_MAGIC = "444E4D58";
    /**
     * 40 = 4 magic + 4 version + 8 offset + 8 gap + 16 hash; arrays of MIN_LENGTH bytes or fewer
     * are never read as having a footer.
     */
    public static final int FOOTER_SIZE = 40;
    public static final int MIN_LENGTH = 56;
    public static final int HASH_SIZE = 16;

    /**
     * Once the payload check passes, input is changed in place: its last 16 bytes become 0xFF, and
     * that altered array is what is returned on the later unchanged-input path and what is
     * truncated on success.
     */
    public static byte[] verifyAndStrip(byte[] input, DinamicView view) {
        //首先读取Footer部分 判断文件Footer
        final PackageFooter footer = readFooter(input);
        if(null != footer){
            //拿到文件Header部分
            PackageHeader header = parseFooter(input, footer.getOffset());
            if(null == header){
                return input;
            }
            //拿到打包方式
            byte[] payload = header.getPayload();
            if(payload==null || payload.length<=0){
                return input;
            }
            byte b = payload[payload.length - 1];
            // Only the low two bits count, so mode is 0 to 3; for example a last byte of 0x05
            // gives mode 1, which is MD5.
            int mode = b&0x3;
            // 把末尾哈希区域填充为0xFF
            clearTail(input);
            //按打包方式计算摘要
            byte[] digest = DigestUtil.digest(input, mode);
            // Null here means MD5 was unavailable, and the input is returned without any check.
            if(null == digest){
                return input;
            }
            // A mode other than 1 yields the whole array, which is longer than the 16-byte hash,
            // so this comparison fails and null is returned.
            if (Arrays.equals(digest, footer.getHash())) {
                //校验成功 返回内容真正模板文件内容
                return truncate(input, footer.getOffset());
            }
            return null;
        }
        return input;
    }

    /**
     * Returns the first offset bytes, or the array itself when offset is negative, beyond the
     * length or not an int; for example 1000 bytes with offset 960 yields bytes 0 to 959.
     */
    private static byte[] truncate(byte[] value, long offset) {
        if(offset>=Integer.MAX_VALUE || offset<0 || offset>value.length){
            return value;
        }
        byte[] r = new byte[(int)offset];
        System.arraycopy(value, 0, r, 0, (int)offset);
        return r;
    }

    public static PackageHeader parseFooter(byte[] dinamicContent, long offset) {
        int length = dinamicContent.length;
        PackageHeader header = new PackageHeader();
        // Needs more than 56 bytes and a positive offset, otherwise null.
        if (length > MIN_LENGTH && offset > 0) {
            byte[] footerVersion = new byte[4];
            byte[] ts = new byte[8];
            // Version (4 bytes at offset) and timestamp (8 bytes at offset+8) are copied only when
            // offset is at most length-16, keeping both reads in bounds; otherwise the header gets
            // the freshly allocated arrays.
            if(offset<Integer.MAX_VALUE && offset <= length - 8 - ts.length){
                System.arraycopy(dinamicContent, (int)offset, footerVersion, 0, footerVersion.length);
                System.arraycopy(dinamicContent, (int)offset + 8, ts, 0, ts.length);
            }
            String footerVersionStr = bytesToString(footerVersion);
            header.setInterpreterVersion(footerVersionStr);
            header.setTimestamp(ts);
            return header;
        }
        return null;
    }

    public static PackageFooter readFooter(@NonNull byte[] dinamicContent) {
        int length = dinamicContent.length;
        PackageFooter packageFooter = new PackageFooter();
        if (length <= MIN_LENGTH) {
            return null;
        }
        // Start of the footer: for 1000 bytes it is 960, with magic at 960-963, version 964-967,
        // offset 968-975, gap 976-983 and hash 984-999.
        int offset = length - FOOTER_SIZE;

        byte[] magic = new byte[4];
        byte[] footerVersion = new byte[4];
        byte[] hashOffset = new byte[8];
        byte[] hash = new byte[HASH_SIZE];

        System.arraycopy(dinamicContent, offset, magic, 0, magic.length);
        offset += magic.length;

        // Magic is compared as uppercase hex text, in the form toHex produces.
        String magicStr = toHex(magic);
        if (FOOTER_MAGIC.equals(magicStr)) {
            // contain magic

            System.arraycopy(dinamicContent, offset, footerVersion, 0, footerVersion.length);
            offset += footerVersion.length;

            System.arraycopy(dinamicContent, offset, hashOffset, 0, hashOffset.length);
            offset += hashOffset.length;

            // 哈希前有8字节间隔
            System.arraycopy(dinamicContent, offset + 8, hash, 0, hash.length);

            String footerVersionStr = bytesToString(footerVersion);
            packageFooter.setMagic(magicStr);
            packageFooter.setInterpreterVersion(footerVersionStr);

            // isLittleEndian always returns false, so the offset is read big-endian.
            long offsetValue = isLittleEndian() ? readLongLE(hashOffset) : readLongBE(hashOffset);
            packageFooter.setOffset(offsetValue);
            packageFooter.setHash(hash);
            return packageFooter;
        }
        return null;
    }

    public static String toHex(byte[] bytes) {
        String str = "";
        for (int i = 0; i < bytes.length; i++) {
            byte b = bytes[i];
            // Masking with 0xFF keeps negative bytes positive and the padding gives two digits,
            // e.g. 0x0A becomes "0A" and (byte)-1 becomes "FF".
            String s  = Integer.toHexString(b & 0xFF);
            if (s.length() == 1) {
                s = '0' + s;
            }
            str = str + s.toUpperCase();
        }
        return str;
    }

    public static String bytesToString(byte[] s) {
        if (s == null) {
            return null;
        }
        // Decodes with the platform default charset.
        return new String(s);
    }

    /**
     * Byte 0 is least significant; an array shorter than 8 gives -1.
     */
    public static long readLongLE(byte[] dat) {
        if (dat.length < 8) {
            return -1;
        }
        return (long) (dat[0] & 0xFF) | ((long) (dat[1] & 0xFF) << 8) | ((long) (dat[2] & 0xFF) << 16) | ((long) (dat[3] & 0xFF) << 24) |
                ((long) (dat[4] & 0xFF) << 32) | ((long) (dat[5] & 0xFF) << 40) | ((long) (dat[6] & 0xFF) << 48) | ((long) (dat[7] & 0xFF) << 56);
    }

    public static long readLongBE(byte[] dat) {
        if (dat.length < 8) {
            return -1;
        }

        // Byte 0 is most significant; for example 00 00 00 00 00 00 03 C0 gives 960.
        return ((long) (dat[0] & 0xFF) << 56) | ((long) (dat[1] & 0xFF) << 48) | ((long) (dat[2] & 0xFF) << 40) | ((long) (dat[3] & 0xFF) << 32) |
                ((long) (dat[4] & 0xFF) << 24) | ((long) (dat[5] & 0xFF) << 16) | ((long) (dat[6] & 0xFF) << 8) | (dat[7] & 0xFF);
    }

    /**
     * Overwrites the last HASH_SIZE bytes with 0xFF so the digest is taken as if the hash field
     * were blank; arrays of 16 bytes or fewer are left alone.
     */
    public static void clearTail(byte[] dat) {
        int start = dat.length - HASH_SIZE;
        int end = dat.length;
        if (HASH_SIZE < end) {
            start = (end - HASH_SIZE);
            for (int i = start; i <end; ++i) {
                dat[i] = (byte) 0xFF;
            }
        }
    }

    public static boolean isLittleEndian(){
        return false;
    }

}
