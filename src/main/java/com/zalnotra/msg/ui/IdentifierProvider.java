/*
 * Supplies a string identifier; ImConfig stores one through setIdentifierProvider.
 */
package com.zalnotra.msg.ui;

public interface IdentifierProvider {

    String getIdentifier();
}
