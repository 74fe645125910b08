/*
 * Shows a help popup that explains one dashboard metric. ShowDialog maps a type code to a pair of
 * title and content string resources, builds a new untitled dialog half the screen wide, fills in
 * the two texts and shows it; the cancel view dismisses it. A type outside 0 to 5 matches no case
 * in the switch, and the dialog then shows an empty title and content.
 */
package com.sc.lazada.workbench.dashboard.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sc.lazada.workbench.WorkbenchResources;

public class HelpDialog {
    private Dialog mDialog;
    /**
     * Type codes for ShowDialog. They are instance fields, so callers need a HelpDialog to read
     * them. Because they are final and initialized with constants, they still count as constant
     * expressions, which lets the switch use them as case labels.
     */
    public final int REVENUE = 0;
    public final int VISITORS = 1;
    public final int PURCHASED_BUYERS = 2;
    public final int ORDERS = 3;
    public final int PAGEVIEWS =4;
    public final int COLLECTIVE_VOUCHER=5;
    private Context mContext;
    private TextView mBtnCancel;
    private TextView tv_help_title,tv_help_content;

    public HelpDialog(Context context) {
        this.mContext = context;
    }

    public void ShowDialog(int type) {
        // These empty defaults are what an unmatched type ends up displaying.
        String title = "";
        String content ="";
        // Each case reads its strings through mContext, so that context must be able to resolve
        // these resources.
        switch (type) {
            case REVENUE:
                title = mContext.
                        getString(WorkbenchResources.StringIds.lazada_dashboard_help_revenue_title);
                content = mContext.
                        getString(WorkbenchResources.StringIds.lazada_dashboard_help_revenue_content);
                break;
            case VISITORS:
                title = mContext.
                        getString(WorkbenchResources.StringIds.lazada_dashboard_help_visitors_title);
                content = mContext.
                        getString(WorkbenchResources.StringIds.lazada_dashboard_help_visitors_content);
                break;
            case PURCHASED_BUYERS:
                title = mContext.
                        getString(WorkbenchResources.StringIds.lazada_dashboard_help_purchased_buyers_title);
                content = mContext.
                        getString(WorkbenchResources.StringIds.lazada_dashboard_help_purchased_buyers_content);
                break;
            case ORDERS:
                title = mContext.
                        getString(WorkbenchResources.StringIds.lazada_dashboard_help_orders_title);
                content = mContext.
                        getString(WorkbenchResources.StringIds.lazada_dashboard_help_orders_content);
                break;
            case PAGEVIEWS:
                title = mContext.
                        getString(WorkbenchResources.StringIds.lazada_dashboard_help_pageviews_title);
                content = mContext.
                        getString(WorkbenchResources.StringIds.lazada_dashboard_help_pageviews_content);
                break;
            case COLLECTIVE_VOUCHER:
                title = mContext.
                        getString(WorkbenchResources.StringIds.lazada_dashboard_help_collectable_voucher_title);
                content = mContext.
                        getString(WorkbenchResources.StringIds.lazada_dashboard_help_collectable_voucher_content);
                break;
        }
        // Every call builds a new Dialog and overwrites mDialog, so the cancel listener wired
        // below dismisses whichever dialog was created last.
        mDialog = new Dialog(mContext);// 先建立底层框架,新建Dialog对象
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题
        View contentView = LayoutInflater.from(mContext).inflate(WorkbenchResources.LayoutIds.layout_help_dialog, null);
        mDialog.setContentView(contentView);
        //设置宽度和高度,必须要放在mDialog.show();之后
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = mDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        // Half the screen width, truncated to whole pixels: a 720 px wide display gives 360 px.
        lp.width = (int)(mContext.getResources().getDisplayMetrics().widthPixels*0.5); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        // Must run before the two setText calls, which depend on the title and content views found
        // here.
        initFindView(contentView);
        tv_help_title.setText(title);
        tv_help_content.setText(content);
        mDialog.show();
        //必须先显示弹框，在进行属性的设置
        window.setAttributes(lp);
    }
    private void initFindView(View contentView) {
        tv_help_title = (TextView)contentView.findViewById(WorkbenchResources.ViewIds.tv_help_title);
        tv_help_content = (TextView)contentView.findViewById(WorkbenchResources.ViewIds.tv_help_content);
        mBtnCancel = (TextView) contentView.findViewById(WorkbenchResources.ViewIds.tv_help_cancel);
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guarded, although mDialog is assigned before this listener is wired.
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }
}
