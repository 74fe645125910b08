/*
 * Shows the outcome of a ship request from the PackageResult passed in the intent. It displays the
 * package totals, a print button that opens the shipping label URL, and, when failPackages is
 * above zero, one row per failure with its sub-order id and reason. Without the extra, only the
 * static layout is shown.
 */
package com.sc.lazada.taiwan.order.mail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sc.lazada.alisdk.qap.QapInstance;
import com.sc.lazada.common.ui.base.AbsBaseActivity;
import com.sc.lazada.taiwan.TaiwanResources;
import com.sc.lazada.taiwan.order.mail.model.PackageResult;

public class MailResultActivity extends AbsBaseActivity {

    private PackageResult shipResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(TaiwanResources.layout.activity_mail_result);
        setStatusBarTranslucent();
        shipResult = (PackageResult) getIntent().getSerializableExtra("shipResult");
        if (shipResult != null) {
            MailResultActivity activity = this;
            // The URL is read from the activity at click time. The button is hidden below when the
            // URL is empty.
            findViewById(TaiwanResources.id.tv_result_print).setOnClickListener(view -> {
                QapInstance.getInstance().openCommonUrlPage(view.getContext(), activity.shipResult.shipLabelUrl);
            });
            if(TextUtils.isEmpty(shipResult.shipLabelUrl)){
                findViewById(TaiwanResources.id.tv_result_print).setVisibility(View.GONE);
            }
            TextView success = findViewById(TaiwanResources.id.tv_success);
            success.setText("包裹總數"+shipResult.packages+"個，成功"+shipResult.successPackages+"個");
            // failPackages is held as a string and parsed here, so it must be numeric for this
            // screen to open.
            if(Integer.parseInt(shipResult.failPackages) > 0){
                findViewById(TaiwanResources.id.layout_fail).setVisibility(View.VISIBLE);
                TextView fail = findViewById(TaiwanResources.id.tv_fail);
                fail.setText("失敗"+shipResult.failPackages+"個，具體原因如下");
                LinearLayout failContainer = findViewById(TaiwanResources.id.fail_info_container);
                // The number of rows follows failReasons, not the failPackages count shown above
                // them.
                for(int i = 0;i < shipResult.failReasons.size();i++){
                    View itemView = LayoutInflater.from(this).inflate(TaiwanResources.layout.item_ship_fail,null);
                    TextView orderId = itemView.findViewById(TaiwanResources.id.tv_order_id);
                    orderId.setText(shipResult.failReasons.get(i).subOrderId);
                    TextView reason = itemView.findViewById(TaiwanResources.id.tv_reason);
                    reason.setText(shipResult.failReasons.get(i).failReason);
                    failContainer.addView(itemView);
                }
            }

        }
    }
}
