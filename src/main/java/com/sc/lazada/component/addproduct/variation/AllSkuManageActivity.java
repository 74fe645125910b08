/*
 * Collects stock, price and, when requested, package info to apply to every SKU, and returns them
 * to the caller as extras. Package info is typed into a bottom dialog built from the
 * PropertyMember list passed under "showPackageInfo", with one input row per member. Saved values
 * are kept as one comma-joined string in packageText, and packageText's selected state marks that
 * package info has been saved. The Next button returns only when stock and price are filled and
 * package info is either saved or not requested.
 */
package com.sc.lazada.component.addproduct.variation;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sc.lazada.common.ui.base.AbsBaseActivity;
import com.sc.lazada.component.ComponentResources.IdRes;
import com.sc.lazada.component.ComponentResources.LayoutRes;
import com.sc.lazada.component.ComponentResources.StyleRes;
import com.sc.lazada.component.addproduct.bean.PropertyMember;
import com.sc.lazada.core.device.DisplayUtils;
import com.sc.lazada.kit.impl.CountryConfig;

import java.util.ArrayList;

public class AllSkuManageActivity extends AbsBaseActivity {
    private EditText stockEditText;
    private EditText priceEditText;
    private View packageLayout;
    private TextView packageText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(LayoutRes.activity_all_sku_manage);
        stockEditText = findViewById(IdRes.et_stock);
        priceEditText = findViewById(IdRes.et_price);
        packageLayout = findViewById(IdRes.layout_package);
        packageText = findViewById(IdRes.tv_package_info);
        priceEditText.setHint(CountryConfig.getCurrencyCode());
        // Package input is offered only when the caller passes a non-empty list; otherwise the
        // package row keeps its layout visibility and is not required on Next.
        final ArrayList<PropertyMember> showPackageInfo = (ArrayList<PropertyMember>) getIntent().getSerializableExtra("showPackageInfo");
        if (showPackageInfo != null && showPackageInfo.size() > 0) {
            packageLayout.setVisibility(View.VISIBLE);
            packageLayout.setOnClickListener(view -> {
                String[] packageInfo = null;
                // Re-opening the dialog refills the inputs from the saved text, split on commas.
                if(packageText.isSelected()){
                    packageInfo = packageText.getText().toString().split(",");
                }
                // A new dialog with fresh rows is built on every tap, so no input survives between
                // openings except through packageText.
                final Dialog typeSelectDialog = new Dialog(view.getContext(), StyleRes.BottomDialog);
                View dialogView = LayoutInflater.from(view.getContext()).inflate(LayoutRes.dialog_product_package_info, null);
                typeSelectDialog.setContentView(dialogView);
                Window window = typeSelectDialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams lp = window.getAttributes();
                // Width is set to the full screen width so the bottom dialog spans the display.
                lp.width = DisplayUtils.getScreenWidth();
                window.setAttributes(lp);
                dialogView.findViewById(IdRes.iv_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        typeSelectDialog.dismiss();
                    }
                });

                LinearLayout layoutItem = (LinearLayout) dialogView.findViewById(IdRes.layout_item);
                for(int i = 0; i < showPackageInfo.size(); i++){
                    PropertyMember propertyMember = showPackageInfo.get(i);
                    View itemView = LayoutInflater.from(this).inflate(LayoutRes.item_package_input,null);
                    itemView.setTag(propertyMember.name);
                    ((TextView)itemView.findViewById(IdRes.tv_title)).setText(propertyMember.label);
                    layoutItem.addView(itemView);
                    // Rows are prefilled only when the split count matches the member count; saved
                    // "10,20,30" with three members fills the rows with 10, 20 and 30, while a
                    // count mismatch leaves every row empty.
                    if(packageInfo != null && packageInfo.length == showPackageInfo.size()) {
                        EditText editText = (EditText) itemView.findViewById(IdRes.et_input);
                        editText.setText(packageInfo[i]);
                    }
                }

                dialogView.findViewById(IdRes.btn_save).setOnClickListener(v -> {
                    String info = "";
                    for (int i = 0; i < layoutItem.getChildCount(); i++) {
                        EditText editText = (EditText) layoutItem.getChildAt(i).findViewById(IdRes.et_input);
                        // Any empty field aborts the save and leaves the dialog open, so
                        // packageText only receives a value once every row is filled.
                        if (TextUtils.isEmpty(editText.getText().toString())) {
                            return;
                        }
                        // Each value gets a leading comma and the first one is stripped below:
                        // rows 5 and 6 give ",5,6", then "5,6".
                        info = info + "," + editText.getText().toString();
                    }

                    if (info.startsWith(",")) {
                        info = info.substring(1);
                    }
                    packageText.setText(info);
                    // The selected state is the flag checked by Next and by the next opening of
                    // the dialog.
                    packageText.setSelected(true);
                    typeSelectDialog.dismiss();
                });
                typeSelectDialog.show();
            });
        }
        findViewById(IdRes.tv_cancel).setOnClickListener(view -> finish());
        findViewById(IdRes.tv_next).setOnClickListener(view -> {
            // Stock and price are required; package info is required only while the package row is
            // visible.
            if(!TextUtils.isEmpty(stockEditText.getText().toString()) && !TextUtils.isEmpty(priceEditText.getText().toString())
                    && (packageText.isSelected() || packageLayout.getVisibility() != View.VISIBLE)){
                Intent intent = new Intent();
                intent.putExtra("stock",stockEditText.getText().toString());
                intent.putExtra("price",priceEditText.getText().toString());
                // The package extra is left out when no package info was saved, so the receiver
                // reads it as null.
                if(packageText.isSelected()) {
                    intent.putExtra("package", packageText.getText());
                }
                setResult(RESULT_OK, intent);
                finish();
            }

        });
    }
}
