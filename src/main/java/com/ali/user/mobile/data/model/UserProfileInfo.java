/*
 * Serializable contact details, with the phone number kept apart from its area prefix.
 */
package com.ali.user.mobile.data.model;

import java.io.Serializable;

public class UserProfileInfo implements Serializable {
	public String email;//邮件地址
	public String phone;//不带区号的手机号
	public String phonePrefixCode;//手机号的区号
}
