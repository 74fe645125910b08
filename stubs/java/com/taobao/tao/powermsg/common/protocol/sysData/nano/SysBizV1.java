/*
 * Stand-in for the message SDK's SysBizV1 (not served by any registry): TODO.
 */
package com.taobao.tao.powermsg.common.protocol.sysData.nano;

public class SysBizV1 {
}
