/*
 * A filter header with two tappable labels, one for transaction type and one for time range, each
 * backed by a check-style popup menu. A tap opens the matching popup once enableClickListener has
 * been called; before that, taps are forwarded to an onFilterClickListener. Picking a popup item
 * or calling setDefaultFilterType updates the shared transactionType and time fields. Both values
 * are then pushed together to the onFilterChangeListener through notifyFilterChange. Each label's
 * arrow turns blue while its popup is shown and back to black on dismiss.
 */
package com.sc.lazada.wallet.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.common.ui.view.popup.CheckPopupMenu;
import com.sc.lazada.core.device.DisplayUtils;
import com.sc.lazada.wallet.WalletResource;

public class TransactionFilterView extends LinearLayout implements View.OnClickListener {

    /**
     * Codes accepted by setDefaultFilterType's type argument; listeners never see these numbers,
     * only the matching label string or null.
     */
    public static final int TRANSACTION_TYPE_ALL = 0;
    public static final int TRANSACTION_TYPE_SETTLEMENT = 1;
    public static final int TRANSACTION_TYPE_WITHDRAW = 2;

    /**
     * Time-range codes stored in time and passed unchanged to onFilterChangeListener;
     * TIME_FILTER_ONE is paired with the latest-7-days menu item.
     */
    public static final int TIME_FILTER_ALL = 0;
    public static final int TIME_FILTER_ONE = 1;
    public static final int TIME_FILTER_THIRTY = 2;
    public static final int TIME_FILTER_NINETY = 3;


    private boolean enablePopup = false; //默认点击回调给onFilterClickListener，只有在调用enableClickListener后才开放native点击态popup

    private Context context;

    private TextView filterTypeTextView;
    private TextView filterTimeTextView;
    private CheckPopupMenu typePopupWindow;
    private CheckPopupMenu timePopupWindow;
    private onFilterClickListener onFilterClickListener;
    private onFilterChangeListener onFilterChangeListener;
    /**
     * Current type filter, held as the displayed label text; null means all types.
     */
    private String transactionType;
    /**
     * Current time-range code; it starts at 0, which equals TIME_FILTER_ALL.
     */
    private int time;


    public TransactionFilterView(Context context) {
        this(context,null);
    }

    public TransactionFilterView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    public TransactionFilterView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaches the header layout to this view so the findViewById calls below find the two
        // labels.
        inflater.inflate(WalletResource.layout.header_wallet_finance_filter,this,true);
        filterTypeTextView = (TextView) findViewById(WalletResource.id.transaction_type);
        filterTimeTextView = (TextView) findViewById(WalletResource.id.transaction_time);
        filterTypeTextView.setOnClickListener(this);
        filterTimeTextView.setOnClickListener(this);
        // Both popups are built once here and reused on every tap.
        typePopupWindow = new CheckPopupMenu(getContext(), this);

        typePopupWindow.setItemHeight(DisplayUtils.dp2px(56));
        typePopupWindow.setItemWidth(DisplayUtils.getScreenWidth());
        typePopupWindow.setPaddingHorizontal(DisplayUtils.dp2px(16));
        typePopupWindow.setSelectedTextColor(WalletResource.color.qn_3a434d);
        typePopupWindow.setTextColor(WalletResource.color.qn_3a434d);
        typePopupWindow.setTextSize(17.0F);
        typePopupWindow.setShowCheckmark(true);
        typePopupWindow.setBackgroundRes(0);
        typePopupWindow.setItemBackgroundColor(WalletResource.color.qn_f7f7f7);
        typePopupWindow.setDividerColor(WalletResource.color.qn_bcbbc1);
        typePopupWindow.setTopMargin(0);
        // The overlay colour is resolved to an actual colour value here, while the other colour
        // setters receive resource ids.
        typePopupWindow.setOverlayDrawable(new ColorDrawable(context.getResources().getColor(WalletResource.color.qn_882cb6c0)));

        // Restores the black arrow when the popup closes, undoing the blue arrow set in onClick.
        typePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                filterTypeTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,WalletResource.drawable.ic_triangle_black,0);
            }
        });
        // Item order is All, Settlement, Withdrawal; each item writes transactionType and notifies
        // the listener immediately.
        typePopupWindow.addItem(
                context.getResources().getString(WalletResource.string.lazada_wallet_all),
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Listeners receive null, not the All label, when every type is selected.
                        transactionType = null;
                        notifyFilterChange();
                    }
                });
        typePopupWindow.addItem(
                context.getResources().getString(WalletResource.string.lazada_wallet_finance_transaction_filter_type_settlement),
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The label string itself becomes the filter value, so a listener sees the
                        // localized text for the current locale.
                        transactionType = context.getResources().getString(WalletResource.string.lazada_wallet_finance_transaction_filter_type_settlement);
                        notifyFilterChange();
                    }
                });
        typePopupWindow.addItem(
                context.getResources().getString(WalletResource.string.lazada_wallet_withdrawal_lower),
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        transactionType = context.getResources().getString(WalletResource.string.lazada_wallet_withdrawal_lower);
                        notifyFilterChange();
                    }
                });

        /**
         * time
         */
        timePopupWindow = new CheckPopupMenu(getContext(), this);

        // Time menu order is 7 days, 30 days, 90 days, All, which differs from the constant order
        // 0 to 3.
        timePopupWindow.addItem(
                context.getResources().getString(WalletResource.string.lazada_wallet_latest_7_days),
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        time = TIME_FILTER_ONE;
                        notifyFilterChange();
                    }
                });
        timePopupWindow.addItem(
                context.getResources().getString(WalletResource.string.lazada_wallet_latest_30_days),
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        time = TIME_FILTER_THIRTY;
                        notifyFilterChange();
                    }
                });
        timePopupWindow.addItem(
                context.getResources().getString(WalletResource.string.lazada_wallet_finance_transaction_filter_type_90),
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        time = TIME_FILTER_NINETY;
                        notifyFilterChange();
                    }
                });
        timePopupWindow.addItem(
                context.getResources().getString(WalletResource.string.lazada_wallet_all),
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        time = TIME_FILTER_ALL;
                        notifyFilterChange();
                    }
                });
        // The time popup is styled after its items are added, while the type popup is styled
        // before; both use the same settings.
        timePopupWindow.setItemHeight(DisplayUtils.dp2px(56));
        timePopupWindow.setItemWidth(DisplayUtils.getScreenWidth());
        timePopupWindow.setPaddingHorizontal(DisplayUtils.dp2px(16));
        timePopupWindow.setTextColor(WalletResource.color.qn_3a434d);
        timePopupWindow.setSelectedTextColor(WalletResource.color.qn_3a434d);
        timePopupWindow.setTextSize(17.0F);
        timePopupWindow.setShowCheckmark(true);
        timePopupWindow.setItemBackgroundColor(WalletResource.color.qn_f7f7f7);
        timePopupWindow.setBackgroundRes(0);
        timePopupWindow.setDividerColor(WalletResource.color.qn_bcbbc1);
        timePopupWindow.setTopMargin(0);
        timePopupWindow.setOverlayDrawable(new ColorDrawable(context.getResources().getColor(WalletResource.color.qn_882cb6c0)));

        timePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                filterTimeTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,WalletResource.drawable.ic_triangle_black,0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both branches log a click event whether or not a popup opened or a listener handled the
        // tap.
        if (v.getId() == WalletResource.id.transaction_type){
            if (enablePopup) {
                // The arrow turns blue only when show() returns true.
                if (typePopupWindow.show()){
                    filterTypeTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,WalletResource.drawable.ic_triangle_blue,0);
                }
            }else{
                // With enablePopup false and no listener set, the tap does nothing except the
                // tracking call.
                if (onFilterClickListener!=null){
                    onFilterClickListener.onClick(v);
                }
            }
            UTTrackUtils.commitClick("Page_Wallet_Main","transactionFilter");

        }else if (v.getId() == WalletResource.id.transaction_time){
            if (enablePopup) {
                if (timePopupWindow.show()) {
                    filterTimeTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,WalletResource.drawable.ic_triangle_blue,0);
                }
            }else{
                if (onFilterClickListener!=null){
                    onFilterClickListener.onClick(v);
                }
            }
            UTTrackUtils.commitClick("Page_Wallet_Main","timeFilter");

        }
    }

    /**
     * Sets the initial selection by code and notifies the listener once, even if nothing changed.
     * Example: setDefaultFilterType(1, 2) selects the settlement label and latest 30 days. It sets
     * transactionType to that label and time to 2, then calls onChange(label, 2).
     */
    public void setDefaultFilterType(int type, int time) {
        String typeString = null;
        String timeString = null;
        switch (type) {

            case TRANSACTION_TYPE_ALL:
                typeString = context.getResources().getString(WalletResource.string.lazada_wallet_all);
                transactionType = null;
                break;
            case TRANSACTION_TYPE_SETTLEMENT:
                typeString = context.getResources().getString(WalletResource.string.lazada_wallet_finance_transaction_filter_type_settlement);
                transactionType = typeString;
                break;
            case TRANSACTION_TYPE_WITHDRAW:
                typeString = context.getResources().getString(WalletResource.string.lazada_wallet_withdrawal_lower);
                transactionType = typeString;
                break;
            // An unknown type leaves transactionType unchanged and passes a null label to
            // setSelectedItem.
            default:
                break;
        }
        switch (time) {
            case TIME_FILTER_ALL:
                timeString = context.getResources().getString(WalletResource.string.lazada_wallet_all);
                break;
            case TIME_FILTER_ONE:
                timeString = context.getResources().getString(WalletResource.string.lazada_wallet_latest_7_days);
                break;
            case TIME_FILTER_THIRTY:
                timeString = context.getResources().getString(WalletResource.string.lazada_wallet_latest_30_days);
                break;
            case TIME_FILTER_NINETY:
                timeString = context.getResources().getString(WalletResource.string.lazada_wallet_finance_transaction_filter_type_90);
                break;
            default:
                break;
        }
        // time is stored as given even when it matches no case, unlike transactionType.
        this.time = time;
        // These are the same resource strings passed to addItem in initView, so selection and menu
        // text line up.
        typePopupWindow.setSelectedItem(typeString);
        timePopupWindow.setSelectedItem(timeString);

        notifyFilterChange();
    }

    /**
     * enableClick用以区分点击状态：1，native显示popup；2，未调用时回调onFilterClickListener设置自定义筛选样式
     *
     */
    public void enableClickListener(){
        enablePopup = true;
    }

    /**
     * Sends both current values together, so a listener always receives the full filter state
     * after any single change.
     */
    private void notifyFilterChange(){
        if (onFilterChangeListener!=null){
            onFilterChangeListener.onChange(transactionType,time);
        }
    }

    public void setOnFilterChangeListener(onFilterChangeListener listener){
        onFilterChangeListener = listener;
    }

    /**
     * 设置按钮点击回调，仅在未调用enableClickListener时生效
     */
    public void setOnFilterClickListener(onFilterClickListener listener) {
        onFilterClickListener = listener;
    }

    /**
     * Opens a popup directly, bypassing enablePopup and the arrow colour change; any id other than
     * the type label's opens the time popup.
     */
    public void showPopUp(int id){
        if (id == filterTypeTextView.getId()){
            typePopupWindow.show();
        }else{
            timePopupWindow.show();
        }
    }

    public interface onFilterClickListener{
        void onClick(View view);
    }

    /**
     * transactionType is null for all types or a label string otherwise; time is one of the
     * TIME_FILTER codes.
     */
    public interface onFilterChangeListener{
        void onChange(String transactionType,int time);
    }

}
