/*
 * Reflection helpers that make a field accessible before reading or writing it.
 */
package com.taobao.monitor.impl.util;

import java.lang.reflect.Field;

public class ReflectUtils {

  public static boolean setFieldIfChanged(Object receiver, Field field, Object originValue, Object newValue) throws IllegalAccessException {
    // Compares by reference, not equals, and writes only when the two differ, returning whether it
    // wrote.
    if (originValue != newValue) {
      field.setAccessible(true);
      field.set(receiver, newValue);
      return true;
    }
    return false;
  }

  public static <T> T getFieldValue(Object receiver, Field field) throws IllegalAccessException {
    field.setAccessible(true);
    // The cast is unchecked, so a wrong T fails at the caller's assignment.
    return (T) field.get(receiver);
  }
}
