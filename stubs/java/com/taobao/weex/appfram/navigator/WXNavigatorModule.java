/* Stand-in for the Weex engine's navigator module base. */
package com.taobao.weex.appfram.navigator;

import com.taobao.weex.common.WXModule;

public class WXNavigatorModule extends WXModule {
}
