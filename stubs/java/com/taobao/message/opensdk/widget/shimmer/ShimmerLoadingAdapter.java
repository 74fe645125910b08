/*
 * Stand-in for the message SDK's ShimmerLoadingAdapter (not served by any registry): TODO.
 */
package com.taobao.message.opensdk.widget.shimmer;

public class ShimmerLoadingAdapter {
}
