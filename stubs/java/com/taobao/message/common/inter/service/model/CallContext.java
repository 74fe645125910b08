/*
 * Stand-in for the message SDK's CallContext (no registry serves it): the identity (user) a call to the SDK is made for.
 */
package com.taobao.message.common.inter.service.model;

public class CallContext {
    private final String identifier;

    private CallContext(String identifier) {
        this.identifier = identifier;
    }

    public static CallContext obtain(String identifier) {
        return new CallContext(identifier);
    }

    public String getIdentifier() {
        return identifier;
    }
}
