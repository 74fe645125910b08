/*
 * Stand-in for the message SDK's AccountQueryDTO (not served by any registry): TODO.
 */
package com.taobao.message.profile.datasource.dataobject;

public class AccountQueryDTO {
}
