/*
 * Carries a numeric download error code together with its text. The text is a message the caller
 * set, or otherwise the localized string at that code's index in msgs.
 */
package com.sc.lazada.platform.upgrade;

import java.io.Serializable;

import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.platform.AppResources;

public final class DownloadError implements Serializable {
    
    private static final long serialVersionUID = 1L;
    
    // 未被初始化
    public static final int ERROR_NO_INITED = 0;
    // 任务已经存在
    public static final int ERROR_TASK_EXISTS = 1;
    // 下载任务为空
    public static final int ERROR_TASK_IS_NULL = 2;
    // 下载url或者本地path路径为空
    public static final int ERROR_URL_OR_PATH_IS_NULL = 3;
    // 网络连接错误
    public static final int ERROR_CONNECT_ERROR = 4;
    // 文件存储错误
    public static final int ERROR_SAVE_FILE_ERROR = 5;
    // IO错误
    public static final int ERROR_IO_ERROR = 6;
    // 操作成功
    public static final int SUC_OPERATE = 7;
    // 参数错误
    public static final int ERROR_PARAM_IS_NULL = 8;
    // 文件已经下载
    public static final int ERROR_TASK_IS_DOWNLOADED = 9;
    // 网络未连接
    public static final int ERROR_NET_WORK_DISCONNECTED = 10;
    
    /**
     * Index 11 in msgs holds the missing-storage text for this code.
     */
    public static final int ERROR_SDCARD_NOT_EXIST = 11;
    
    // 错误码和错误信息
    private int code;
    /**
     * Optional override; when it is null, getMsg falls back to msgs.
     */
    private String msg;
    
    /**
     * The code is stored as given, with no range check, and is later used as an index into msgs.
     */
    public DownloadError(int error) {
        this.code = error;
    }
    
    public void setMsg(String msg) {
        this.msg = msg;
    }
    
    public int getCode() {
        return code;
    }
    
    public String getMsg() {
        // For example, new DownloadError(ERROR_IO_ERROR).getMsg() returns msgs[6], the
        // lazada_download_error_unknow_error string. A code outside 0 to 11 with no message set
        // throws ArrayIndexOutOfBoundsException.
        return msg == null ? msgs[code] : msg;
    }
    
    /**
     * Built once when the class initializes, so AppContext must already hold a context before any
     * DownloadError is used. The entries are ordered to match codes 0 to 11, so a new code needs
     * its string at the same index.
     */
    private static final String[] msgs = { AppContext.getContext().getString(AppResources.ResourceStrings.lazada_download_error_download_hub_not_inited), AppContext.getContext().getString(AppResources.ResourceStrings.lazada_download_error_task_exsits), AppContext.getContext().getString(AppResources.ResourceStrings.lazada_download_error_task_is_null), AppContext.getContext().getString(AppResources.ResourceStrings.lazada_download_error_url_or_path_is_null), AppContext.getContext().getString(AppResources.ResourceStrings.lazada_download_error_connect_error), AppContext.getContext().getString(AppResources.ResourceStrings.lazada_download_error_save_file_error), AppContext.getContext().getString(AppResources.ResourceStrings.lazada_download_error_unknow_error), AppContext.getContext().getString(AppResources.ResourceStrings.lazada_download_suc_opt), AppContext.getContext().getString(AppResources.ResourceStrings.lazada_download_error_param_is_null), AppContext.getContext().getString(AppResources.ResourceStrings.lazada_download_error_task_is_downloaded), AppContext.getContext().getString(AppResources.ResourceStrings.lazada_download_error_net_work_disconnected), AppContext.getContext().getString(AppResources.ResourceStrings.lazada_download_error_sdcard_not_exist) };
    
}
