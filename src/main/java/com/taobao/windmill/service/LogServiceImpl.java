/*
 * Passes each of the four log levels, with tag and message unchanged, to the matching
 * AdapterForTLog call.
 */
package com.taobao.windmill.service;

import com.taobao.tlog.adapter.AdapterForTLog;

/**
 * 日志服务实现类
 */
public class LogServiceImpl implements IWMLLogService {
	@Override
	public void logd(String tag, String msg) {
		AdapterForTLog.logd(tag, msg);
	}

	@Override
	public void logi(String tag, String msg) {
		AdapterForTLog.logi(tag, msg);
	}

	@Override
	public void logw(String tag, String msg) {
		AdapterForTLog.logw(tag, msg);
	}

	@Override
	public void loge(String tag, String msg) {
		AdapterForTLog.loge(tag, msg);
	}
}
