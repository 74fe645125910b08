/*
 * Stand-in for the message SDK's AccountDatasource (not served by any registry): TODO.
 */
package com.taobao.message.profile.datasource;

public class AccountDatasource {
}
