/*
 * Declares an empty public class with no fields or methods of its own.
 */
package com.zalnotra.android.videoenable.network;

public class Request {

}
