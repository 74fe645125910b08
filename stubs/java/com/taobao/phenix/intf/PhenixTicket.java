/*
 * Stand-in for the Phenix image loader (com.taobao.phenix), which no registry serves. Here it does the
 * loading itself: bytes from http(s) (kept in a disk cache under <cache>/phenix), files and assets, decoded
 * with BitmapFactory (down-sampled to the requested size), run through the request's bitmap processors,
 * kept in a memory cache and set on the target view or handed to the listeners on the main thread.
 */
package com.taobao.phenix.intf;

public class PhenixTicket {
    private String url;
    private volatile boolean done;
    private volatile boolean cancelled;
    private volatile boolean downloading;

    public PhenixTicket(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public boolean theSame(String newUrl) {
        return url != null && url.equals(newUrl);
    }

    public boolean isDownloading() {
        return downloading;
    }

    void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Stops delivery of the result; false when it was already delivered. */
    public boolean cancel() {
        if (done) {
            return false;
        }
        cancelled = true;
        return true;
    }
}
