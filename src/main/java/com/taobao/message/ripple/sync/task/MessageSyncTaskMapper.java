/*
 * Registry from an integer element type to the BaseMessageSyncTask subclass that handles it,
 * backed by a SparseArray.
 */
package com.taobao.message.ripple.sync.task;

import android.util.SparseArray;

public class MessageSyncTaskMapper {
    private SparseArray<Class<? extends BaseMessageSyncTask>> typeToTaskMap;
    public MessageSyncTaskMapper() {
        this.typeToTaskMap = new SparseArray<>();
    }

    /**
     * Registering a type again replaces the earlier class, and a null type fails while being
     * unboxed to int.
     */
    public void registerMap(Integer type, Class<? extends BaseMessageSyncTask> clazz) {
        this.typeToTaskMap.put(type, clazz);
    }

    public Class<? extends BaseMessageSyncTask> getTaskClassByType(Integer elementType) {
        // Returns null for a type that was never registered.
        return typeToTaskMap.get(elementType);
    }
}
