/*
 * Stand-in for the message SDK's LogServiceUploadLogManager (not served by any registry): TODO.
 */
package com.taobao.message.sync.network.uploadlog;

public class LogServiceUploadLogManager {
}
