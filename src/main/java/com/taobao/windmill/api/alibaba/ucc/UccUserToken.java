/*
 * A Serializable holder that the RPC user-token response is decoded into.
 */
package com.taobao.windmill.api.alibaba.ucc;

import java.io.Serializable;

public class UccUserToken implements Serializable {
    public String userToken;
}
