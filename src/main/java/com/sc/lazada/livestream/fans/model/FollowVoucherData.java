/*
 * Serializable wrapper that FansDataRequest fills by fastjson from the response's data object.
 */
package com.sc.lazada.livestream.fans.model;

import java.io.Serializable;

public class FollowVoucherData implements Serializable {
    public FollowVoucherInfo followVoucherInfo;
}
