/*
 * Declares an empty public type with no fields or methods.
 */
package com.sc.lazada.core.job.monitor;

public class TraceToken {
}
