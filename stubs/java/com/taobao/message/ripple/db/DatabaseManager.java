/*
 * Stand-in for the message SDK's DatabaseManager (not served by any registry): TODO.
 */
package com.taobao.message.ripple.db;

public class DatabaseManager {
}
