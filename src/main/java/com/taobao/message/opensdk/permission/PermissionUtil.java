package com.taobao.message.opensdk.permission;

public class PermissionUtil {
}
