/* Stand-in for the UC web core's UCCore: no UC core runs here, so a third-party network layer is not installed. */
package com.uc.webview.export.extension;

public class UCCore {
    public static void setThirdNetwork(Object network, Object decider) {
    }
}
