/*
 * Plain holder of six public string fields, including openId and snsType.
 */
package com.taobao.android.sns4android.model;

public class SNSReturnData {
	public String firstName;
	public String lastName;
	public String headUrl;
	public String email;
	public String openId;
	public String snsType;
}
