/*
 * Field annotation, kept at runtime, that gives the column name and marks the column as primary
 * key or unique; both flags default to false.
 */
package com.taobao.steelorm.dao.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Maps an entity field to a table column.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    String value();

    boolean primaryKey() default false;

    boolean unique() default false;
}
