/*
 * Keys under which AppInstanceManager registers and looks up factories.
 */
package com.taobao.windmill.rt.runtime;

import android.support.annotation.RestrictTo;

/**
 * 支持注册的runtime环境类型
 */
public enum  RuntimeType {
    WEB, WEEX, GCANVAS,
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    MIXED
}
