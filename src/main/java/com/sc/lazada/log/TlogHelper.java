package com.sc.lazada.log;

import com.sc.lazada.kit.context.AppContext;
import com.taobao.tao.log.TLogInitializer;

/**
 * Starts the remote log for this device and user.
 */
public class TlogHelper {

    public static void init(String utdid, String userEmail) {
        TLogInitializer.getInstance().init(AppContext.getContext(), utdid, userEmail);
    }

    public static void initLog(String utdid, String userEmail) {
        init(utdid, userEmail);
    }
}
