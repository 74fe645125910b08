/*
 * Stand-in for the message SDK's BaseContainer (not served by any registry): TODO.
 */
package com.taobao.message.kit.core;

public class BaseContainer {
}
