/*
 * Builds a TableInfo for an entity class from its @Table and @Column annotations and keeps it in a
 * static map keyed by class. On a cache miss, getTableInfo reads the table name and walks every
 * field DaoUtils returns. Each field with @Column gets a ColumnInfo holding its flags and the
 * getter and setter found by name. Instances are reached through the singleton from getInstance.
 */
package com.taobao.steelorm.dao.mapping;

import android.text.TextUtils;

import com.taobao.steelorm.dao.annotation.Column;
import com.taobao.steelorm.dao.annotation.Table;
import com.taobao.steelorm.dao.util.DaoUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TableInfoCache {
	static final ConcurrentHashMap<Class<?>, TableInfo> cache = new ConcurrentHashMap<Class<?>, TableInfo>();

	public static TableInfoCache getInstance() {
		return instance;
	}

	private static TableInfoCache instance = new TableInfoCache();

	private TableInfoCache() {
	}

	public TableInfo getTableInfo(Class<?> entityClass) {
		// Two threads that miss at the same time may each build a TableInfo; the later put
		// replaces the earlier one.
		TableInfo entityConfig = cache.get(entityClass);
		if (entityConfig != null) {
			return entityConfig;
		} else {
			Table tabAnno = entityClass.getAnnotation(Table.class);
			if (tabAnno == null) {
				throw new IllegalArgumentException("There are no annotation with @Table in class:"
						+ entityClass.getName());
			}
			String tableName = tabAnno.value();
			if (TextUtils.isEmpty(tableName)) {
				throw new IllegalArgumentException("entityClass can't found table name in @Table");
			}

			Field[] fields = DaoUtils.getAllFields(entityClass);
			if (DaoUtils.isEmptyArray(fields)) {
				throw new IllegalArgumentException("There are no fields in class:" + entityClass.getName());
			}
			Map<String, ColumnInfo> map = new HashMap<String, ColumnInfo>();
			for (Field field : fields) {
				Column colAnno = field.getAnnotation(Column.class);
				if (colAnno != null) {
					ColumnInfo columnConfig = new ColumnInfo();
					columnConfig.setColumnName(colAnno.value());
					columnConfig.setPrimaryKey(colAnno.primaryKey());
					columnConfig.setUnique(colAnno.unique());
					columnConfig.setField(field);
					columnConfig.setGetter(findGetter(entityClass, field));
					columnConfig.setSetter(findSetter(entityClass, field));
					// Two fields with the same column name leave only the later one in the map.
					map.put(colAnno.value(), columnConfig);
				}
			}
			
			TableInfo tableConfig = new TableInfo();
			tableConfig.setColumnMap(map);
			tableConfig.setEntityClass(entityClass);
			tableConfig.setTableName(tableName);
			cache.put(entityClass, tableConfig);
			return tableConfig;
		}

	}

	private Method findGetter(Class<?> clazz, Field field) {
		String name = field.getName();
		Method method = DaoUtils.getMethod(clazz, buildAccessorName("get", name));
		if (method == null) {
			// Example: a boolean field active is looked up as getActive first, then as isActive.
			if (boolean.class == field.getType() || Boolean.class == field.getType()) {
				method = DaoUtils.getMethod(clazz, buildAccessorName("is", name));
			}
		}
		return method;
	}

	private Method findSetter(Class<?> clazz, Field field) {
		String name = field.getName();
		// The setter must take exactly the field's declared type as its single parameter.
		return DaoUtils.getMethod(clazz, buildAccessorName("set", name), field.getType());
	}

	private String buildAccessorName(String prefix, String propName) {
		StringBuilder sb = new StringBuilder();
		sb.append(prefix);
		// Only the first character is upper-cased, so userName yields getUserName.
		sb.append(propName.substring(0, 1).toUpperCase());
		sb.append(propName.substring(1));
		return sb.toString();
	}
}
