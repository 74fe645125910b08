package com.sc.lazada.core.permission;

/**
 * A {@code PluginPermissionActivity}
 */
public class PluginPermissionActivity extends PermissionActivity {
    // 此类用作插件化的壳
}
