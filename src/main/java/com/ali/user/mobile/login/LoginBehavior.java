/*
 * Fixed login modes, each holding four read-only flags that callers query through getters; every
 * mode except DEFAULT sets passGuide, and DEFAULT leaves all four false.
 */
package com.ali.user.mobile.login;

public enum LoginBehavior {
	FORCE_SMS(true,false,true,false),
	FORCE_PWD(false,false,true,true),
	PASS_GUIDE(false,false,true,false),
	FORCE_SNS_TO_SMS(false,true,true,false),
	DEFAULT(false,false,false,false)
	;


	private boolean forceSMSLogin;
	private boolean passGuide;
	private boolean forceSNSToSMSLogin;

	private boolean forcePwdLogin;
	public boolean isForceSMSLogin() {
		return forceSMSLogin;
	}
	
	public boolean isForcePwdLogin() {
		return forcePwdLogin;
	}

	public boolean isPassGuide() {
		return passGuide;
	}

	public boolean isForceSNSToSMSLogin() {
		return forceSNSToSMSLogin;
	}
	/**
	 * Argument order differs from field order: the second argument is forceSNSToSMSLogin and the
	 * fourth is forcePwdLogin, so FORCE_PWD(false,false,true,true) sets passGuide and
	 * forcePwdLogin.
	 */
	LoginBehavior(boolean forceSMSLogin,boolean forceSNSToSMSLogin,boolean passGuide,boolean forcePwdLogin) {
		this.passGuide=passGuide;
		this.forceSMSLogin=forceSMSLogin;
		this.forcePwdLogin=forcePwdLogin;
		this.forceSNSToSMSLogin=forceSNSToSMSLogin;
	}
}
