// Stand-in for the login SDK (com.ali.user.mobile; the maker's, no registry serves it), social part: the server's answer to
// the app-launch query (mtop.com.taobao.mloginService.appLaunch).
package com.ali.user.mobile.model;

import com.ali.user.mobile.rpc.RpcResponse;

import java.util.Map;

public class AppLaunchInfoResponseData extends RpcResponse<Map<String, Object>> {
}
