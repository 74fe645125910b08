/*
 * Base request carrying its API type and appKey; DetectorFactory sets apiType and MtopDetector
 * reads needOpenAppKey.
 */
package com.taobao.windmill.bundle.wopc.core;

import com.taobao.windmill.bundle.wopc.constants.ApiType;

public abstract class ApiRequest {
    public ApiType apiType;

    //为true时在参数中写入openAppKey
    public boolean needOpenAppKey;

    public abstract String getAppKey();
}
