/*
 * Describes one entity mapping built by TableInfoCache: the table name, the entity class and the
 * ColumnInfo entries keyed by column name, which EntityMapper looks up by cursor column name.
 */
package com.taobao.steelorm.dao.mapping;

import java.util.Map;

public class TableInfo {
	private String tableName;
	private Class<?> entityClass;
	private Map<String, ColumnInfo> columnMap;

	public Map<String, ColumnInfo> getColumnMap() {
		return columnMap;
	}

	public void setColumnMap(Map<String, ColumnInfo> columnMap) {
		this.columnMap = columnMap;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public Class<?> getEntityClass() {
		return entityClass;
	}

	public void setEntityClass(Class<?> entityClass) {
		this.entityClass = entityClass;
	}
}
