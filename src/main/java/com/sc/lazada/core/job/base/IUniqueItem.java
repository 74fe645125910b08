/*
 * Contract for objects carrying a long id that can be set and later cleared.
 */
package com.sc.lazada.core.job.base;

public interface IUniqueItem {

    public long getUniqueId();
    
   public    void setUniqueId(long id);
   public     void   resetUniqueId();
    
}
