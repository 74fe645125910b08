/*
 * Holds a registration token, token type, username and password; pwdEncrypted starts as true.
 */
package com.ali.user.mobile.data.model;

public class RegisterUserProfileInfo {
	public String token;  
	public String tokenType;
	public String username;  
	public String password;  
	public boolean pwdEncrypted = true;
}
