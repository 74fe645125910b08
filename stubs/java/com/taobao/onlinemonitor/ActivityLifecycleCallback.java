/*
 * Stand-in for the message SDK's ActivityLifecycleCallback (not served by any registry): TODO.
 */
package com.taobao.onlinemonitor;

public class ActivityLifecycleCallback {
}
