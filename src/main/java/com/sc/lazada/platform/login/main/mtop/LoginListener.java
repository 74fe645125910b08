/*
 * Parses the login response. A non-empty redirectUrl sends the callback to registration and ends
 * handling. Otherwise an Account is built from the fields, the crossboard flag is stored in
 * SpUtils, and the email and account go to ILoginService before onLoginSuccess is posted. On
 * error, the six-in-one flow shows a toast, logs out and clears the router tabs. The normal flow
 * either asks for the secure captcha or posts a failure with the error and left counts. Without
 * setParams the callback is null, so nothing is posted.
 */
package com.sc.lazada.platform.login.main.mtop;

import android.text.TextUtils;

import com.sc.lazada.common.ui.view.route.Router;
import com.sc.lazada.core.device.LazadaLog;
import com.sc.lazada.core.device.ToastUtil;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.impl.CountryConfig;
import com.sc.lazada.kit.util.SpUtils;
import com.sc.lazada.kit.util.StringUtils2;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.net.mtop.DegradeMtopListener;
import com.sc.lazada.platform.login.domain.Account;
import com.sc.lazada.platform.login.main.OnLoginCallback;
import com.sc.lazada.platform.service.ServiceManager;
import com.sc.lazada.platform.service.login.ILoginService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginListener extends DegradeMtopListener {

	/**
	 * Starts as the email given to setParams. A non-empty email in the response replaces it, and
	 * the result is passed to dispatchLoginSuccess.
	 */
	private String mEmail;
	private OnLoginCallback mCallback;
	/**
	 * mErrorCount and mLeftCount live on the listener, so they keep their last parsed values when
	 * a later error response carries no errorCount.
	 */
	private int mErrorCount;
	private int mLeftCount;
	private int mRet;
	
	private static final String Tag = "LoginListener";
	
	/**
	 * When true, success always stores crossboard as true, and any error takes the
	 * toast-and-logout path instead of the callback.
	 */
	private boolean isFromSixinOneCountry = false;

	/**
	 * openCaptcha为此值时需要打开安全验证码
	 */
	private static final int OPEN_CAPTCHA = 1;
	
	public LoginListener() { }
	
	public LoginListener(boolean isFromSixinOneCountry) {
		this.isFromSixinOneCountry = isFromSixinOneCountry;
	}

	public void setParams(OnLoginCallback callback, String email) {
		this.mCallback = callback;
		this.mEmail = email;
	}

	@Override
	public void onResponseSuccess(String api, String v, JSONObject data) {
		
		LazadaLog.debug("Login", "onResponseSuccess");
		if (data != null) {
			
			final String redirectUrl = data.optString("redirectUrl");
			// When this branch runs, no Account is built, ILoginService is not told, and
			// onLoginSuccess is never posted.
			if(StringUtils2.isNotEmpty(redirectUrl)) {
				if(mCallback != null) {
					AppContext.post(new Runnable() {
						@Override
						public void run() {
							if(mCallback != null) {
								mCallback.onGoToRegister(redirectUrl);
							}
						}
					});
				} 
				return;
			}
			
			Account accountBean = new Account();
			
			final String strErrorCount = data.optString("errorCount");
			if(!TextUtils.isEmpty(strErrorCount)) {
				// A non-numeric errorCount is swallowed, and Account.errorCount keeps its default.
				try {
					accountBean.errorCount = Integer.valueOf(strErrorCount);
				}catch(NumberFormatException e) {}
			}
			
			final String email = data.optString("email");
			if(StringUtils2.isNotEmpty(email)) {
				mEmail = email;
			}
			
			accountBean.userName = data.optString("userName");
			accountBean.userId = data.optString("userId");
			// The response's shortCode fills sellerId, showNick and shorCode, while its sellerId
			// goes to realSellerId.
			accountBean.sellerId = data.optString("shortCode");
			accountBean.showNick = accountBean.sellerId;
			accountBean.shorCode = accountBean.sellerId;
			accountBean.realSellerId = data.optString("sellerId");
			accountBean.shopName = data.optString("shopName");
			accountBean.isMaster = data.optInt("isMaster");
			
			// has() is used here, so a phone key that is present but empty still sets
			// needBinddingPhone.
			if(data.has("phone")) {
				accountBean.needBinddingPhone = true;
				accountBean.phone = data.optString("phone");
			}
			
			String logoName = data.optString("logoName");
			accountBean.avatarUrl = StorageUtils.buildOssUrl(logoName, true);
			LazadaLog.debug(Tag, "logo- url: " + accountBean.avatarUrl);
			
			accountBean.sid = data.optString("sid");
			accountBean.refreshToken = data.optString("refreshToken");
			
			// 马来西亚站点的跨境卖家，或来自六合一国家流程时，记为crossboard
			boolean istmp = (data.optBoolean("crossboard") && "my".equals(CountryConfig.getCountryCode()));
			
			// Example: crossboard true with country code "my" stores true, while crossboard true
			// with any other code, outside the six-in-one flow, stores false. The flag is written
			// on every success, so an old value is always overwritten.
			if( istmp || isFromSixinOneCountry){
				SpUtils.putValue("sp_crossboard", "crossboard", true);
			}else{
				SpUtils.putValue("sp_crossboard", "crossboard", false);
			}
			
			// Empty entries are skipped, so module can be shorter than the array. Without the
			// array, module stays unset.
			JSONArray array = data.optJSONArray("module");
			if(array != null) {
				accountBean.module = new ArrayList<String>();
				int count = array.length();
				for(int i = 0; i < count; i++) {
					String mod = array.optString(i);
					if(!TextUtils.isEmpty(mod)) {
						accountBean.module.add(mod);
					}
				}
			}
			
			LazadaLog.debug("login-", accountBean.toString());
			
			// The service is told before the UI callback is posted. If no ILoginService is
			// registered, onLoginSuccess is still posted.
			ILoginService loginService = ServiceManager.getInstance().getService(ILoginService.class);
			if (loginService != null) {
				loginService.dispatchLoginSuccess(mEmail,accountBean);
			}
			
			if(mCallback != null) {
				AppContext.post(new Runnable() {
					@Override
					public void run() {
						if(mCallback != null) {
							mCallback.onLoginSuccess();
						}
					}
				});
			}
		}
	}

	@Override
	public void onResponseError(final String errorCode, final String errorMsg, JSONObject data) {
		
		// On this path the response data, the counts and the callback are all ignored.
		if(isFromSixinOneCountry){
			ToastUtil.showTextToast(AppContext.getContext(), "Operation failed. Please try again later.");
			ILoginService loginService = ServiceManager.getInstance().getService(ILoginService.class);
			if (loginService != null) {
				loginService.logout(null);
			}			
			Router.getInstance().clearTabs();
			
		}else{
			
		
		if(data != null) {
			final int isOpenCaptcha = data.optInt("openCaptcha");
			
			// When openCaptcha is 1, the failure callback is skipped and the stored counts are
			// left as they were.
			if(isOpenCaptcha == OPEN_CAPTCHA) {
				if(mCallback != null) {
					AppContext.post(new Runnable() {
						@Override
						public void run() {
							if(mCallback != null) {
								mCallback.onOpenSecureCaptcha();
							}
						}
					});
				}
				return;
			}
			
			final String strCount = data.optString("errorCount");
			final String leftCount = data.optString("leftCount");
			// Both counts are parsed in one try block. For errorCount "3" with leftCount "",
			// mErrorCount becomes 3, the second parse throws, and mLeftCount keeps its old value.
			if(!TextUtils.isEmpty(strCount)) {
				try {
					mErrorCount= Integer.valueOf(strCount);
					mLeftCount = Integer.valueOf(leftCount);
				}catch(NumberFormatException e) {}
			}
		}
		
		if(mCallback != null) {
			AppContext.post(new Runnable() {
				@Override
				public void run() {
					if(mCallback != null) {
						// The counts are read when the runnable runs, not when it is posted.
						mCallback.onLoginFailure(errorCode, mErrorCount, mLeftCount, errorMsg);
					}
				}
			});
		}
	  }
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mCallback = null;
	}
}
