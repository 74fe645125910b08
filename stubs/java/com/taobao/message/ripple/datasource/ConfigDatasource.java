/*
 * Stand-in for the message SDK's ConfigDatasource (not served by any registry): TODO.
 */
package com.taobao.message.ripple.datasource;

public class ConfigDatasource {
}
