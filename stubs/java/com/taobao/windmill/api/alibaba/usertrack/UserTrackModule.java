/* Stand-in for the windmill group API module "userTrack" (the maker's analytics bridge). No analytics SDK exists here,
 * so the module offers no methods and script calls to it find none. */
package com.taobao.windmill.api.alibaba.usertrack;

import com.taobao.windmill.module.base.BridgeModule;

public class UserTrackModule extends BridgeModule {
}
