package com.zalnotra.msg.ui.open;

/**
 * Marker of the parts of the chat UI an app may replace through CustomerRegistry.
 */
public interface IMessageCustomer {
}
