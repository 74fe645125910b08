/*
 * Maps channel source codes, stored as numeric strings, to enum constants and back. Both typeOf
 * overloads check the same four codes and return UNKNOWN for anything else.
 */
package com.taobao.message.uicommon.type;

public enum DataSourceType {
    IM_CHANNEL_ID("2"),
    OFFICAL_CHANNEL_ID("3"),
    WX_CHANNEL_ID("1"),
    OFFICIAL_PRE_ID("-3"),
    UNKNOWN("-1");

    String sourceType;
    DataSourceType(String sourceType){
        this.sourceType = sourceType;
    }

    public String getType(){
        return sourceType;
    }

    public int getIntType(){
        // Every constant's code parses, so this does not throw; OFFICIAL_PRE_ID gives -3.
        return Integer.parseInt(sourceType);
    }

    public static DataSourceType typeOf(int value) {
        if (1 == value) {
            return WX_CHANNEL_ID;
        } else if (3 == value) {
            return OFFICAL_CHANNEL_ID;
        } else if (2 == value) {
            return IM_CHANNEL_ID;
        } else if (-3 == value) {
            return OFFICIAL_PRE_ID;
        } else {
            return UNKNOWN;
        }
    }
    /**
     * Exact text match only: null, "02" or " 2" all give UNKNOWN.
     */
    public static DataSourceType typeOf(String value) {
        if ("1".equals(value)) {
            return WX_CHANNEL_ID;
        } else if ("3".equals(value)) {
            return OFFICAL_CHANNEL_ID;
        } else if ("2".equals(value)) {
            return IM_CHANNEL_ID;
        } else if ("-3".equals(value)) {
            return OFFICIAL_PRE_ID;
        } else {
            return UNKNOWN;
        }
    }
}
