// Stand-in for the Aliyun OSS SDK (the maker's file storage): turns the SDK's logging on; the stand-in has none.
package com.alibaba.sdk.android.oss.common;

public class OSSLog {
    public static void enableLog() {
    }
}
