/*
 * Stand-in for the message SDK's FetchType (no registry serves it): which way a list page is fetched.
 */
package com.taobao.message.common.inter.service.type;

public enum FetchType {
    FetchTypeOld, FetchTypeNew
}
