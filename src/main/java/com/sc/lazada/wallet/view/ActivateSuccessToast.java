/*
 * Shows a toast with a custom inflated layout that is stretched to the full display size and
 * centred on screen. There is no shared state, so each call builds and shows a new toast.
 */
package com.sc.lazada.wallet.view;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sc.lazada.wallet.WalletResource;

public class ActivateSuccessToast {

    public static void show(Activity activity) {
        Toast toast = new Toast(activity.getApplicationContext());// 获取Toast实例
        View view = LayoutInflater.from(activity).inflate(
                WalletResource.layout.toast_activate_success,null);

        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        // The root gets the display's pixel width and height (for example 1080 by 1920), so the
        // toast content covers the whole screen rather than wrapping its children.
        LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(displayMetrics.widthPixels, displayMetrics.heightPixels);
        vp.setMargins(0,0,0,0);

        LinearLayout rootView = (LinearLayout) view.findViewById(WalletResource.id.ll_root_view);
        rootView.setLayoutParams(vp);

        toast.setView(view);// 为Toast指定要显示的视图

        // Lets the toast content lay out under the status bar area as well.
        toast.getView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        toast.setDuration(2000);// 设置Toast的显示时长

        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();// 显示Toast
    }
}
