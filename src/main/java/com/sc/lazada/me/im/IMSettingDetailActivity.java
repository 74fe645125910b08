/*
 * Hosts one instant-messaging setting screen. It picks the fragment to show and the matching title
 * from the "k_im_settings" intent extra. The title bar's save action forwards to the shown
 * fragment through OnSaveListener. Its back action pops the fragment back stack. mFragmentId is
 * fixed in onCreate and chooses the tracking page reported in onResume and onPause.
 */
package com.sc.lazada.me.im;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.common.ui.base.AbsBaseActivity;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.util.StringUtils2;
import com.sc.lazada.me.MeResources;
import com.sc.lazada.me.MeTrackingConstants;
import com.taobao.qui.component.titlebar.CoTitleBar;
import com.taobao.qui.component.titlebar.TextTitleBarItem;

import java.util.HashMap;
import java.util.Map;

public class IMSettingDetailActivity extends AbsBaseActivity implements View.OnClickListener{

    // 标记type
    private String mFragmentId;

    /**
     * Stays null when the shown fragment does not implement OnSaveListener, and then the save
     * action does nothing.
     */
    private OnSaveListener mListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MeResources.LayoutRes2.lyt_im_detail);
        // This default fragment name is used when the intent carries no non-blank extra. In that
        // case title and mFragmentId keep the quick-reply values set below.
        String name = "k_im_settings";
        getWindow().setBackgroundDrawable(null);
        setStatusBarTranslucent();
        CoTitleBar coTitleBar = findViewById(MeResources.IdRes2.title_bar);

        String title = getString(MeResources.StringRes2.lazada_me_quickreply);
        mFragmentId = "setting_im_q";
        final TextTitleBarItem save = new TextTitleBarItem(getString(MeResources.StringRes2.lazada_me_save),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mListener != null) {
                            mListener.doSave(true);
                        }
                    }
                });

        coTitleBar.setBackActionListener(this);
        // getDimensionPixelSize already returns pixels, so the size is applied with
        // COMPLEX_UNIT_PX to avoid scaling it a second time.
        if(save.getView() instanceof TextView) {
            ((TextView)save.getView()).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(MeResources.DimenRes2.s14));
        }
        coTitleBar.addRightAction(save);

        // A non-blank extra always becomes the fragment name. Only the three ids checked here
        // change the title and mFragmentId; any other value keeps the quick-reply title and
        // tracking.
        if(getIntent() != null && StringUtils2.isNotBlank(getIntent().getStringExtra("k_im_settings"))) {
            name = getIntent().getStringExtra("k_im_settings");
            if("setting_im_a".equals(name)) {
                title = getString(MeResources.StringRes2.lazada_me_autoreply);
                mFragmentId = "setting_im_a";
            } else if("setting_im_work".equals(name)) {
                title = getString(MeResources.StringRes2.lazada_setting_im_worktime);
                mFragmentId = "setting_im_work";
            } else if("setting_im_admin".equals(name)) {
                title = getString(MeResources.StringRes2.lazada_setting_im_adminaccount);
                mFragmentId = "setting_im_admin";
                // INVISIBLE hides the save action but keeps its space in the title bar.
                save.getView().setVisibility(View.INVISIBLE);
            }
        }

        coTitleBar.addCenterAction(new TextTitleBarItem(title, null));

        gotoFragmentNoBack(name);

        // Runs after gotoFragmentNoBack, so it checks whatever mCurrentFragment holds at that
        // point. The listener is captured only here.
        if(mCurrentFragment instanceof OnSaveListener) {
            mListener = (OnSaveListener)mCurrentFragment;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        UTTrackUtils.pageAppear2(this, "setting_im_a".equals(mFragmentId)?MeTrackingConstants.autoReplySpm:MeTrackingConstants.quickReplySpm);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Map<String, String> properties = new HashMap<>();
        // The seller and user ids from the login interface are attached to the page-disappear
        // event.
        properties.put("s_uid", AppContext.getLoginInterface().getUserId());
        properties.put("s_id", AppContext.getLoginInterface().getSellerId());
        UTTrackUtils.pageDisappearWithProperties(this, "setting_im_a".equals(mFragmentId)?MeTrackingConstants.autoReplySpm:MeTrackingConstants.quickReplySpm, properties);
    }

    @Override
    protected int getContainerViewId() {
        return MeResources.IdRes2.im_setting_detail_parent;
    }

    /**
     * Registered as the title bar's back action listener in onCreate, so the arrow takes the same
     * path as the back key.
     */
    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    /**
     * Pops the fragment back stack instead of calling super.onBackPressed.
     */
    @Override
    public void onBackPressed() {
        popBackStackFragment();
    }
}
