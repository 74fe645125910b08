/*
 * Keeps a fixed set of namespace names, filled once when the class loads, and answers whether a
 * given name is in it.
 */
package com.taobao.windmill.bundle.container.common;

import java.util.ArrayList;
import java.util.List;

/**
 * 保留的NameSpace
 */
public class ReservedNames {
  /**
   * The name prefetch is added twice; contains only asks whether any entry matches, so the
   * duplicate does not change results.
   */
  private static List<String> reservedNames = new ArrayList<>();

  static {
    reservedNames.add("AppWorker");

    reservedNames.add("navigator");
    reservedNames.add("navigatorBar");
    reservedNames.add("memoryStorage");
    reservedNames.add("miniApp");
    reservedNames.add("windmillEnv");
    reservedNames.add("clipboard");
    reservedNames.add("picker");
    reservedNames.add("prefetch");
    reservedNames.add("audio");
    reservedNames.add("modal");
    reservedNames.add("timer");
    reservedNames.add("connection");
    reservedNames.add("storage");
    reservedNames.add("prefetch");
    reservedNames.add("broadcast");
    reservedNames.add("tabBar");
    reservedNames.add("private");
  }

  /**
   * List.contains compares with equals, so matching is case-sensitive (Storage is not reserved). A
   * null namespace gives false because no null entry is added.
   */
  public static boolean isReservedName(String namespace){
    if(reservedNames.contains(namespace))
      return true;
    return false;
  }
}
