/*
 * Shares one product, given by the "itemId" extra, to Facebook and shows the outcome. With no
 * itemId the screen closes at once. Once every permission is held, logging in first if needed, the
 * share starts with a progress indicator. FacebookMgr then calls onShareResponse with a
 * ShareResult, and setData turns that into the title, detail, image and first button label. The
 * first button retries only when the result allows it and otherwise opens the add-product flow;
 * the other two buttons open the product list or the main screen, and each closes this screen.
 */
package com.sc.lazada.me;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sc.lazada.common.ui.base.AbsBaseFacebookShareActivity;
import com.sc.lazada.core.nav.Dragon;
import com.sc.lazada.core.nav.NavUri;
import com.sc.lazada.kit.KitConstants;
import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.platform.PlatformUtils;
import com.sc.lazada.platform.facebook.FacebookMgr;

public class FacebookShareResultActivity extends AbsBaseFacebookShareActivity implements View.OnClickListener, FacebookMgr.ShareCallback {

    private static final String TAG = "FacebookShareResultActivity";

    private TextView tv_result, tv_result_tip;
    private TextView tv_add_product, tv_product_list, tv_back_home;
    private ImageView iv_result;

    private String itemId;
    /**
     * Stays null until the first share response arrives; setData blanks the result views while it
     * is null.
     */
    private FacebookMgr.ShareResult shareState = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_facebook_share_result);

        if (getIntent() != null) {
            itemId = getIntent().getStringExtra("itemId");
        }

        // A missing or empty id closes the screen and returns before any view or share setup, so
        // later code always has an id.
        if (TextUtils.isEmpty(itemId)) {
            LazadaLog.error(TAG, "no itemId");
            finish();
            return;
        } else {
            LazadaLog.debug(TAG, "itemId: " + itemId);
        }

        tv_result = findViewById(R.id.tv_result);
        tv_result_tip = findViewById(R.id.tv_result_tip);
        tv_add_product = findViewById(R.id.tv_add_product);
        tv_product_list = findViewById(R.id.tv_product_list);
        tv_back_home = findViewById(R.id.tv_back_home);
        iv_result = findViewById(R.id.iv_result);

        tv_add_product.setOnClickListener(this);
        tv_product_list.setOnClickListener(this);
        tv_back_home.setOnClickListener(this);

        // Called while shareState is still null, so the result area starts out blank while the
        // share is pending.
        setData();

        if (FacebookMgr.getInstance().hasAllPermissions()) {
            onPermissionOk();
        } else {
            FacebookMgr.getInstance().login(this, callbackManager, new FacebookMgr.Callback() {
                @Override
                public void onSuccess() {
                    onPermissionOk();
                }

                @Override
                public void onFailed() {
                    // A failed login closes the screen without sharing anything.
                    finish();
                }
            });
        }
    }

    private void onPermissionOk() {
        LazadaLog.debug(TAG, "onPermissionOk");

        share();
    }

    /**
     * Also called by the retry button, so progress is shown again for each attempt and hidden in
     * onShareResponse.
     */
    private void share() {
        showProgress();
        FacebookMgr.getInstance().shareProduct(itemId, this);
    }

    private void setData() {
        if (shareState == FacebookMgr.ShareResult.success) {
            tv_result.setText(R.string.lazada_light_publish_share_success_title);
            tv_result_tip.setText(R.string.lazada_light_publish_share_success_detail);
            iv_result.setImageResource(R.drawable.fb_share_success);
        } else if (shareState == FacebookMgr.ShareResult.failed_can_retry) {
            tv_result.setText(R.string.lazada_light_publish_share_fail_title);
            tv_result_tip.setText(R.string.lazada_light_publish_share_fail_detail);
            iv_result.setImageResource(R.drawable.fb_share_failed);
        } else if (shareState == FacebookMgr.ShareResult.failed_cannot_retry) {
            tv_result.setText(R.string.lazada_light_publish_share_fail_title1);
            tv_result_tip.setText(R.string.lazada_light_publish_share_fail_detail1);
            iv_result.setImageResource(R.drawable.fb_share_failed);
        }

        // Only failed_can_retry gets the retry label; success, failed_cannot_retry and null all
        // get the add-product label here.
        tv_add_product.setText(shareState == FacebookMgr.ShareResult.failed_can_retry
                ? R.string.lazada_light_publish_share_retry
                : R.string.lazada_light_publish_share_add_product);


        // The null case overrides the label set just above. For example, on first display the
        // label is first set to add-product and then cleared to "", so nothing shows before a
        // response.
        if (shareState == null) {
            tv_result.setText("");
            tv_result_tip.setText("");
            iv_result.setImageDrawable(null);
            tv_add_product.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by comparing the clicked view with the stored view references.
        if (v == tv_add_product) {
            if (shareState == FacebookMgr.ShareResult.failed_can_retry) { // 重试
                share();
            } else { // 继续发品
                // This screen is closed after navigating, so going back skips the finished share
                // result.
                goAddProduct(this);
                finish();
            }
        } else if (v == tv_product_list) {
            // Opens the product list page through the app's navigator and then closes this screen.
            Dragon.navigation(this,
                    NavUri.get()
                            .url("https://m.sellercenter.example/m/product/list/index?navbar=%7B%22visible%22%3A%20false%7D")
            ).start();
            finish();
        } else if (v == tv_back_home) {
            PlatformUtils.navigateToMain(this);
            finish();
        }
    }

    @Override
    public void onShareResponse(FacebookMgr.ShareResult result) {
        // The progress indicator is hidden for every result, failures included, before the new
        // state is stored and drawn.
        hideProgress();

        shareState = result;

        setData();
    }

    public void goAddProduct(Context context) {
        // The add-product target is built from KitConstants' scheme and host plus a fixed path, so
        // it resolves inside the app's own navigator for any Context passed in.
        Dragon.navigation(context,
                NavUri.get()
                        .scheme(KitConstants.getScheme())
                        .host(KitConstants.getHost())
                        .path("/lightpublish/presentSemi")
        ).start();
    }

}
