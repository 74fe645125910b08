/*
 * Shows the linked Facebook account name and lets the user unlink it. The callbackManager
 * inherited from the base class is passed to the unbind call and is unregistered from LoginManager
 * when the activity is destroyed.
 */
package com.sc.lazada.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.sc.lazada.common.ui.base.AbsBaseFacebookShareActivity;
import com.sc.lazada.core.device.ToastUtil;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.platform.facebook.FacebookMgr;

public class FacebookAccountInfoActivity extends AbsBaseFacebookShareActivity {
    private static final String TAG = FacebookAccountInfoActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(MeResources.LayoutRes2.activity_facebook_account_info);

        final FacebookAccountInfoActivity activity = this;
        // The progress indicator appears before unbinding starts and is hidden in both callbacks.
        findViewById(MeResources.IdRes2.facebook_info_unlink).setOnClickListener(((v) -> {
            activity.showProgress();
            FacebookMgr.getInstance().unbind(activity, activity.callbackManager, new FacebookMgr.Callback() {
                @Override
                public void onSuccess() {
                    activity.hideProgress();
                    // On a successful unlink the screen closes; on failure it stays open and shows
                    // a try-later toast.
                    finish();
                }

                @Override
                public void onFailed() {
                    activity.hideProgress();
                    ToastUtil.showFormattedToast(AppContext.getContext(), MeResources.StringRes2.opt_failed_try_later);
                }
            });
        }));

        setFbLinkInfo();
    }

    private void setFbLinkInfo() {
        TextView fbLinkTv = findViewById(MeResources.IdRes2.facebook_info_tv);
        String account = FacebookMgr.getInstance().getProfileName();
        // With an empty profile name, the text view keeps its layout text and no name is shown.
        if (!TextUtils.isEmpty(account)) {
            fbLinkTv.setText(getString(MeResources.StringRes2.lazada_me_social_tip_connect)+" " + account);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the callback manager from LoginManager so login results are no longer delivered
        // to a destroyed activity.
        LoginManager.getInstance().unregisterCallback(callbackManager);
    }
}
