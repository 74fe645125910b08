// Stand-in for the SecurityGuard SDK (native; no registry serves it). Here it encrypts with a local
// AES key of its own (made on first use, kept in the app's private preferences) and keeps the dynamic
// store in private preferences; it decodes no string the app hid and hands back no secret of the maker.
package com.alibaba.wireless.security.open;

public class SecException extends Exception {
    private final int errorCode;

    public SecException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
