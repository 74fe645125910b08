/*
 * Stand-in for the message SDK's CollectionUtil (no registry serves it): list copy.
 */
package com.taobao.message.kit.util;

import java.util.ArrayList;
import java.util.List;

public class CollectionUtil {
    public static <T> List<T> listCopy(List<T> list) {
        return list == null ? new ArrayList<T>() : new ArrayList<T>(list);
    }
}
