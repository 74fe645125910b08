/*
 * Shows the final withdrawal step from two intent extras: extra_result chooses success or failure,
 * and extra_error_msg supplies failure text. On success the layout's own image and texts stay as
 * they are; only failure replaces the image, title and tip. The back text just finishes this
 * screen, and WithDrawalSecondActivity has already finished before launching it.
 */
package com.sc.lazada.wallet.withdrawal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.common.ui.base.AbsBaseActivity;
import com.sc.lazada.kit.util.StringUtils2;
import com.sc.lazada.wallet.R;
import com.sc.lazada.wallet.WalletTrackingKeys;
import com.sc.lazada.wallet.view.WithDrawalStepView;

public class WithdrawResultActivity extends AbsBaseActivity {
    private WithDrawalStepView withDrawalStepView;

    private ImageView imageView;
    private TextView titleTextView, tipTextView, goBackTextView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_withdraw_result);
        withDrawalStepView = (WithDrawalStepView) findViewById(R.id.step_view);
        imageView = (ImageView) findViewById(R.id.result_image);
        titleTextView = (TextView) findViewById(R.id.result_title);
        tipTextView = (TextView) findViewById(R.id.result_text);
        goBackTextView = (TextView) findViewById(R.id.result_back);
        // A missing extra reads as false, so a launch without it shows the failure state.
        boolean isSuccess = getIntent().getBooleanExtra("extra_result", false);
        String errorMsg = getIntent().getStringExtra("extra_error_msg");
        // Step 3, with the second argument true only on failure.
        withDrawalStepView.setCurrentStep(3, !isSuccess);
        if (!isSuccess) {
            imageView.setImageResource(R.drawable.wallet_fail);
            titleTextView.setText(getResources().getString(R.string.lazada_wallet_result_fail));
            // An empty or absent message falls back to the generic system-error string. That is
            // the case for non-Mtop errors, which send no message.
            tipTextView.setText(StringUtils2.isEmpty(errorMsg) ? getResources().getString(R.string.lazada_wallet_there_is_an_system_error_for_your_withdrawal_request) : errorMsg);
        }
        goBackTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        UTTrackUtils.pageAppear2(this, "Page_Withdraw_Result");
    }

    @Override
    protected void onPause() {
        super.onPause();
        UTTrackUtils.pageDisappearWithProperties(this, WalletTrackingKeys.PAGE_WITHDRAW_RESULT, null);
    }
}
