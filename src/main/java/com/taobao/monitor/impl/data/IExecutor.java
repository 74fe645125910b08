package com.taobao.monitor.impl.data;

/**
 * A page-load calculator: started when the page resumes, stopped when it is visible or gone.
 */
public interface IExecutor {

    void execute();

    void stop();
}
