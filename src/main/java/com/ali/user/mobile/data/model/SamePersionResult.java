/*
 * Payload carrying one user's avatar, username and a token string.
 */
package com.ali.user.mobile.data.model;

public class SamePersionResult{
	public String avatar;//该用户的头像
	public String token;
	public String username;//该用户的用户名
}
