package com.sc.lazada.app.job;

/**
 * One step of a start-up job chain (JobGroup). A job that needs its own thread returns true from
 * needAsync; the others run in order on the chain's thread.
 */
public abstract class InitJob implements Runnable {

    public boolean needAsync() {
        return false;
    }

    /** Base of the main and channel process jobs. */
    public abstract static class BaseJob extends InitJob {
    }

    /** Base of the main process's first job (SyncJob). */
    public abstract static class ExtendedJob extends InitJob {
    }

    /** Base of the plug-in process's first job. */
    public abstract static class InitJobBase extends InitJob {
    }
}
