// Stand-in for the live SDK's interaction helper under its mangled name (InteractBusiness; the
// first-commit copy src/main/.../business/InteractBusiness can't be built yet: its comment and
// recommend helpers lack their request classes). Only the like counter the app calls: a(topic, n,
// callback) counts n "dig" on the topic over the live channel (biz code 108), as countDig does.
package com.taobao.taolive.sdk.business;

import com.taobao.tao.powermsg.common.IPowerMsgCallback;
import com.taobao.tao.powermsg.common.PowerMsgClient;

import java.util.HashMap;
import java.util.Map;

public class b_2 {

    public static void a(String topic, long num, IPowerMsgCallback callback) {
        Map<String, Double> values = new HashMap<>();
        values.put("dig", (double) num);
        PowerMsgClient.countValue(108, topic, values, false, callback);
    }
}
