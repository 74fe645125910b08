/*
 * Stand-in for the analytics SDK's LogField (the maker's tracking SDK, no registry serves it): the
 * names of the fields of a tracking hit.
 */
package com.alibaba.analytics.core.model;

public enum LogField {
    PAGE, EVENTID, ARG1, ARG2, ARG3, ARGS;
}
