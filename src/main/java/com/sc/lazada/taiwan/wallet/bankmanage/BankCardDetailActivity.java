/*
 * Bank card detail screen whose delete button, on each click, builds and shows a new dialog
 * inflated from dialog_delete_bank_card, centered and sized to 90% of the screen width.
 */
package com.sc.lazada.taiwan.wallet.bankmanage;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.sc.lazada.common.ui.base.AbsBaseActivity;
import com.sc.lazada.component.ComponentResources;
import com.sc.lazada.core.device.DisplayUtils;
import com.sc.lazada.wallet.WalletResource;

public class BankCardDetailActivity extends AbsBaseActivity {

    private Button delteBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(WalletResource.layout.activity_bank_card_detail);
        setStatusBarTranslucent();
        // findViewById has to run after setContentView; before it, the lookup returns null and
        // setOnClickListener would throw.
        delteBtn = (Button) findViewById(WalletResource.id.delete_bank_card);
        delteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's context comes from the clicked view, which is this activity.
                Dialog dialog = new Dialog(v.getContext(), ComponentResources.style.AlertDialog);
                // Inflated with a null parent, so the root's layout params are not applied; the
                // width is set on the window below instead.
                View view = LayoutInflater.from(v.getContext()).inflate(WalletResource.layout.dialog_delete_bank_card, null);
                dialog.setContentView(view);
                Window dialogWindow = dialog.getWindow();
                dialogWindow.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
                // Width is 90% of the screen; a 1080 px wide screen gives 972 px, and the int cast
                // drops any fraction.
                lp.width = (int) (DisplayUtils.getScreenWidth() * 0.9); // 宽度
                // The edited params only take effect once written back to the window with
                // setAttributes.
                dialogWindow.setAttributes(lp);
                dialog.show();
            }
        });
    }
}
