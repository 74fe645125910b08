/*
 * Holds the settings for one database: file name, version, provider authority, password, in-memory
 * and debug flags, and the builder that creates it.
 */
package com.taobao.steelorm.dao;

/**
 * DB文件配置
 */
public class DBConfig {

    /** 设备目录还是内存 */
    public boolean inMemory = false;
    /** 库文件名称 表单 */
    public String DB_NAME;
    /** 版本号码 */
    public int VERSION;
    /** provider的　authority */
    public String AUTHORITY;
    /** 每次打开数据库的使用的password */
    public String PASSWORD;
    public boolean DEBUG = false;

    /** 真实生成数据库文件的builder */
    public IDataBaseBuilder dbBuilder;

    /**
     * Only authority, database name and builder must be non-null; version, password and the flags
     * are not checked.
     */
    public boolean isValid() {
        return AUTHORITY != null && DB_NAME != null && dbBuilder != null;
    }
}
