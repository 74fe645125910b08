/*
 * Holds the mapping for one annotated field, filled in by TableInfoCache: the column name, its key
 * and unique flags, the field itself and its getter and setter. Either accessor may be null when
 * no method with the expected name exists, and EntityMapper then skips that column.
 */
package com.taobao.steelorm.dao.mapping;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ColumnInfo {
	private boolean primaryKey;
	private boolean unique;
	private String columnName;
	private Method getter;
	private Method setter;
	/**
	 * The field's declared type selects the conversion that EntityMapper applies in both
	 * directions.
	 */
	private Field field;
	public Field getField() {
		return field;
	}
	public void setField(Field field) {
		this.field = field;
	}
	public boolean isUnique() {
		return unique;
	}
	public void setUnique(boolean unique) {
		this.unique = unique;
	}
	public boolean isPrimaryKey() {
		return primaryKey;
	}
	public void setPrimaryKey(boolean primaryKey) {
		this.primaryKey = primaryKey;
	}
	public String getColumnName() {
		return columnName;
	}
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
	public Method getGetter() {
		return getter;
	}
	public void setGetter(Method getter) {
		this.getter = getter;
	}
	public Method getSetter() {
		return setter;
	}
	public void setSetter(Method setter) {
		this.setter = setter;
	}

}
