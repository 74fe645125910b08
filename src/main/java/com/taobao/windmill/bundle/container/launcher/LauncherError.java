/*
 * Error record handed to LauncherErrorListener.onError. AppLauncher fills errorCode and errorMsg,
 * while errorSubInfo and errorInfo start with preset text that callers can overwrite.
 */
package com.taobao.windmill.bundle.container.launcher;

import com.taobao.windmill.bundle.container.core.AppLaunchResult;

/**
 * Indicates the error of Launcher
 *
 */

public class LauncherError {

    /**
     * AppLauncher sets this to LAUNCHER_COMMON_ERROR's code, with errorMsg holding the exception's
     * toString().
     */
    public String errorCode;
    public String errorMsg;
    public String errorLogo;
    public String errorSubInfo = "\u4e00\u5b9a\u662f\u54ea\u91cc\u51fa\u4e86\u95ee\u9898\uff0c\u8bf7\u7a0d\u540e\u8bd5\u8bd5";
    public String errorInfo = "\u670d\u52a1\u7adf\u7136\u51fa\u9519\u4e86";
    public AppLaunchResult errorPage;
}
