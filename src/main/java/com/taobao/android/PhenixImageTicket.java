/*
 * Wraps the PhenixTicket returned by PhenixImageCreator's into and fetch so callers hold an
 * AliImageTicketInterface. Every method forwards directly to that ticket, which holds all the
 * state.
 */
package com.taobao.android;

import com.taobao.phenix.intf.PhenixTicket;

public class PhenixImageTicket implements AliImageTicketInterface {
    private final PhenixTicket mPhenixTicket;

    public PhenixImageTicket(PhenixTicket ticket) {
        mPhenixTicket = ticket;
    }

    public void setUrl(String candidateUrl) {
        mPhenixTicket.setUrl(candidateUrl);
    }

    public boolean isDone() {
        return mPhenixTicket.isDone();
    }

    public void setDone(boolean done) {
        mPhenixTicket.setDone(done);
    }

    public boolean theSame(String newUrl) {
        return mPhenixTicket.theSame(newUrl);
    }

    public boolean isDownloading() {
        return mPhenixTicket.isDownloading();
    }

    /**
     * Returns the wrapped ticket's cancel result unchanged.
     */
    @Override
    public boolean cancel() {
        return mPhenixTicket.cancel();
    }
}
