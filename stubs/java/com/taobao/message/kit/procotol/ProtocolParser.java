/*
 * Stand-in for the message SDK's ProtocolParser (not served by any registry): TODO.
 */
package com.taobao.message.kit.procotol;

public class ProtocolParser {
}
