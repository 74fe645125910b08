/*
 * Describes where a runnable plugin comes from. The kind shown here is ZipSource: a zip package
 * URL with an optional MD5. It is built through create or a constructor and then given an app key
 * and version by chained with-calls.
 */
package com.taobao.qianniu.qap.runtime;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * PluginSource - 可以被运行的QAP源（如：代码包、)
 */
public abstract class PluginSource {

    public static PluginSource.ZipSource create(@NonNull String zipUrl, @Nullable String md5) {
        return new PluginSource.ZipSource(zipUrl, md5);
    }

    public static class ZipSource extends PluginSource {

        String zipUrl = null;
        String mMD5 = null;
        String localPath = null;
        String extraInfo = null;

        /**
         * Start as empty strings rather than null, so getAppkey and getVersion return "" until
         * withAppkey or withVersion is called.
         */
        String appkey = "";
        String version = "";

        public ZipSource(@NonNull String zipUrl, @Nullable String md5) {
            this.zipUrl = zipUrl;
            this.mMD5 = md5;
        }

        public ZipSource(@NonNull String zipUrl, @Nullable String md5, String localPath, String extraInfo) {
            this(zipUrl, md5);
            this.localPath = localPath;
            this.extraInfo = extraInfo;
        }

        /**
         * Changes this instance and returns it so calls chain, e.g. create(url,
         * md5).withAppkey(k).withVersion(v).
         */
        public ZipSource withAppkey(String appkey) {
            this.appkey = appkey;
            return this;
        }

        public ZipSource withVersion(String version) {
            this.version = version;
            return this;
        }

        public String getZipUrl() {
            return this.zipUrl;
        }

        public String getMD5() {
            return this.mMD5;
        }

        public String getVersion() {
            return version;
        }

        public String getAppkey() {
            return appkey;
        }
    }

}
