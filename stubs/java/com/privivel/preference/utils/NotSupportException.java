// Stand-in for the missing pieces of the KV preference library (com.privivel.preference; no registry
// serves it): the storage base, the in-memory cache, the cross-process agent over the app's
// KVContentProvider, and the library's log and exception helpers.
package com.privivel.preference.utils;

public class NotSupportException extends UnsupportedOperationException {
    public NotSupportException() {
        super("not supported");
    }
}
