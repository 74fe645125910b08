package com.sc.lazada.me;

import com.sc.lazada.platform.bundle.AbstractBundle;

/**
 * Registers this module as "MeBundle"; both lifecycle hooks do nothing.
 */
public class MeBundle extends AbstractBundle {

	@Override
	public void attachBaseContext() {

	}

	@Override
	public void onAppCreate() {

	}

	@Override
	public String getName() {
		return "MeBundle";
	}

}
