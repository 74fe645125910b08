/*
 * Renders a throwable's full stack trace as a string, or returns an empty string for null.
 */
package com.taobao.windmill;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * General helpers of the container.
 */
public class WindmillUtils {
    public static String getStackTrace(Throwable t) {
        if (t == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}
