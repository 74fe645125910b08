/*
 * Abstract predicate: subclasses decide whether a given integer subtype is accepted.
 */
package com.taobao.taolive.sdk.model.message;

public abstract class MessageFilter {
    public abstract boolean accepts(int subType);
}
