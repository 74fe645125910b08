/*
 * Plain holder for the unique id; the accessors are final so subclasses cannot change how the id
 * is stored, and reset sets it back to 0.
 */
package com.sc.lazada.core.job.base;

public class UniqueItem implements IUniqueItem {

    private long uniqueId;

    @Override
    public final long getUniqueId() {
        return uniqueId;
    }

    @Override
    public final void setUniqueId(long id) {
        uniqueId = id;
    }

    @Override
    public final void resetUniqueId() {
        uniqueId = 0;
    }


}
