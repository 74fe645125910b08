/*
 * Marks a bridge method, kept at runtime for reflection; runOnUIThread defaults true.
 */
package com.taobao.qianniu.qap.bridge;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
@java.lang.annotation.Target(java.lang.annotation.ElementType.METHOD)
public @interface QAPPluginAnno {
    boolean runOnUIThread() default true;
}
