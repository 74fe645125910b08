// Stand-in for Google Play services sign-in (play-services-auth is not served; Google sign-in is a service
// this app can't reach here): Play services count as missing on this device, and a sign-in result is
// always "cancelled"; no account is ever made up.
package com.google.android.gms.common.api;

import android.app.PendingIntent;

public final class Status implements Result {
    public static final int SUCCESS = 0;
    public static final int CANCELED = 16;
    private final int statusCode;
    private final String statusMessage;

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public PendingIntent getResolution() {
        return null;
    }

    public boolean isSuccess() {
        return statusCode == SUCCESS;
    }

    public boolean isCanceled() {
        return statusCode == CANCELED;
    }

    @Override
    public Status getStatus() {
        return this;
    }

    @Override
    public String toString() {
        return "Status{" + statusCode + ", " + statusMessage + "}";
    }
}
