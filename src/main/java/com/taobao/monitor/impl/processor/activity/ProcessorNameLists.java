/*
 * Keeps a process-wide registry of processor names in static fields: a single current name plus
 * active, pending and ignored lists that callers fill and query by name.
 */
package com.taobao.monitor.impl.processor.activity;

import java.util.ArrayList;
import java.util.List;

public class ProcessorNameLists {

    private static String currentName = "";
    /**
     * These ArrayLists keep duplicates, and contains compares with equals in a linear scan. The
     * methods here only add to them and never remove.
     */
    private static List<String> activeList = new ArrayList<>();
    private static List<String> pendingList = new ArrayList<>();
    private static List<String> ignoredList = new ArrayList<>();

    public static void addToActiveList(String processorName){
        activeList.add(processorName);
    }
    public static boolean isInActiveList(String processorName){
        return activeList.contains(processorName);
    }

    public static void addToPendingList(String processorName){
        pendingList.add(processorName);
    }
    public static boolean isInPendingList(String processorName){
        return pendingList.contains(processorName);
    }
    public static boolean isPendingListEmpty(){
        return pendingList.isEmpty();
    }

    public static void setCurrentName(String processorName){
         // Overwrites the single current name, which is one value shared by all callers.
         currentName = processorName;
    }
    public static String getCurrentName(){
        return currentName;
    }

    public static void addToIgnoredList(String processorName){
        ignoredList.add(processorName);
    }
    public static boolean isInIgnoredList(String processorName){
        return ignoredList.contains(processorName);
    }
}
