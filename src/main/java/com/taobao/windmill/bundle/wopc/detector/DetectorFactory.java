/*
 * Picks the detector for a call by its method name and, as a side effect, records the matching
 * ApiType on the request.
 */
package com.taobao.windmill.bundle.wopc.detector;

import android.text.TextUtils;

import com.taobao.windmill.bundle.wopc.constants.ApiType;
import com.taobao.windmill.bundle.wopc.core.ApiRequest;
import com.taobao.windmill.bundle.wopc.core.BaseDetector;

/**
 *
 * 获取对应apiDetector
 *
 *
 */
public class DetectorFactory {

    public static BaseDetector create(String method, ApiRequest entity){
        BaseDetector detector;

        if (TextUtils.equals("network", method)){
            entity.apiType = ApiType.HTTP;
            detector = new StreamDetector();
        } else if (TextUtils.equals("sendMtop", method)){
            entity.apiType = ApiType.MTOP;
            detector = new MtopDetector();
        } else {
            entity.apiType = ApiType.WINDMILL_API;
            detector = new WindmillApiDetector();
        }
        return detector;
    }
}
