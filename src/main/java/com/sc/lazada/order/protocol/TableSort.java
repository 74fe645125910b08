package com.sc.lazada.order.protocol;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Element of the order list payload that the app keeps but does not read (fastjson fills it).
 */
public class TableSort extends HashMap<String, Object> implements Serializable {
}
