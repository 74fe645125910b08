/*
 * Holds the string identifiers for input field kinds as shared static fields.
 */
package com.sc.lazada.component.addproduct;

public class InputTypeConstants {
    // 枚举多选
    public static String multiEnumInputType = "multiEnumInput";
    // 枚举，单选
    public static String enumInputType = "enumInput";
    public static String singleSelectType = "singleSelect";
    public static String numericType = "numeric";
    public static String multiSelectType = "multiSelect";
    public static String sizeGroupType = "sizeGroup";
    /**
     * Unlike its camelCase neighbours, this value contains an underscore, so it must be matched
     * exactly.
     */
    public static String textGroupType = "text_group";
    public static String text = "text";
}
