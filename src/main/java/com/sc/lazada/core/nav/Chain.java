/*
 * Carries a URI through the interceptor loops in Dragon together with a proceed flag. `proceed`
 * returns a new chain holding the given URI with the flag set, and `abort` returns one holding the
 * same URI with the flag cleared.
 */
package com.sc.lazada.core.nav;

import android.content.Context;
import android.net.Uri;

public class Chain {

    private boolean proceed = true;
    private final Uri requestUri;

    public Chain(Uri requestUri) {
        this.requestUri = requestUri;
    }

    private Chain(Uri requestUri, boolean proceed) {
        this.requestUri = requestUri;
        this.proceed = proceed;
    }

    public Uri request() {
        return requestUri;
    }

    public Chain proceed(Uri requestUri, Context context) {
        return new Chain(requestUri, true);
    }

    public Chain abort(Context context) {
        return new Chain(requestUri, false);
    }

    public boolean isProceed() {
        return proceed;
    }
}
