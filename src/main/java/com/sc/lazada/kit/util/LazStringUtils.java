package com.sc.lazada.kit.util;

/**
 * The string checks under another name; see {@link StringUtils2}.
 */
public class LazStringUtils extends StringUtils2 {
}
