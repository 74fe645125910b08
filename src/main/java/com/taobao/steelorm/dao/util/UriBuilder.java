package com.taobao.steelorm.dao.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * 构建数据的Uri
 *
 */
public class UriBuilder {

    public static final String SCHEME = "content://";

    /**
     * Query parameter key that carries the database name in table, replace and sql Uris.
     */
    public static final String DB_NAME_PARAM = "dn";

    public static final String PARAM_LIMIT = "lim";

    public static final String TABLE_PATH = "db/table/";

    public static final String SQL_PATH = "db/sql/";

    public static final String REPLACE_PATH = "db/replace/";

    public static final String CACHE_PATH = "cache/";

    public static final String FILE_PATH = "file/";

    public static final String RESET_PATH = "reset/";

    /**
     * 获取重置uri
     *
     * @param authority 默认ContentProvider name
     * @param dbName 数据库名
     * @return Uri
     */
    public static Uri resetUri(final String authority, final String dbName) {
        // dbName goes into the path here, not into a query parameter; Java string concatenation
        // turns a null dbName into the text "null".
        return Uri.parse(SCHEME + authority + "/" + RESET_PATH + dbName);
    }

    /**
     * 根据table构建Uri，dbName采用默认
     *
     * @param authority 默认ContentProvider name
     * @param tableName 表名
     * @return Uri
     */
    public static Uri tableUriForAuthority(final String authority, final String tableName) {
        return tableUri(authority, null, tableName);
    }

    /**
     * 创建替换type的uri，dbName采用默认
     *
     * @param authority 默认ContentProvider name
     * @param tableName 表名
     * @return Uri
     */
    public static Uri replaceUriForAuthority(final String authority, final String tableName) {
        return replaceUri(authority, null, tableName);
    }

    /**
     * 根据sqlName构建Uri，dbName采用默认
     *
     * @param authority 默认ContentProvider name
     * @return Uri
     */
    public static Uri sqlUriForAuthority(final String authority, final String sqlName) {
        return sqlUri(authority, null, sqlName);
    }


    /**
     * 根据tableName构建Uri
     *
     * @param authority 默认ContentProvider name
     * @param tableName 表名
     * @return Uri
     */
    public static Uri tableUri(final String authority, final String dbName, final String tableName) {
        // tableName is concatenated without encoding, unlike the sql name in sqlUri.
        Uri uri = Uri.parse(SCHEME + authority + "/" + TABLE_PATH + tableName);
        if (TextUtils.isEmpty(dbName)) {
            return uri;
        }
        uri = appendParam(uri, DB_NAME_PARAM, dbName);
        return uri;
    }

    /**
     * 根据tableName构建替换Uri
     *
     * @param authority 默认ContentProvider name
     * @param tableName 表名
     * @return Uri
     */
    public static Uri replaceUri(final String authority, final String dbName, final String tableName) {
        Uri uri = Uri.parse(SCHEME + authority + "/" + REPLACE_PATH + tableName);
        if (TextUtils.isEmpty(dbName)) {
            return uri;
        }
        uri = appendParam(uri, DB_NAME_PARAM, dbName);
        return uri;
    }

    /**
     * 根据sqlName构建Uri
     *
     * @param authority 默认ContentProvider name
     * @param sqlName sqlName
     * @return Uri
     */
    public static Uri sqlUri(final String authority, final String dbName, final String sqlName) {
        // Encoding keeps characters such as spaces, quotes and slashes from breaking the Uri; a
        // slash becomes %2F, so the whole statement stays in one path segment. If encoding throws,
        // the raw text is used.
        String querySqlName = sqlName;
        try {
            querySqlName = Uri.encode(querySqlName);
        } catch (Exception e) {
        }
        Uri uri = Uri.parse(SCHEME + authority + "/" + SQL_PATH + querySqlName);
        if (TextUtils.isEmpty(dbName)) {
            return uri;
        }
        uri = appendParam(uri, DB_NAME_PARAM, dbName);
        return uri;
    }

    public static Uri appendParam(final Uri uri, final String key, final String value) {
        // appendQueryParameter encodes both the key and the value, and keeps any query parameters
        // already present.
        return uri.buildUpon().appendQueryParameter(key, value).build();
    }

    public static int getIdFromUri(final Uri uri) {
        if (uri == null) {
            throw new IllegalArgumentException("uri must not null.");
        }
        String path = uri.getLastPathSegment();
        if (DaoUtils.isNumeric(path)) {
            return Integer.parseInt(path);
        }
        return 0;
    }
}
