/*
 * Converts between entity objects and SQLite rows using the column map of a TableInfo. readSingle
 * and readList step a cursor and call readEntity for each row, which builds an instance and fills
 * fields through their setters. toContentValues goes the other way, reading each mapped getter
 * into a ContentValues keyed by column name. Reflection failures are rethrown as
 * DataAccessException.
 */
package com.taobao.steelorm.dao.mapping;

import android.content.ContentValues;
import android.database.Cursor;

import com.taobao.steelorm.dao.exception.DataAccessException;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class EntityMapper {
	public static <T> T readSingle(Class<T> entityClass, Cursor cursor, TableInfo config) {
		if (cursor == null) {
			throw new IllegalArgumentException("cursor must not null.");
		}
		if (entityClass == null) {
			throw new IllegalArgumentException("entityClass must not null.");
		}
		if (config == null) {
			throw new IllegalArgumentException("config must not null.");
		}

		// A result with two or more rows throws, and an empty result returns null.
		if (cursor.getCount() > 1) {
			throw new DataAccessException("result set row number is greater than 1.");
		} else if (cursor.moveToNext()) {
			return readEntity(entityClass, cursor, config);
		} else {
			return null;
		}
	}

	public static <T> List<T> readList(Class<T> entityClass, Cursor cursor, TableInfo config) {
		if (cursor == null) {
			throw new IllegalArgumentException("cursor must not null.");
		}
		if (entityClass == null) {
			throw new IllegalArgumentException("entityClass must not null.");
		}
		if (config == null) {
			throw new IllegalArgumentException("config must not null.");
		}
		List<T> list = new ArrayList<T>();
		while (cursor.moveToNext()) {
			T obj = readEntity(entityClass, cursor, config);
			if (obj != null) {
				list.add(obj);
			}
		}
		return list;
	}

	public static ContentValues toContentValues(Object entity, TableInfo config) {
		if (entity == null) {
			throw new IllegalArgumentException("entity must not null.");
		}
		if (config == null) {
			throw new IllegalArgumentException("config must not null.");
		}

		ContentValues values = new ContentValues();
		Map<String, ColumnInfo> columnConfigMap = config.getColumnMap();
		if (columnConfigMap != null) {
			for (Map.Entry<String, ColumnInfo> entry : columnConfigMap.entrySet()) {
				final ColumnInfo columnConfig = entry.getValue();
				final String columnName = columnConfig.getColumnName();
				Method getter = columnConfig.getGetter();
				Field field = columnConfig.getField();
				// Columns lacking a name, getter or field are left out of the values.
				if (columnName != null && getter != null && field != null) {
					try {
						Object value = getter.invoke(entity);
						Class<?> type = field.getType();
						// Fields of any type not listed below are left out as well.
						if (type == String.class) {
							values.put(columnName, value == null ? null : value.toString());
						} else if (type == int.class || type == Integer.class) {
							values.put(columnName, value == null ? null : Integer.parseInt(value.toString()));
						} else if (type == float.class || type == Float.class) {
							values.put(columnName, value == null ? null : Float.parseFloat(value.toString()));
						} else if (type == double.class || type == Double.class) {
							values.put(columnName, value == null ? null : Double.parseDouble(value.toString()));
						} else if (type == long.class || type == Long.class) {
							values.put(columnName, value == null ? null : Long.parseLong(value.toString()));
						} else if (type == Date.class) {
							// A Date is stored as milliseconds since the epoch, the form that
							// readEntity parses back.
							values.put(columnName, value == null ? null : ((Date) value).getTime());
						} else if (type == boolean.class || type == Boolean.class) {
							// readEntity treats a stored value as true only when it parses to the
							// integer 1.
							values.put(columnName, value == null ? null : Boolean.parseBoolean(value.toString()));
						}
					} catch (IllegalAccessException e) {
						throw new DataAccessException(e);
					} catch (InvocationTargetException e) {
						throw new DataAccessException(e);
					}
				}
			}
		}
		return values;
	}

	public static <T> T readEntity(Class<T> entityClass, Cursor cursor, TableInfo config) {
		try {
			// The entity class needs an accessible no-argument constructor; otherwise the failure
			// is wrapped in DataAccessException.
			T obj = entityClass.newInstance();
			int columnCount = cursor.getColumnCount();
			// Only cursor columns whose names match a @Column value are mapped; any other columns
			// are ignored.
			for (int i = 0; i < columnCount; i++) {
				String columnName = cursor.getColumnName(i);
				// Every column except doubles is read as text and parsed by the field type. A value that does not
				// parse throws NumberFormatException out of this method.
				String val = cursor.getString(i);
				ColumnInfo columnConfig = config.getColumnMap().get(columnName);
				if (columnConfig != null) {
					Method setter = columnConfig.getSetter();
					Field field = columnConfig.getField();
					if (setter != null) {
						Class<?> type = field.getType();
						Object setValue = null;
						if (type == String.class) {
							setValue = val != null ? val : null;
						} else if (type == int.class || type == Integer.class) {
							setValue = val != null ? Integer.parseInt(val) : null;
						} else if (type == float.class || type == Float.class) {
							setValue = val != null ? Float.parseFloat(val) : null;
						} else if (type == double.class || type == Double.class) {
							// Doubles are read with getDouble so no precision is lost to text, and
							// val only serves to detect NULL.
							setValue = val != null ? cursor.getDouble(i) : null;
						} else if (type == long.class || type == Long.class) {
							setValue = val != null ? Long.parseLong(val) : null;
						}  else if (type == Date.class) {
							setValue = val != null ? new Date(Long.parseLong(val)) : null;
						} else if (type == boolean.class || type == Boolean.class) {
							// Example: stored "1" gives true, "0" or "2" gives false, and a
							// non-numeric text throws NumberFormatException.
							setValue = val != null ? Integer.parseInt(val) == 1 : null;
						} 
						// A NULL column or an unlisted type never calls the setter, so the field
						// keeps its default and primitive setters never receive null.
						if (setValue != null) {
							setter.invoke(obj, setValue);
						}
					}
				}
			}
			return obj;
		} catch (InstantiationException e) {
			throw new DataAccessException(e);
		} catch (IllegalAccessException e) {
			throw new DataAccessException(e);
		} catch (InvocationTargetException e) {
			throw new DataAccessException(e);
		}
	}

}
