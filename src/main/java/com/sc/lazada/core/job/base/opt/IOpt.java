/*
 * Operation contract: post a message, perform it, and release held resources.
 */
package com.sc.lazada.core.job.base.opt;

public interface IOpt {

    void postOpt(OptMessage msg);

    void doOpt(OptMessage msg);

    void release();

}
