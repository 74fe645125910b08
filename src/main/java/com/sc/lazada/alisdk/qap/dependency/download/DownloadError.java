/*
 * Serializable holder of an integer download result code with an optional message. The constants
 * define the codes, including SUC_OPERATE for success.
 */
package com.sc.lazada.alisdk.qap.dependency.download;

import java.io.Serializable;

/**
 * @desc: 下载错误
 */
public final class DownloadError implements Serializable {

    private static final long serialVersionUID = 1L;
    public static final int ERROR_NO_INITED = 0x00000000;
    public static final int ERROR_TASK_EXISTS = 0x00000001;
    public static final int ERROR_TASK_IS_NULL = 0x00000002;
    public static final int ERROR_URL_OR_PATH_IS_NULL = 0x00000003;
    public static final int ERROR_CONNECT_ERROR = 0x00000004;
    public static final int ERROR_SAVE_FILE_ERROR = 0x00000005;
    public static final int ERROR_IO_ERROR = 0x00000006;
    public static final int SUC_OPERATE = 0x00000007;
    public static final int ERROR_PARAM_IS_NULL = 0x00000008;
    public static final int ERROR_TASK_IS_DOWNLOADED = 0x00000009;
    /**
     * 网络未连接
     */
    public static final int ERROR_NET_WORK_DISCONNECTED = 0x0000000a;
    /**
     * sdcard 不存在
     */
    public static final int ERROR_SDCARD_NOT_EXIST = 0x0000000b;
    // 定义任务失败 描述字符串数组，code对应数组下标
    private static final String[] messages = {
    };

    /**
     * Fixed by the constructor; there is no setter.
     */
    private int code;

    private String msg;


    public DownloadError(int code) {
        this.code = code;
    }


    public void setMsg(String msg) {
        this.msg = msg;
    }


    public int getCode() {
        return code;
    }

    /**
     * A message set through setMsg wins. Otherwise the code indexes messages, and any code that is
     * negative or not below messages.length yields null instead of an exception.
     */
    public String getMsg() {
        if (msg != null) {
            return msg;
        }
        return code >= 0 && code < messages.length ? messages[code] : null;
    }

}
