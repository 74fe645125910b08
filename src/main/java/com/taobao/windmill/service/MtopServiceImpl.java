/*
 * Supplies the Mtop instance, business tag and gateway domain for an app key. An empty key gets an
 * empty biz tag and a domain only in the prepare environment. A non-empty key gets "mini-app" and
 * an online domain chosen by comparing the instance's configured online domain.
 */
package com.taobao.windmill.service;

import android.text.TextUtils;

import com.taobao.windmill.bundle.WMLEnvironment;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.intf.Mtop;

/**
 * Mtop service implementation
 */
public class MtopServiceImpl implements IWMLMtopService {

	@Override
	public Mtop getMtopInstance(String appKey) {
		// appKey is ignored: every call asks for the "INNER" instance, built with the application
		// and the "ttid" environment parameter.
		return Mtop.a("INNER", WMLEnvironment.getInstance().getApplication(), WMLEnvironment.getInstance().getParams().get("ttid"));
	}

	@Override
	public String getMtopBiz(String appKey) {
		if (!TextUtils.isEmpty(appKey)) {
			return "mini-app";
		} else {
			return "";
		}
	}

	@Override
	public String getDomain(String appKey, EnvModeEnum env) {
		if (TextUtils.isEmpty(appKey)) {
			switch (env) {
				case ONLINE:
					return "";
				case PREPARE:
					return "guide-acs.wapa.example";
				case TEST:
					return "";
			}
		} else {
			switch (env) {
				case ONLINE: {
					// Online, the guide-prefixed inner domain is returned only when the instance's
					// own online domain matches the guide gateway. A null instance or any other
					// domain gives the plain inner domain.
					Mtop mtopInstance = getMtopInstance(appKey);
					if (mtopInstance != null
							&& "guide-acs.m.example".equals(mtopInstance.aAm().epK.a(env))) {
						return "guide-acs4miniapp-inner.m.example";
					} else {
						return "acs4miniapp-inner.m.example";
					}
				}
				case PREPARE:
					return "guide-acs.wapa.example";
				case TEST:
					return "";
			}
		}
		// Reached when env matches no case above.
		return "";
	}

	@Override
	public boolean licenseForceEnable() {
		return false;
	}
}
