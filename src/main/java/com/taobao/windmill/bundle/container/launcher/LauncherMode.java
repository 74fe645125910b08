/*
 * Method annotation kept at runtime that sets a launcher job's description, tag, thread and
 * tracking; thread defaults to Launcher.
 */
package com.taobao.windmill.bundle.container.launcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注一个 Launcher Job 的运行时设置属性
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface LauncherMode {

    /**
     * Free text; it defaults to empty, like tag and track.
     */
    String desc() default "";

    /**
     * 任务内部类型
     */
    String tag() default "";

    /**
     * 任务在哪个线程执行
     */
    AbstractLauncherJob.ThreadMode thread() default AbstractLauncherJob.ThreadMode.Launcher;

    /**
     * 打点
     */
    String track() default "";
}
