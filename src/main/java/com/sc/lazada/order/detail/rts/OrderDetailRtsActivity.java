/*
 * Shows an order's items filtered for one follow-up action chosen by the inherited nextAction:
 * ready-to-ship, cancel or tracking-number update. loadData prunes the shared detailModel down to
 * the items that support that action and replaces its actions with a single button. onLoadData
 * then inflates info groups and item rows with check boxes. Each check box that counts toward the
 * selection goes into allCheckBoxs, whose checked set drives the button's enabled state, the
 * select-all box and the selected item lists. A tap on the button either passes the action to
 * OrderDetailRtsPresenter or opens the mail info page with the selected item ids; a cancel also
 * needs a reason picked in a second activity.
 */
package com.sc.lazada.order.detail.rts;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sc.lazada.alisdk.qap.QapInstance;
import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.core.device.ToastUtil;
import com.sc.lazada.core.nav.Dragon;
import com.sc.lazada.core.nav.NavUri;
import com.sc.lazada.kit.KitConstants;
import com.sc.lazada.kit.config.ConfigManager2;
import com.sc.lazada.order.OrderPageSpm;
import com.sc.lazada.order.OrderResources;
import com.sc.lazada.order.detail.AbsOrderDetailActivity;
import com.sc.lazada.order.detail.protocol.InfoGroup;
import com.sc.lazada.order.detail.protocol.ItemInfo;
import com.sc.lazada.order.detail.protocol.OrderDetailModel;
import com.sc.lazada.order.util.OrderDetailViews;
import com.sc.lazada.order.widgets.ObservableScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Listens for clicks on the action button, every item and package check box, and the select-all
 * box; onClick tells them apart by tag or view id.
 */
public class OrderDetailRtsActivity extends AbsOrderDetailActivity implements View.OnClickListener {
    static final String TAG = "OrderDetailActivity";
    /**
     * Request code for the cancel reason picker; onActivityResult only reads results that carry
     * this code.
     */
    private static final int REQ_CODE_SELECT_REASON = 101;
    private CheckBox selectAllBox;
    /**
     * Holds only the boxes that count toward the selection: item boxes for "no_package" packages,
     * plus the package box on the first row of each other package. Package boxes on later rows and
     * item boxes in real packages are never added.
     */
    private ArrayList<CheckBox> allCheckBoxs = new ArrayList<>();
    /**
     * for reference use, original scrollview should be visible full screen
     */
    private Rect scrollviewRect = new Rect();
    /**
     * Scratch rect refilled on every scroll event and compared with scrollviewRect, which keeps
     * the largest visible height seen so far.
     */
    private Rect curScrollviewRect = new Rect();
    private OrderDetailRtsPresenter presenter;
    /*
     * cancel fields
     * */
    private EditText editTextCancelDescription;
    /**
     * Set only from the reason picker's result; while it is empty in cancel mode, the action
     * button stays disabled.
     */
    String cancelReasonId;
    /**
     * First receives the reason text from the picker, then isBlankFilled overwrites it with the
     * description typed by the user, or "" when that field is empty.
     */
    String cancelDescription;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(OrderResources.layout.lyt_order_detail_main_rts);
        getWindow().setBackgroundDrawable(null);
        setStatusBarTranslucent();
        // initUI must run before loadData, because onLoadData and updateActionButton read
        // selectAllBox and editTextCancelDescription, which only initUI looks up.
        initUI();
        presenter = new OrderDetailRtsPresenter(this);
        loadData();
        UTTrackUtils.skipPage(this);
    }

    /**
     * Filtering runs before filterActions and onLoadData so that only eligible items get rendered.
     * updateActionButton comes last because it needs allCheckBoxs, which onLoadData fills.
     */
    public void loadData() {
        initData();
        // "confirmCancel" and "cancel" both select the cancel filter, and both tracking names
        // select the tracking filter; any other value, including null, falls through to the
        // ready-to-ship filter.
        if(isCancelAction()){
            filterCancel();
        }else if(isTrackingAction()){
            filterTracking();
        }else{
            filterRts();
        }
        filterActions();
        onLoadData();
        updateActionButton();
    }

    private boolean isCancelAction(){
        return "confirmCancel".equals(nextAction) || "cancel".equals(nextAction);
    }

    private boolean isTrackingAction(){
        return "confirmUpdateTrackingNumber".equals(nextAction) || "updateTrackingNumber".equals(nextAction);
    }

    /**
     * Discards whatever actions the model held and installs a single sub-action carrying
     * nextAction. "confirmCancel" gets the cancel label, either tracking name gets the next label,
     * and every other value, "cancel" among them, gets the ready-to-ship label.
     */
    private void filterActions() {
        if (detailModel == null) {
            return;
        }

        detailModel.actions = new OrderDetailModel.Actions();
        detailModel.actions.subActions = new ArrayList<>(1);
        OrderDetailModel.Actions subAction = new OrderDetailModel.Actions();
        if ("confirmCancel".equals(nextAction)) {
            subAction.suspension = true;
            subAction.highlight = true;
            subAction.text = getString(OrderResources.string.lazada_order_cancel_button);
        } else if ("updateTrackingNumber".equals(nextAction) || "confirmUpdateTrackingNumber".equals(nextAction)) {
            subAction.suspension = true;
            subAction.highlight = true;
            subAction.text = getString(OrderResources.string.lazada_order_rts_button_next);
        } else {
            subAction.suspension = true;
            subAction.highlight = true;
            subAction.text = getString(OrderResources.string.lazada_order_rts_button_text);
        }

        // Storing nextAction on the sub-action lets the click handler and presenter know which
        // operation the button stands for.
        subAction.action = nextAction;
        detailModel.actions.subActions.add(subAction);

    }


    /**
     * Walks packages and items from the end so each removal never shifts an index still to be
     * visited. Example: a package of 3 items with 1 supporting ready-to-ship loses 2 (hideCount 2
     * ≠ 3) and stays; with none supporting it, hideCount reaches 3 and the package goes. A package
     * with no items also goes, because 0 == 0.
     */
    private void filterRts() {
        if (detailModel == null || detailModel.orderPackages == null) {
            return;
        }

        for (int i = detailModel.orderPackages.size() - 1; i >= 0; i--) {
            OrderDetailModel.OrderPackage orderPackage = detailModel.orderPackages.get(i);
            int total = orderPackage.items.size();
            int hideCount = 0;
            for (int j = total - 1; j >= 0; j--) {
                boolean supportRts = orderPackage.items.get(j).supportRTS;
                if (!supportRts) {
                    orderPackage.items.remove(j);
                    hideCount++;
                }
            }
            if (hideCount == total) {
                detailModel.orderPackages.remove(i);
            }
        }
    }

    /**
     * Same backward pruning as filterRts, keyed on supportCancel, so packages left with no
     * cancellable item are dropped.
     */
    private void filterCancel() {
        if (detailModel == null || detailModel.orderPackages == null) {
            return;
        }

        for (int i = detailModel.orderPackages.size() - 1; i >= 0; i--) {
            OrderDetailModel.OrderPackage orderPackage = detailModel.orderPackages.get(i);
            int total = orderPackage.items.size();
            int hideCount = 0;
            for (int j = total - 1; j >= 0; j--) {
                boolean supportCancel = orderPackage.items.get(j).supportCancel;
                if (!supportCancel) {
                    orderPackage.items.remove(j);
                    hideCount++;
                }
            }
            if (hideCount == total) {
                detailModel.orderPackages.remove(i);
            }
        }
    }

    /**
     * Same backward pruning, keyed on supportUpdateTrackingNumber; the local name is reused from
     * the cancel filter.
     */
    private void filterTracking() {
        if (detailModel == null || detailModel.orderPackages == null) {
            return;
        }

        for (int i = detailModel.orderPackages.size() - 1; i >= 0; i--) {
            OrderDetailModel.OrderPackage orderPackage = detailModel.orderPackages.get(i);
            int total = orderPackage.items.size();
            int hideCount = 0;
            for (int j = total - 1; j >= 0; j--) {
                boolean supportCancel = orderPackage.items.get(j).supportUpdateTrackingNumber;
                if (!supportCancel) {
                    orderPackage.items.remove(j);
                    hideCount++;
                }
            }
            if (hideCount == total) {
                detailModel.orderPackages.remove(i);
            }
        }
    }


    private void initUI() {
        initTitleBar(true);
        // suspensionButton is an inherited field, so the scroll listener and
        // updateSuspensionButton share it.
        suspensionButton = findViewById(OrderResources.id.tv_order_action_suspension);
        //add scroll view listener
        ObservableScrollView scrollView = findViewById(OrderResources.id.order_detail_scroll_view);
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                // scrollviewRect only ever grows to the tallest visible rect seen. A visible
                // height more than 100 px below that peak hides the floating button, e.g. peak
                // 1800 and current 1650: 1650 < 1700, so it hides. Otherwise the inherited
                // updateSuspensionButton decides.
                scrollView.getGlobalVisibleRect(curScrollviewRect);
                if (scrollviewRect.height() < curScrollviewRect.height()) {
                    scrollviewRect.set(curScrollviewRect);
                }
                if (curScrollviewRect.height() < (scrollviewRect.height() - 100)) {
                    if (suspensionButton != null)
                        suspensionButton.setVisibility(View.INVISIBLE);
                } else {
                    updateSuspensionButton();
                }
            }

        });

        selectAllBox = findViewById(OrderResources.id.order_rts_select_all);
        editTextCancelDescription = findViewById(OrderResources.id.order_discription_value);

        // Re-evaluates the button on each edit; this also makes isBlankFilled copy the latest
        // description into cancelDescription.
        editTextCancelDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateActionButton();
            }
        });
    }

    public void onLoadData() {
        if (detailModel == null) {
            return;
        }

        if (isCancelAction()) {
            //cancel
            TextView warning = findViewById(OrderResources.id.cancel_warning);
            try {
                // Shows the first entry of the raw "infos" array as a warning in cancel mode. Bad
                // JSON or a non-object entry throws, which is only printed, and the rest of the
                // page still renders.
                JSONObject jsonObject = new JSONObject(resultJson);
                JSONArray infos = jsonObject.optJSONArray("infos");
                if (infos != null && infos.length() > 0) {
                    JSONObject warningInfo = (JSONObject) infos.get(0);
                    warning.setText(warningInfo.optString("message"));
                    warning.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            View reasonLayout = findViewById(OrderResources.id.order_reason_container);
            reasonLayout.setVisibility(View.VISIBLE);
            reasonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the picker the current reason id and the raw result JSON; the choice
                    // comes back through onActivityResult under REQ_CODE_SELECT_REASON.
                    Intent intent = new Intent(OrderDetailRtsActivity.this, OrderDetailCancelReasonListActivity.class);
                    intent.putExtra("cancel_seleted_reason_id", cancelReasonId);
                    intent.putExtra("order_result_json", resultJson);
                    startActivityForResult(intent, REQ_CODE_SELECT_REASON);
                }
            });
            View discriptionLayoutView = findViewById(OrderResources.id.order_reason_description_container);
            discriptionLayoutView.setVisibility(View.VISIBLE);
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout inflaterLayout = findViewById(OrderResources.id.order_detail_list_header_container);
        // Adds one widget per info group, with a placeholder between groups but not after the
        // last: with 3 groups, placeholders follow indexes 0 and 1.
        if (detailModel.infoGroups != null && detailModel.infoGroups.size() > 0) {
            int total = detailModel.infoGroups.size();
            for (int i = 0; i < total; i++) {
                View inflateView = inflater.inflate(OrderResources.layout.lyt_order_detail_info_content_widget, inflaterLayout, false);
                inflaterLayout.addView(inflateView);
                InfoGroup infoGroup = detailModel.infoGroups.get(i);
                TextView titleView = inflateView.findViewById(OrderResources.id.order_detail_info_title);
                titleView.setText(infoGroup.title);
                LinearLayout descContainer = inflateView.findViewById(OrderResources.id.order_detail_info_desc_container);
                OrderDetailViews.populateInfoRows(this, infoGroup.rows, descContainer, onRowItemClick, true);

                if (total > 1 && i < total - 1) {
                    addPlaceHolder(inflaterLayout);
                }
            }
        }

        LinearLayout itemContainer = findViewById(OrderResources.id.order_detail_items_container);
        if (detailModel.orderPackages != null && detailModel.orderPackages.size() > 0) {

            int packageTotal = detailModel.orderPackages.size();
            // Select-all starts checked because each counted box is checked as it is added below,
            // which keeps the two states in agreement.
            selectAllBox.setOnClickListener(this);
            selectAllBox.setChecked(true);
            for (int orderPackageIndex = 0; orderPackageIndex < packageTotal; orderPackageIndex++) {
                OrderDetailModel.OrderPackage orderPackage = detailModel.orderPackages.get(orderPackageIndex);
                // A null or empty package renders nothing but still gets its separator, so spacing
                // between the remaining packages stays uniform.
                if (orderPackage == null || orderPackage.items.size() <= 0) {
                    if (packageTotal > 1 && orderPackageIndex < packageTotal - 1) {
                        addPlaceHolderBig(itemContainer);
                    }
                    continue;
                }
                int total = orderPackage.items.size();
                for (int i = 0; i < total; i++) {
                    View item = inflater.inflate(OrderResources.layout.lyt_order_detail_list_content_rts, itemContainer, false);
                    itemContainer.addView(item);
                    OrderDetailModel.Item itemOrder = orderPackage.items.get(i);
                    OrderDetailViews.bindItemView(item, itemOrder.toCommonItem(), false);
                    //add the item select box
                    CheckBox itemBox = item.findViewById(OrderResources.id.order_rts_item_check_box);
                    itemBox.setOnClickListener(this);
                    itemBox.setTag(itemOrder);
                    //add the package select box
                    CheckBox selectBox = item.findViewById(OrderResources.id.order_rts_check_box);
                    selectBox.setOnClickListener(this);
                    selectBox.setTag(orderPackage);

                    // In a "no_package" group each item is selected on its own, so the package box
                    // is hidden. Otherwise the item box is made INVISIBLE, keeping its space, and
                    // the first row's package box selects the whole package.
                    if ("no_package".equals(orderPackage.packageID)) {
                        selectBox.setVisibility(View.GONE);
                        allCheckBoxs.add(itemBox);
                        itemBox.setChecked(true);
                    } else {
                        itemBox.setVisibility(View.INVISIBLE);
                    }


                    // Only a package's first row shows the header (info rows, title, package box,
                    // shipping link); later rows hide the header and their package box.
                    if (i == 0) {
                        if (orderPackage.packageInfos != null) {
                            LinearLayout floatInfoContainer = item.findViewById(OrderResources.id.order_detail_package_info_container);
                            OrderDetailViews.populateInfoRows(this, orderPackage.packageInfos, floatInfoContainer);
                            floatInfoContainer.setVisibility(View.VISIBLE);
                        }
                        //set package title
                        TextView quantity = item.findViewById(OrderResources.id.order_detail_info_header_desc);
                        quantity.setText(orderPackage.title);

                        if(!"no_package".equals(orderPackage.packageID)){
                            allCheckBoxs.add(selectBox);
                            selectBox.setChecked(true);
                        }

                        if (!TextUtils.isEmpty(orderPackage.shippingDetailUrl)) {
                            // open shipping detail page
                            TextView moreInfo = item.findViewById(OrderResources.id.order_detail_info_header_other_info);
                            moreInfo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Opens the package's shipping detail URL through QapInstance;
                                    // the link is wired only when shippingDetailUrl is non-empty.
                                    QapInstance.getInstance().openCommonUrlPage(OrderDetailRtsActivity.this, orderPackage.shippingDetailUrl);
                                }
                            });

                        }
                    } else {
                        View headerView = item.findViewById(OrderResources.id.order_info_header_container);
                        headerView.setVisibility(View.GONE);
                        selectBox.setVisibility(View.GONE);
                    }
                }

                // Big separators go between packages only, never after the last one.
                if (packageTotal > 1 && orderPackageIndex < packageTotal - 1) {
                    addPlaceHolderBig(itemContainer);
                }
            }
        }

        //add actions
        LinearLayout actionLayout = findViewById(OrderResources.id.order_detail_action_container);
        addActions(actionLayout);

        hideProgress();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UTTrackUtils.pageAppear2(this, "Page_Order_rts");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("pagefragment", true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Map<String, String> properties = new HashMap();
        // Reports the current nextAction as the "action" property when the page disappears.
        properties.put("action",nextAction);
        UTTrackUtils.pageDisappearWithProperties(this, OrderPageSpm.SPM_ORDER_RTS,properties);
    }

    @Override
    public void onClick(View v) {

        // Views tagged with an Actions object act as the action button; every other click is
        // matched by view id below.
        if (v.getTag() instanceof OrderDetailModel.Actions) {

            // When the config flag is set, or for a cancel, the presenter validates the tapped
            // action. Otherwise this screen collects the selection itself, opens the mail info
            // page and closes.
            if (ConfigManager2.getInstance().getAppConfig().isLazadaSettingPage() || isCancelAction()) {
                OrderDetailModel.Actions action = (OrderDetailModel.Actions) v.getTag();
                presenter.validateAction(action);
            } else {
                // Both lists come from the same checked boxes in the same order, so a non-empty
                // items list means ids is non-empty too, and substring(1) below is safe.
                List<OrderDetailModel.Item> items = getSelectedItems();
                List<String> strings = getSelectedItemIds();
                if (items == null || items.size() == 0)
                    return;
                String orderItemIds = "";
                for (int i=0;i<strings.size();i++) {
                    // Builds a leading-comma list, e.g. ids "11" and "12" give ",11,12", which
                    // substring(1) trims to "11,12".
                    orderItemIds += "," + strings.get(i);
                }
                // Every selected item must share the first item's shipType; on the first mismatch
                // a toast is shown and nothing is submitted.
                String vendorName = items.get(0).shipType;
                for (int i=0;i<items.size();i++) {
                    OrderDetailModel.Item item = items.get(i);
                    if (!item.shipType.equals(vendorName)) {
                        ToastUtil.showTextMessage(OrderDetailRtsActivity.this, "請選擇同一種發貨方式");
                        return;
                    }
                }

                // Sends the filtered detailModel serialized with fastjson, so the next page sees
                // only the eligible packages and items; this screen then finishes.
                Dragon.navigation(v.getContext(), NavUri.get().scheme(KitConstants.getScheme()).host(KitConstants.getHost()).path("order/mail_info")).thenExtra()
                        .putString("shipType",vendorName)
                        .putString("subOrderidList", orderItemIds.substring(1))
                        .putString("orderId",this.orderId)
                        .putString("order_original_data", JSON.toJSON(detailModel).toString())
                        .start();
                finish();
            }
        } else if (v.getId() == OrderResources.id.order_rts_item_check_box) {
            // Item and package boxes only refresh the button and the select-all state; a package
            // box does not toggle any item boxes.
            updateActionButton();
            updateCheckState();
        } else if (v.getId() == OrderResources.id.order_rts_check_box) {
            updateActionButton();
            updateCheckState();
        } else if (v.getId() == OrderResources.id.order_rts_select_all) {
            // A CheckBox has already toggled when onClick fires, so isChecked gives the new
            // select-all state to copy onto every counted box.
            for (CheckBox checkBox : allCheckBoxs) {
                checkBox.setChecked(selectAllBox.isChecked());
            }
            updateActionButton();
        }
    }

    /**
     * Outside cancel mode there is nothing to fill in. For a cancel, a reason id is required, the
     * description is optional, and the current text is captured as a side effect.
     */
    boolean isBlankFilled() {
        if (!isCancelAction()) {
            return true;
        }

        if (TextUtils.isEmpty(cancelReasonId)) {
            return false;
        }
        cancelDescription = TextUtils.isEmpty(editTextCancelDescription.getText()) ? "" : editTextCancelDescription.getText().toString();

        return true;
    }

    /**
     * Enabled only when at least one counted box is checked and isBlankFilled passes; with an
     * empty allCheckBoxs, count stays 0 and the button stays disabled.
     */
    private void updateActionButton() {
        boolean enable = false;
        int count = 0;
        for (CheckBox checkBox : allCheckBoxs) {
            if (checkBox.isChecked()) {
                count++;
            }
        }
        enable = count >= 1;
        //check cancel parameter
        enable = enable && isBlankFilled();
        setActionButtonEnable(enable);
    }

    /**
     * Select-all is checked only when every counted box is checked; an empty allCheckBoxs leaves
     * it checked.
     */
    private void updateCheckState() {
        boolean state = true;
        for (CheckBox checkBox : allCheckBoxs) {
            if (!checkBox.isChecked()) {
                state = false;
            }
        }
        selectAllBox.setChecked(state);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a result without data leaves the chosen reason unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (data == null) {
            return;
        }

        if (requestCode == REQ_CODE_SELECT_REASON) {
            // Stores the picked reason, shows its text under the reason row, and re-checks the
            // button now that a reason id may be present.
            cancelReasonId = data.getStringExtra("key_order_cancel_reason_id");
            cancelDescription = data.getStringExtra("key_order_cancel_reason_text");
            TextView selectedReason = findViewById(OrderResources.id.order_reason_value);
            selectedReason.setVisibility(View.VISIBLE);
            selectedReason.setText(cancelDescription);
            updateActionButton();
        }
    }

    /**
     * A checked package box adds the ids of all its remaining, already filtered items, and a
     * checked item box adds one id. Order follows allCheckBoxs, matching getSelectedItems.
     */
    List<String> getSelectedItemIds() {
        List<String> selectItems = new ArrayList<>();
        if (detailModel == null || detailModel.orderPackages == null) {
            return selectItems;
        }

        for (CheckBox checkBox : allCheckBoxs) {
            if (!checkBox.isChecked()) {
                continue;
            }

            if (checkBox.getTag() instanceof OrderDetailModel.OrderPackage) {
                OrderDetailModel.OrderPackage orderPackage = (OrderDetailModel.OrderPackage) checkBox.getTag();
                int total = orderPackage.items.size();
                for (int i = 0; i < total; i++) {
                    selectItems.add(String.valueOf(orderPackage.items.get(i).orderItemID));
                }
            }
            if (checkBox.getTag() instanceof OrderDetailModel.Item) {
                selectItems.add(String.valueOf(((OrderDetailModel.Item) checkBox.getTag()).orderItemID));
            }
        }

        return selectItems;
    }

    /**
     * Returns items in the same order as getSelectedItemIds, which onClick relies on when pairing
     * the id string with the shipType check.
     */
    List<OrderDetailModel.Item> getSelectedItems() {
        List<OrderDetailModel.Item> selectItems = new ArrayList<>();
        if (detailModel == null || detailModel.orderPackages == null) {
            return selectItems;
        }

        for (CheckBox checkBox : allCheckBoxs) {
            if (!checkBox.isChecked()) {
                continue;
            }

            if (checkBox.getTag() instanceof OrderDetailModel.OrderPackage) {
                OrderDetailModel.OrderPackage orderPackage = (OrderDetailModel.OrderPackage) checkBox.getTag();
                int total = orderPackage.items.size();
                for (int i = 0; i < total; i++) {
                    selectItems.add(orderPackage.items.get(i));
                }
            }
            if (checkBox.getTag() instanceof OrderDetailModel.Item) {
                selectItems.add(((OrderDetailModel.Item) checkBox.getTag()));
            }
        }

        return selectItems;
    }


    /*
     * info row click: opens the im chat link and reports ut
    */
    private View.OnClickListener onRowItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only rows tagged with an ItemInfo that has a chat link react. The intent is limited
            // to this app's own package, and a failed launch is printed rather than thrown.
            if (v.getTag() instanceof ItemInfo) {
                ItemInfo rowInfo = (ItemInfo) v.getTag();
                if(rowInfo == null || rowInfo.otherInfo == null || rowInfo.otherInfo.imChatLink == null){
                    return;
                }
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setPackage(OrderDetailRtsActivity.this.getApplicationInfo().packageName);
                    String Uri = rowInfo.otherInfo.imChatLink;
                    // A link starting with "/" is treated as a path and prefixed with a fixed
                    // scheme and host; absolute links pass through unchanged.
                    if(Uri.startsWith("/")){
                        //兼容相对路径
                        Uri = "http://native.m.marketplace.example" + Uri;
                    }
                    intent.setData(android.net.Uri.parse(Uri));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    OrderDetailRtsActivity.this.startActivity(intent);
                    UTTrackUtils.commitClick( "Page_order_detail","Page_order_chat");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                Log.d(TAG, "onHeaderLInkClick, url: " + rowInfo.otherInfo.imChatLink);
            }
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void afterTextChanged(Editable s) {
            updateActionButton();
        }
    };
}
