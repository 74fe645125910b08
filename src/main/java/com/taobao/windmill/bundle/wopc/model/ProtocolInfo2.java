package com.taobao.windmill.bundle.wopc.model;

/**
 *
 * 用户协议页面信息
 *
 *
 */
public class ProtocolInfo2 extends AuthPageInfo {

    //协议名称
    public String protocolName;

    //协议URL
    public String protocolUrl;
}
