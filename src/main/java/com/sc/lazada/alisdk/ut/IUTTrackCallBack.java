package com.sc.lazada.alisdk.ut;

import java.util.Map;

/**
 * Callback for page tracking: updateTrackData returns the data for a newly entered page, and the
 * appear and disappear hooks report page switches and exits; the constants are data keys.
 */
public interface IUTTrackCallBack {

	String PAGE_NAME = "page_name";
	String SPM_URL = "spm-url";
	String SPM_CNT = "spm-cnt";
	
	/**
	 * 
	 * @param pageName 进入的新的页面
	 * @param defaultValue 默认参数
	 */
	Map<String, String> updateTrackData(String pageName, Map<String, String> defaultValue);
	/**
	 * 用于页面退出的时候做页面退出统计
	 */
	void onPageDisAppear();
	/**
	 * 用于页面跳转的时候，进行的统计
	 */
	void onPageAppear(String pageName);
}
