/*
 * Navigation kinds; StackNavigator.jumpTo picks its transition animations from them, and NULL gets
 * none.
 */
package com.taobao.windmill.bundle.container.router;

/**
 * 定义处理跳转的各种行为相关的枚举
 */
public enum RouteAction {
    PUSH,
    POP,
    /**
     * 不做跳转动作
     */
    NULL,

    /**
     * 打开第二层视图
     */
    SECOND_FLOOR;
}
