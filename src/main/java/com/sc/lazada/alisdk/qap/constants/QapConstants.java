/*
 * Shared string keys and a URL template whose %1$s placeholder takes one formatted argument.
 */
package com.sc.lazada.alisdk.qap.constants;

public class QapConstants {
    public static final String APPKEY = "appKey";
    public static final String START = "startLog";
    public static final String END = "stopLog";
    public static final String TIMEOUT = "timeout";
    public static final String COMMAND = "command";
    public static final String TRACK_ID = "trackID";
    /**
     * Instance field, unlike the static constants, so it exists only on a constructed object.
     */
    private String mTAG = "QAPController";

    public static final String H5_TPL_URL = "https://h5.m.taobao.com/qn/mobile/weex-tpl.html?_h5_tpl=%1$s";
}
