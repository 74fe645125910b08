/*
 * Orders plugin entities by ascending sort index; compareTo subtracts the two indexes and returns
 * 0 when reading them throws.
 */
package com.sc.lazada.alisdk.qap.offline;

import android.support.annotation.NonNull;

public class SortablePluginEntity extends PluginEntity implements Comparable<SortablePluginEntity> {
    @Override
    public int compareTo(@NonNull SortablePluginEntity second) {
        try{
            return (int)(this.getSortindex() - second.getSortindex());
        }catch (Exception ex){
            return 0;
        }
    }
}
