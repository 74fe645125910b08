/*
 * Hosts the same-person page. A static helper starts this activity for a result, passing the
 * register token, mobile and email as extras. When the views are set up, the global appearance
 * extensions may hide the action bar. The activity then puts either the customized fragment class
 * or the default AliUserSamePersionFragment into the content frame, with the intent extras as its
 * arguments. The fragment later finishes this activity to return to the caller.
 */
package com.ali.user.mobile.register.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ali.user.mobile.base.ui.BaseActivity;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.ali.user.mobile.ui.global.R;

public class AliUserSamePersionActivity extends BaseActivity {

    /**
     * Tag used to find the fragment this activity added before, so that repeated calls replace it
     * and the frame keeps one instance.
     */
    private String FRAGMENT_TAG = "aliuser_reg_same_persion";
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected int getLayoutContent() {
        return R.layout.aliuser_activity_frame_content;
    }
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initViews() {
        super.initViews();
        try {
            // The toolbar is hidden only when extensions are set and report that no toolbar is
            // needed; with no extensions it stays visible. Any failure here is caught, so a
            // missing action bar does not stop the fragment from opening.
            if (AliUserLogin.mAppreanceExtentions != null && !AliUserLogin.mAppreanceExtentions.isNeedToolbar()){
                getSupportActionBar().hide();
            }
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
        openFragmentByConfig(getIntent());
    }
    
    public void openFragmentByConfig(Intent intent){
        try {
            Fragment fragment;
            LoginApprearanceExtensions apprearence = AliUserLogin.mAppreanceExtentions;
            if (apprearence != null && apprearence.getFullyCustomizedSamePersionFragment() != null){
                // The customized class is created by reflection, so it needs an accessible no-arg
                // constructor and must be a support Fragment; otherwise creation or the cast
                // throws, and the catch below leaves the frame empty.
                fragment = (Fragment)apprearence.getFullyCustomizedSamePersionFragment().newInstance();
            } else {
                fragment = new AliUserSamePersionFragment();
            }
            
            // The extras carry registerToken, mobile and email, which the fragment reads in its
            // onCreate.
            fragment.setArguments(intent.getExtras());
            Fragment existed = getSupportFragmentManager()
                    .findFragmentByTag(FRAGMENT_TAG);
            // The old tagged fragment is removed before the new one is added, so the frame never
            // holds two fragments under the same tag.
            if(existed != null){
                getSupportFragmentManager().beginTransaction().remove(existed).commitAllowingStateLoss();
            }
            getSupportFragmentManager().beginTransaction().add(R.id.aliuser_content_frame, fragment,
                    FRAGMENT_TAG).commitAllowingStateLoss();

            getSupportFragmentManager().beginTransaction()
                    .show(fragment)
                    .commit();
        } catch (Exception e){
            e.printStackTrace();
        }
        
    }

    /**
     * 跳转到同人页面
     */
    public static void navToSamePersionPage(Activity activity, String registerToken, String mobile, String email, int requestCode) {
        Intent intent = new Intent(activity, AliUserSamePersionActivity.class);
        intent.putExtra("registerToken", registerToken);
        intent.putExtra("mobile", mobile);
        intent.putExtra("email", email);
        // Started for a result, so the caller gets requestCode back when the fragment finishes
        // this page.
        activity.startActivityForResult(intent, requestCode);
    }
}
