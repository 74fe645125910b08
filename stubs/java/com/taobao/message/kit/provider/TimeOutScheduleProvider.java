/*
 * Stand-in for the message SDK's TimeOutScheduleProvider (no registry serves it): the app supplies
 * none, so it has no members.
 */
package com.taobao.message.kit.provider;

public interface TimeOutScheduleProvider {
}
