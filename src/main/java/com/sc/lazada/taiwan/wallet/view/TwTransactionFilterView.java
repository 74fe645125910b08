/*
 * A header view with two tappable labels filters wallet transactions by type and by date range.
 * Once enableClickListener has been called, tapping the type label opens a check popup with two
 * type items, and tapping the time label opens a dropdown with start and end date rows, then
 * chains a start-date picker and an end-date picker, tracked by curPickerState. Until then, taps
 * go to onFilterClickListener instead. A chosen type, an accepted end date and
 * setDefaultFilterType all call notifyFilterChange. It turns the stored type string into a code
 * and sends it with the shared startTime and endTime fields.
 */
package com.sc.lazada.taiwan.wallet.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.common.ui.view.popup.CheckPopupMenu;
import com.sc.lazada.core.device.DisplayUtils;
import com.sc.lazada.core.device.ToastUtil;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.wallet.WalletResource;
import com.sc.lazada.wallet.view.DropdownMenu;
import com.sc.lazada.wallet.view.timepicker.CustomDatePicker;
import com.sc.lazada.wallet.view.timepicker.DateFormatHelper2;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TwTransactionFilterView extends LinearLayout implements View.OnClickListener{

    private TextView filterTypeTextView;
    private CheckPopupMenu typePopupWindow;
    private DropdownMenu timePopupWindow;
    private Context context;
    private TextView filterTimeTextView;
    private onFilterClickListener onFilterClickListener;
    private onFilterChangeListener onFilterChangeListener;

    private CustomDatePicker customDatePicker;

    private String transactionType;
    /**
     * While false, taps on either label go to onFilterClickListener and no popup opens.
     */
    private boolean enablePopup = false;
    /**
     * A value of -1 means no date is set yet. initTime skips such values, and notifyFilterChange
     * passes them on unchanged.
     */
    private long startTime = -1;
    private long endTime = -1;

    public static final int TRANSACTION_TYPE_ALL = 0;
    public static final int TRANSACTION_TYPE_SETTLEMENT = 1;
    public static final int TRANSACTION_TYPE_WITHDRAW = 2;

    /**
     * Records which date dialog is open, so the shared picker callbacks know whether a selection
     * is a start or an end date.
     */
    private static enum PickerState {
        START_TIME , END_TIME , NONE
    };

    private PickerState curPickerState = PickerState.NONE;

    public TwTransactionFilterView(Context context) {
        this(context,null);
    }

    public TwTransactionFilterView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }


    /**
     * The other two constructors delegate here, so initView runs once per instance.
     */
    public TwTransactionFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    
    private void initView() {
        LayoutInflater from = LayoutInflater.from(context);
        // Passing attachToRoot as true makes the inflated labels children of this layout, which
        // the findViewById calls below depend on.
        from.inflate(WalletResource.layout.header_wallet_finance_filter,this,true);

        filterTypeTextView = (TextView) findViewById(WalletResource.id.transaction_type);
        filterTimeTextView = (TextView) findViewById(WalletResource.id.transaction_time);
        filterTypeTextView.setOnClickListener(this);
        filterTimeTextView.setOnClickListener(this);
        typePopupWindow = new CheckPopupMenu(getContext(),this);
        typePopupWindow.setItemHeight(DisplayUtils.dp2px(56));
        typePopupWindow.setItemWidth(DisplayUtils.getScreenWidth());;
        typePopupWindow.setPaddingHorizontal(DisplayUtils.dp2px(16));
        typePopupWindow.setSelectedTextColor(WalletResource.color.qn_3a434d);
        typePopupWindow.setTextColor(WalletResource.color.qn_3a434d);
        typePopupWindow.setTextSize(17);
        typePopupWindow.setShowCheckmark(true);
        typePopupWindow.setBackgroundRes(0);
        typePopupWindow.setItemBackgroundColor(WalletResource.color.qn_f7f7f7);
        typePopupWindow.setDividerColor(WalletResource.color.qn_bcbbc1);
        typePopupWindow.setTopMargin(0);
        typePopupWindow.setOverlayDrawable(new ColorDrawable(context.getResources().getColor(WalletResource.color.qn_882cb6c0)));

        // Puts back the black triangle that onClick swaps for a blue one when the popup opens.
        typePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                filterTypeTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, WalletResource.drawable.ic_triangle_black, 0);
            }
        });

        // Dates can be picked from 2009-01-01 up to the moment this view was built, because
        // currentTimeMillis is read only once, here.
        customDatePicker = new CustomDatePicker(context, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                if(curPickerState == PickerState.END_TIME){
                    // An end date earlier than the start is rejected without being stored, for
                    // example start 1000 and end 500. Resetting the state to START_TIME makes a
                    // following onDismiss reopen the end-date picker instead of closing the
                    // dropdown.
                    if(timestamp < startTime){
                        ToastUtil.showTextMessage(AppContext.getContext(), "結束日期不能小於開始日期");
                        curPickerState = PickerState.START_TIME;
                        return;
                    }
                    // Only an accepted end date notifies the listener. A start date is just stored
                    // and shown in its row.
                    endTime = timestamp;
                    timePopupWindow.setItemSubText("結束日期",getStringDate(String.valueOf(timestamp)));
                    notifyFilterChange();
                }else if(curPickerState == PickerState.START_TIME){
                    startTime = timestamp;
                    timePopupWindow.setItemSubText("起始日期",getStringDate(String.valueOf(timestamp)));
                }

            }

            @Override
            public void onDismiss() {
                if(curPickerState == PickerState.START_TIME){
                    customDatePicker.show(getStringDate(null));
                    customDatePicker.setTitle("結束時間");
                    curPickerState = PickerState.END_TIME;

                }else{
                    curPickerState = PickerState.NONE;
                    timePopupWindow.dismissPopWindow();
                }
            }
        }, DateFormatHelper2.parse2("2009-01-01",false), System.currentTimeMillis());

        customDatePicker.setCancelable(true);
        customDatePicker.setShowTime(false);
        customDatePicker.setScrollLoop(false);
        customDatePicker.setCanShowAnim(false);

        // The display string itself is stored as the type. notifyFilterChange compares it with the
        // settlement string again to derive the code.
        typePopupWindow.addItem(context.getResources().getString(WalletResource.string.lazada_wallet_finance_transaction_filter_type_settlement), v -> {
            transactionType = context.getResources().getString(WalletResource.string.lazada_wallet_finance_transaction_filter_type_settlement);
            notifyFilterChange();
        });
        typePopupWindow.addItem(context.getResources().getString(WalletResource.string.lazada_wallet_withdrawal_lower), v -> {
            transactionType = context.getResources().getString(WalletResource.string.lazada_wallet_withdrawal_lower);
            notifyFilterChange();
        });

        // Rows are keyed by their label strings, so the setItemSubText calls must pass exactly the
        // same labels.
        timePopupWindow = new DropdownMenu(getContext(),this);
        timePopupWindow.addItem("起始日期",null);
        timePopupWindow.addItem("結束日期",null);
        timePopupWindow.setItemHeight(DisplayUtils.dp2px(56));
        timePopupWindow.setPopupWidth(DisplayUtils.getScreenWidth());
        timePopupWindow.setItemPaddingH(DisplayUtils.dp2px(16));
        timePopupWindow.setNormalTextColor(WalletResource.color.qn_3a434d);
        timePopupWindow.setSelectedTextColor(WalletResource.color.qn_3a434d);
        timePopupWindow.setTextSize(17);
        timePopupWindow.setStateFlag(true);
        timePopupWindow.setItemBgColor(WalletResource.color.qn_f7f7f7);
        timePopupWindow.setPopupBgRes(0);
        timePopupWindow.setDividerColor(WalletResource.color.qn_bcbbc1);
        timePopupWindow.setTopMargin(0);
        timePopupWindow.setOutsideDrawable(new ColorDrawable(context.getResources().getColor(WalletResource.color.qn_882cb6c0)));
        timePopupWindow.setOnDismissListener(() -> {
            filterTimeTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, WalletResource.drawable.ic_triangle_black, 0);
        });




    }

    @Override
    public void onClick(View v) {
        if(v.getId() == WalletResource.id.transaction_type){
            if(this.enablePopup){
                // The icon turns blue only when show reports that the popup actually opened.
                if(typePopupWindow.show()) {
                    filterTypeTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, WalletResource.drawable.ic_triangle_blue, 0);
                }
            }else{
                if(onFilterClickListener!=null){
                    onFilterClickListener.onClick(v);
                }
            }
            // The tracking click is sent for every type tap, whether or not popups are enabled.
            // Time taps are not tracked.
            UTTrackUtils.commitClick("Page_Wallet_Main","transactionFilter");

        }else if(v.getId() == WalletResource.id.transaction_time){
            if(enablePopup){
                if(timePopupWindow.show()) {
                    // Fills the rows with any stored dates before the start picker opens. The
                    // picker itself opens on today's date, not on the stored start.
                    initTime();
                    filterTimeTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, WalletResource.drawable.ic_triangle_blue, 0);
                    customDatePicker.show(getStringDate(null));
                    customDatePicker.setTitle("起始日期");
                    curPickerState = PickerState.START_TIME;
                }
            }else{
                if(onFilterClickListener!=null){
                    onFilterClickListener.onClick(v);
                }
            }


        }
    }

    /**
     * A null or empty argument gives today's date. Otherwise the string is parsed as epoch
     * milliseconds and formatted as yyyy-MM-dd in the device's default time zone. A non-numeric
     * string makes parseLong throw.
     */
    private String getStringDate(String timeMillis) {
        Date date =  !TextUtils.isEmpty(timeMillis) ? new Date(Long.parseLong(timeMillis)) : new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }

    /**
     * An int other than the three constants leaves filter null and the stored type unchanged, yet
     * setSelectedItem(null) and the notification still run.
     */
    public void setDefaultFilterType(int transactionType){
        String filter = null;
        switch (transactionType){
            case TRANSACTION_TYPE_ALL:
                filter = context.getResources().getString(WalletResource.string.lazada_wallet_all);
                // Clearing the type makes notifyFilterChange send a null code. The "all" string is
                // used only to mark the popup selection.
                this.transactionType = null;
                break;
            case TRANSACTION_TYPE_SETTLEMENT:
                filter = context.getResources().getString(WalletResource.string.lazada_wallet_finance_transaction_filter_type_settlement);
                this.transactionType = filter;
                break;
            case TRANSACTION_TYPE_WITHDRAW:
                filter = context.getResources().getString(WalletResource.string.lazada_wallet_withdrawal_lower);
                this.transactionType = filter;
                break;
        }
        typePopupWindow.setSelectedItem(filter);
        notifyFilterChange();
    }

    public void enableClickListener(){
        this.enablePopup = true;
    }

    private void notifyFilterChange(){
        if(onFilterChangeListener!=null){
            // The code is "1" for settlement, "2" for any other stored type and null for all.
            // Dates are sent as stored, so unset ones arrive as -1.
            onFilterChangeListener.onChange(transactionType == null ? null : transactionType.equals(context.getResources().getString(WalletResource.string.lazada_wallet_finance_transaction_filter_type_settlement))?"1":"2",startTime,endTime);
        }

    }

    public void setOnFilterChangeListener(TwTransactionFilterView.onFilterChangeListener onFilterChangeListener) {
        this.onFilterChangeListener = onFilterChangeListener;
    }

    public void setOnFilterClickListener(TwTransactionFilterView.onFilterClickListener onFilterClickListener) {
        this.onFilterClickListener = onFilterClickListener;
    }

    /**
     * Unlike onClick, this ignores enablePopup and the result of show, and it leaves the triangle
     * icons alone. Any target other than the type label's id starts the date flow.
     */
    public void showPopUp(int target){
        if(target == filterTypeTextView.getId()){
            typePopupWindow.show();
        }else{
            timePopupWindow.show();
            initTime();
            customDatePicker.show(getStringDate(null));
            customDatePicker.setTitle("起始日期");
            curPickerState = PickerState.START_TIME;
        }
    }

    /**
     * Rows with an unset date keep whatever sub-text they had before.
     */
    private void initTime() {
        if(endTime != -1){
            timePopupWindow.setItemSubText("結束日期",getStringDate(String.valueOf(endTime)));
        }
        if(startTime != -1){
            timePopupWindow.setItemSubText("起始日期",getStringDate(String.valueOf(startTime)));
        }
    }

    public interface onFilterClickListener{
        void onClick(View v);
    }

    public interface onFilterChangeListener{
        void onChange(String type,long startTime,long endTime);
    }
}
