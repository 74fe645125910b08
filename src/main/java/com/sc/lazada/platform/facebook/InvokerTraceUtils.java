/*
 * Builds a one-line call chain for logging from the current thread's stack, outermost frame first.
 */
package com.sc.lazada.platform.facebook;

public class InvokerTraceUtils {

    public static String getInvokerTrace(int currentDepth) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("invoker trace: ");

        try {
            StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
            // Index 3 is treated as the first frame above this method. With currentDepth 2, it
            // joins frames 5, 4 and 3 as "A#m#10 --> B#m#20 --> C#m#30". A start past the stack
            // end or below 3 yields just the prefix.
            int start = 3 + (currentDepth + 0);
            int end = 3;
            for (int i = start; (i < stacks.length) && (i >= end); i--) {

                StackTraceElement ste = stacks[i];

                String className = ste.getClassName();
                String method = ste.getMethodName();
                String fileName = ste.getFileName();
                int line = ste.getLineNumber();

                if (i != start) {
                    stringBuffer.append(" --> ");
                }

                stringBuffer.append(className + "#" + method + "#" + line);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return stringBuffer.toString();
    }

}
