/*
 * Kinds of API request that DetectorFactory writes into a request's apiType.
 */
package com.taobao.windmill.bundle.wopc.constants;

public enum ApiType {
    MTOP,           //Mtop请求
    HTTP,           //http请求
    WINDMILL_API,   //客户端提供给JS的Api
}
