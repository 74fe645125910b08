/*
 * Byte tags that tell a null entry (0) from a value entry (1).
 */
package com.taobao.android.dinamicx.template.loader.binary;

public class BinaryTypeTags {

    /***
     * 类型标志
     */
    public static final byte TYPE_NULL = 0;
    public static final byte TYPE_VALUE = TYPE_NULL + 1;

}
