// Stand-in for the login SDK (com.ali.user.mobile / com.taobao.login4android; the maker's, no registry serves it): the MD5 digest (hex)
// of an installed package's signing certificate, or null when the package is unknown.
package com.ali.user.mobile.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;

import java.security.MessageDigest;

public class MD5Util {

    public static String getApkPublicKeyDigest(String packageName) {
        try {
            PackageInfo info = DataProviderFactory.getApplicationContext().getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return null;
            }
            byte[] digest = MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
