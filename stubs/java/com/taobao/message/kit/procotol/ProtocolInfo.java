/*
 * Stand-in for the message SDK's ProtocolInfo (not served by any registry): TODO.
 */
package com.taobao.message.kit.procotol;

public class ProtocolInfo {
}
