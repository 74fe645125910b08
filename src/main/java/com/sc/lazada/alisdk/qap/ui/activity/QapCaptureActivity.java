/*
 * Opens a barcode scanner screen built on the ZXing embedded CaptureActivity, with the locale and
 * country switched before the screen is set up. The base context is wrapped with the current
 * locale before it is attached, and switchMtopCountry is called right after. Once the scanner
 * layout exists, onCreate lays a 36 dp return icon over its top-left corner. Tapping that icon
 * closes the screen through onClick.
 */
package com.sc.lazada.alisdk.qap.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.journeyapps.barcodescanner.CaptureActivity;
import com.sc.lazada.alisdk.R;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.impl.AppNavigator;
import com.sc.lazada.kit.impl.LocaleContextWrapper;
import com.sc.lazada.net.StorageUtils;

public class QapCaptureActivity extends CaptureActivity implements View.OnClickListener {
    @Override
    protected void attachBaseContext(Context base) {
        // The locale has to be applied here, before the context is attached, so that any resources
        // this activity loads later resolve in that locale.
        super.attachBaseContext(LocaleContextWrapper.applyLocale(base, AppNavigator.getCurrentLocale()));
        AppContext.getAppInterface().switchMtopCountry();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the layout has no view with this id, no close icon is added and the scanner still
        // works as before.
        ViewGroup decorView = findViewById(R.id.zxing_barcode_scanner);
        if (decorView != null) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.ic_mxdc_return);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // A newly created ImageView has no layout params yet, so lp is null here and the 36 by
            // 36 dp params below are the ones used.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            if (lp == null) {
                lp = new FrameLayout.LayoutParams(StorageUtils.LazadaCoreRecord.dp2px(36),
                        StorageUtils.LazadaCoreRecord.dp2px(36));
            }
            lp.gravity = Gravity.TOP | Gravity.LEFT;
            lp.topMargin = StorageUtils.LazadaCoreRecord.dp2px(10);
            lp.leftMargin = StorageUtils.LazadaCoreRecord.dp2px(10);
            imageView.setLayoutParams(lp);
            decorView.addView(imageView);
            imageView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Closes the scanner without reading a scan.
        finish();
    }
}
