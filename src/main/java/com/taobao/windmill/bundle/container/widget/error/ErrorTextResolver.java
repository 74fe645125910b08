/*
 * Contract for turning an error code and message into display text, with a default joiner in
 * Resolver.
 */
package com.taobao.windmill.bundle.container.widget.error;

import android.text.TextUtils;

/**
 * Builds the error detail line shown on the error page.
 */
public interface ErrorTextResolver {

    String resolve(String errorCode, String errorMsg);

    class Resolver {
        public static String buildError(String errorCode, String errorMsg) {
            if (TextUtils.isEmpty(errorCode)) {
                return errorMsg == null ? "" : errorMsg;
            }
            // For example ("E1", "timeout") gives "E1: timeout"; an empty message gives just "E1";
            // an empty code gives the message alone, or "" when the message is null.
            return TextUtils.isEmpty(errorMsg) ? errorCode : errorCode + ": " + errorMsg;
        }
    }
}
