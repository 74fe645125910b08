/*
 * Base for tasks watched by TaskMonitor: the constructor counts the instance in JobTrace and
 * stores its id, and the monitor calls collect to decide whether to drop the task. By default
 * canCollect returns false, so a task stays listed until it is removed. release calls reset, which
 * clears the id.
 */
package com.sc.lazada.core.job.base.monitor;

import com.sc.lazada.core.job.base.UniqueItem;
import com.sc.lazada.core.job.monitor.JobTrace;

public class MonitoredTask extends UniqueItem {


    protected MonitoredTask(long id){
        JobTrace.countBegin(getClass().getSimpleName());
        setUniqueId(id);
    }

    final boolean collect(){
        return canCollect();
    }

    protected void  reset(){
        resetUniqueId();
    }

    public void release(){
        reset();
    }

    protected boolean canCollect(){
        //判定是否可回收
        return false;
    }
}
