/*
 * Holds three public strings: snsAppName, installed and canAuthByH5.
 */
package com.taobao.android.sns4android.model;

public class SNSAppModel {
	public String snsAppName;
	public String installed;
	public String canAuthByH5;
}
