/*
 * Stand-in for the message SDK's BizModel (not served by any registry): TODO.
 */
package com.taobao.message.sync.executor;

public class BizModel {
}
