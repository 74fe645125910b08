// Stand-in for the VK SDK (com.vk.sdk; not served, and VK sign-in is a service this app can't reach here):
// a login reaches no VK app; a result for its request code is answered "cancelled".
package com.vk.sdk.api;

public class VKError {
    public static final int VK_CANCELED = -102;
    public int errorCode;
    public String errorMessage;

    public VKError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
