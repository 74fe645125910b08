// Stand-in for the VK SDK (com.vk.sdk; not served, and VK sign-in is a service this app can't reach here):
// a login reaches no VK app; a result for its request code is answered "cancelled".
package com.vk.sdk;

public class VKAccessToken {
    public String accessToken;
    public String userId;
    public String email;
}
