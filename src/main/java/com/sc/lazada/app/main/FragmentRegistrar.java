/*
 * Maps route keys to fragment class names in the shared Router at startup. Two routes use class
 * references. The rest use class-name strings, which the compiler does not check. The
 * wallet_finance route picks one of two classes based on the app config.
 */
package com.sc.lazada.app.main;

import com.sc.lazada.common.ui.view.route.Router;
import com.sc.lazada.kit.config.ConfigManager2;
import com.sc.lazada.platform.login.AccountLoginFragment;
import com.sc.lazada.platform.login.LoginForgetFragment;

public class FragmentRegistrar {

	public static void init() {
		Router router = Router.getInstance();
		router.registerFragmentRoute("login_page", AccountLoginFragment.class.getName());
		router.registerFragmentRoute("login_forget", LoginForgetFragment.class.getName());
		// A typo or a class rename in these strings is not caught at compile time.
		router.registerFragmentRoute("tutorial", "com.sc.lazada.component.tutorial.TutorialFragment");
		router.registerFragmentRoute("order_search_page", "com.sc.lazada.order.search.OrderSearchFragment");
		router.registerFragmentRoute("setting_im_q", "com.sc.lazada.me.im.QuickReplyFragment");
		router.registerFragmentRoute("setting_im_a", "com.sc.lazada.me.im.AutoReplyFragment");
		router.registerFragmentRoute("setting_im_work", "com.sc.lazada.me.im.worktime.WorktimeFragment");
		router.registerFragmentRoute("setting_im_admin", "com.sc.lazada.me.im.adminaccount.AdminAccountFragment");
		router.registerFragmentRoute("im_categoty", "com.sc.lazada.notice.categorylist.CategoryListFragment");

		router.registerFragmentRoute("wallet_inactive", "com.sc.lazada.wallet.entry.WalletInActiveFragment");
		// isLazadaWallet decides which class serves wallet_finance. wallet_inactive is registered
		// the same way in either case.
		if (ConfigManager2.getInstance().getAppConfig().isLazadaWallet()) {
			router.registerFragmentRoute("wallet_finance", "com.sc.lazada.wallet.entry.WalletFinanceFragment");
		} else {
			router.registerFragmentRoute("wallet_finance", "com.sc.lazada.taiwan.wallet.TwWalletFinanceFragment");
		}

		router.registerFragmentRoute("no_content", "com.sc.lazada.common.ui.view.NoContentFragment");
	}
}
