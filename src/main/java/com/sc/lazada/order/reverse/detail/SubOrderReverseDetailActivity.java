/*
 * Shows one reverse-order item that arrives as JSON in the launching intent, and lets the seller
 * act on it. onCreate sets up the title bar, then loadData parses the item and onLoadData fills
 * the item card, a list of detail rows, a list of history links and an action button. Choosing an
 * action from the button's sheet sends a validate request. Its reply decides whether a
 * confirmation dialog submits the action directly or a reject or evidence screen is opened for
 * result. The screen finishes when a direct submit succeeds or when either of those screens
 * returns RESULT_OK.
 */
package com.sc.lazada.order.reverse.detail;

import com.sc.lazada.net.MtopHttpClient;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.common.ui.base.AbsBaseActivity;
import com.sc.lazada.common.ui.view.DialogImp;
import com.sc.lazada.core.device.ToastUtil;
import com.sc.lazada.core.device.ToastUtils;
import com.sc.lazada.core.skin.SkinCode;
import com.sc.lazada.core.skin.SkinManager;
import com.sc.lazada.core.skin.SkinObserver;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.net.mtop.AbsMtopListener;
import com.sc.lazada.order.OrderResources;
import com.sc.lazada.order.detail.protocol.Item;
import com.sc.lazada.order.detail.protocol.ItemActions;
import com.sc.lazada.order.detail.protocol.ItemInfo;
import com.sc.lazada.order.reverse.detail.despute.ProvideEvidenceActivity;
import com.sc.lazada.order.reverse.detail.history.OrderReverseHistoryActivity;
import com.sc.lazada.order.reverse.detail.negotiation.OrderNegotiationHistoryActivity;
import com.sc.lazada.order.reverse.detail.reject.OrderRejectActivity;
import com.sc.lazada.order.widgets.ActionSheet;
import com.sc.lazada.order.widgets.OrderDialogImp;
import com.sc.lazada.order.util.OrderDetailViews;
import com.taobao.qui.component.CoToast;
import com.taobao.qui.component.titlebar.CoTitleBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubOrderReverseDetailActivity extends AbsBaseActivity {

    private static final String TAG = "OrderDetailActivity";

    /**
     * Intent extra keys read in loadData. The id and title are forwarded to the reject and
     * evidence screens, which the item data key also reaches.
     */
    public static final String KEY_ORDER_ITEM_DATA = "key_order_item_data";
    public static final String KEY_ORDER_REVERSE_ORDER_ID = "key_order_reverse_id";
    public static final String KEY_ORDER_REVERSE_ORDER_TITLE = "key_order_reverse_title";

    /**
     * Sent with every validate and submit request, and forwarded to follow-up screens. It is null
     * if the launching intent lacked the extra.
     */
    private String reverseOrderId;
    private String title;
    private CoTitleBar titleBar;
    private String attachInfo;
    /**
     * The parsed item. It is serialized back to JSON for every follow-up screen, and its
     * reverseOrderItemId is sent as the only entry of reverseOrderItemIds.
     */
    private Item itemData;

    /**
     * Shared request code for the reject and evidence screens; onActivityResult reacts only to
     * this code.
     */
    public static final int REQ_CODE_ACTIONS = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(OrderResources.layout.lyt_sub_order_detail_main);
        getWindow().setBackgroundDrawable(null);
        setStatusBarTranslucent();

        // initUI must run before loadData, because loadData sets the title on titleBar.
        initUI();
        loadData();

        UTTrackUtils.skipPage(this);
    }

    public void loadData() {
        Intent intent = getIntent();
        String itemDataString = intent.getStringExtra(KEY_ORDER_ITEM_DATA);
        reverseOrderId = intent.getStringExtra(KEY_ORDER_REVERSE_ORDER_ID);
        title = getIntent().getStringExtra(KEY_ORDER_REVERSE_ORDER_TITLE);

        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        }

        // A parse failure returns before onLoadData, so the rows, the action button and the
        // hideProgress call are all skipped.
        try {
            itemData = JSON.parseObject(itemDataString, Item.class);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        onLoadData(itemData);
    }

    private void initUI() {
        titleBar = findViewById(OrderResources.id.title_bar);
        titleBar.setBackActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void onLoadData(final Item itemData) {
        // Returning here also skips hideProgress at the end of this method.
        if (itemData == null) {
            return;
        }

        // inflate order item view
        View itemView = findViewById(OrderResources.id.lyt_order_return_detail_list_content);
        OrderDetailViews.bindItemView(itemView, itemData, true);
        // Hides the arrow on the bound item card; this screen sets no click handler on that card.
        View view = findViewById(OrderResources.id.order_item_arrow);
        if (view != null) {
            view.setVisibility(View.GONE);
        }

        LayoutInflater layoutInflater = LayoutInflater.from(this);

        // inflate returnOrderItemDetailInfo
        LinearLayout infoLayout = findViewById(OrderResources.id.tv_detail_info_container);
        if (itemData.itemDetailInfos != null) {
            int length = itemData.itemDetailInfos.size();
            // Rows are added in list order, with each row's view attached to infoLayout before its
            // text is set.
            for (int i = 0; i < length; i++) {
                final ItemInfo text = itemData.itemDetailInfos.get(i);
                View infoView = layoutInflater.inflate(OrderResources.layout.lyt_sub_order_item_detail_info_content, infoLayout, false);
                infoLayout.addView(infoView);

                TextView tvName = infoView.findViewById(OrderResources.id.tv_detail_info_name);
                tvName.setText(text.name);

                TextView tvValue = infoView.findViewById(OrderResources.id.tv_detail_info_value);
                tvValue.setText(text.value);
                // A color is applied only when the style has a non-empty color string; otherwise
                // the layout's default value color stays.
                if (text.style != null && !TextUtils.isEmpty(text.style.textColor)) {
                    tvValue.setTextColor(OrderDetailViews.parseColor(text.style.textColor));
                }

                // A divider goes between rows but not after the last one. With 3 rows, dividers
                // follow index 0 and index 1, giving 2; with 1 row there are none.
                if (length > 1 && i < (length -1)) {
                    addPlaceHolder(infoLayout);
                }
            }
        } else {
            // Only a null list hides the section. An empty list leaves it visible with no rows.
            infoLayout.setVisibility(View.GONE);
        }

        // inflate itemHistories
        final LinearLayout opLayout = findViewById(OrderResources.id.tv_detail_operation_container);
        if (itemData.itemHistories != null) {
            int length = itemData.itemHistories.size();
            for (int i = 0; i < length; i++) {
                final ItemActions action = itemData.itemHistories.get(i);
                View opView = layoutInflater.inflate(OrderResources.layout.lyt_sub_order_item_detail_operation_content, opLayout, false);
                opLayout.addView(opView);
                // Each row captures its own action, so a tap routes exactly that entry to
                // onSelectDetailOperation.
                opView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onSelectDetailOperation(action);
                    }
                });

                TextView tvValue = opView.findViewById(OrderResources.id.sub_order_operation_text);
                tvValue.setText(action.text);

                // Same divider rule as the detail rows: one divider between each pair of history
                // rows.
                if (length > 1 && i < (length -1)) {
                    addPlaceHolder(opLayout);
                }
            }
        } else {
            opLayout.setVisibility(View.GONE);
        }

        // inflate itemActions
        final TextView actionLayout = findViewById(OrderResources.id.tv_sub_order_take_action);
        // setLetterSpacing exists only from API level 21, so older devices keep the default
        // spacing.
        if (Build.VERSION.SDK_INT >= 21) {
            actionLayout.setLetterSpacing(0.2f);
        }
        // The observer swaps the button background when a skin is applied or reset. It is bound to
        // this activity's skin code from getGroupCodeInfo, whether or not the button ends up
        // visible.
        SkinManager.getInstance().bindObserver(getGroupCodeInfo(), new SkinObserver() {
            @Override
            public void onSkinApplied() {
                actionLayout.setBackgroundResource(OrderResources.drawable.order_highlight_button_bg_activity);
            }

            @Override
            public void onSkinReset() {
                // On reset, a fixed opaque ARGB color replaces the skinned drawable.
                actionLayout.setBackgroundColor(0xFFFF7E0A);
            }
        });
        // The button is shown only with a non-empty label and at least one sub-action; otherwise
        // it is hidden.
        if (itemData.itemActions != null && !TextUtils.isEmpty(itemData.itemActions.text) &&
                itemData.itemActions.subActions != null && itemData.itemActions.subActions.size() > 0) {
            actionLayout.setText(itemData.itemActions.text);
            final List<ItemActions> subActions = itemData.itemActions.subActions;
            actionLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Switches the activity theme to the action-sheet style each time, right
                    // before the sheet is built.
                    setTheme(OrderResources.style.ActionSheetStyleiOS7);
                    int length = subActions.size();
                    // Sheet labels follow the order of subActions, so the index the sheet reports
                    // maps back to the same entry.
                    String[] actions = new String[length];

                    for (int i = 0; i < length; i++) {
                        actions[i] = subActions.get(i).text;
                    }

                    ActionSheet.createBuilder(SubOrderReverseDetailActivity.this, getSupportFragmentManager())
                            .setCancelButtonTitle(OrderResources.string.lazada_global_cancel)
                            .setOtherButtonTitles(actions)
                            .setCancelableOnTouchOutside(true)
                            .setListener(new ActionSheet.ActionSheetListener() {
                                @Override
                                public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                                }

                                @Override
                                public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                                    // The range check drops any index outside subActions instead
                                    // of throwing.
                                    if (index >= 0 && index < subActions.size()) {
                                        ItemActions action = subActions.get(index);
                                        onSelectAction(action);
                                    }
                                }
                            })
                            .show();
                }
            });
        } else {
            actionLayout.setVisibility(View.GONE);
        }

        hideProgress();
    }

    private void onSelectDetailOperation(ItemActions action) {
        String actionType = action.actionType;
        // Only these two history action types open a screen; a history row of any other type does
        // nothing. Both screens get the whole item as JSON and the item id as text.
        if ("mtop.lazada.lsms.reverse.order.status.history".equals(actionType)) {
            Intent intent = new Intent(this, OrderReverseHistoryActivity.class);
            intent.putExtra("key_return_order_item_info", JSON.toJSONString(itemData));
            intent.putExtra("key_return_order_id", String.valueOf(itemData.reverseOrderItemId));
            startActivity(intent);
        } else if ("mtop.lazada.lsms.reverse.order.negotiation.history".equals(actionType)) {
            Intent intent = new Intent(this, OrderNegotiationHistoryActivity.class);
            intent.putExtra("key_return_order_item_info", JSON.toJSONString(itemData));
            intent.putExtra("key_return_order_id", String.valueOf(itemData.reverseOrderItemId));
            // Only the negotiation screen also gets the row's label as its title.
            intent.putExtra("key_return_order_title", action.text);
            startActivity(intent);
        }
    }

    private void onSelectAction(final ItemActions action) {
        Map<String, String> data = new HashMap<>();
        // reverseOrderItemIds is JSON array text that holds this one item id; for example, an id
        // of 42 is sent as "[42]".
        data.put("reverseOrderId", String.valueOf(reverseOrderId));
        JSONArray array = new JSONArray();
        array.put(itemData.reverseOrderItemId);
        data.put("reverseOrderItemIds", array.toString());
        data.put("actionType", action.actionType);

        // The validate reply supplies the dialog text or the reject reasons that onValidateAction
        // needs, so nothing further happens until it succeeds.
        MtopHttpClient.requestPost("mtop.lazada.lsms.reverse.order.validate", data,
                new AbsMtopListener() {
                    @Override
                    public void onResponseSuccess(String reqName, String reqVer, JSONObject data) {
                        onValidateAction(action, data);
                    }

                    @Override
                    public void onResponseError(String reqName, String reqVer, JSONObject data) {
                        // An error only shows a toast, and nothing is retried.
                        ToastUtils.showToast(AppContext.getContext(), OrderResources.string.opt_failed_try_later);
                    }
                });
    }

    private void onValidateAction(final ItemActions action, JSONObject jsonObject) {
        // A missing model ends the flow silently, without a toast.
        if (action == null || jsonObject == null ||
                jsonObject.optJSONObject("model") == null) {
            return;
        }

        // The model was checked for null above, so the branches below can read it directly.
        JSONObject obj = jsonObject.optJSONObject("model");

        // Refund, return and delivery actions all take the confirm-dialog path, using the server's
        // popUpText. optString gives an empty string when that key is absent.
        if ("instantRefund".equals(action.actionType) ||
                ("agreeRefund".equals(action.actionType))) {

            String info = obj.optString("popUpText");
            showOrderDialog(info, action);

        } else if ("agreeReturn".equals(action.actionType) ||
                ("confirmDelivery".equals(action.actionType))) {

            String info = obj.optString("popUpText");
            showOrderDialog(info, action);

        } else if ("refuseReturn".equals(action.actionType) ||
                "refuseRefund".equals(action.actionType)) {

            // Refusals open the reject screen with the model's reason list passed as text;
            // optString turns a nested JSON value into its JSON text.
            Intent intent = new Intent(this, OrderRejectActivity.class);
            intent.putExtra("order_item_data", JSON.toJSONString(itemData));
            intent.putExtra("order_item_reject_select_reason_info", obj.optString("reasonInfos"));
            intent.putExtra("key_order_item_action_type", action.actionType);
            intent.putExtra(KEY_ORDER_REVERSE_ORDER_ID, reverseOrderId);
            intent.putExtra(KEY_ORDER_REVERSE_ORDER_TITLE, title);
            intent.putExtra("key_order_item_action_text", action.text);
            // Started for result, so that a completed rejection also closes this screen through
            // onActivityResult.
            startActivityForResult(intent, REQ_CODE_ACTIONS);

        } else if ("disputeRespond".equals(action.actionType)) {
            // disputeRespond opens the evidence screen, which gets the item under
            // KEY_ORDER_ITEM_DATA rather than the reject screen's key. Any action type not listed
            // here does nothing after validation.
            Intent intent = new Intent(this, ProvideEvidenceActivity.class);
            intent.putExtra(KEY_ORDER_ITEM_DATA, JSON.toJSONString(itemData));
            intent.putExtra("key_order_item_action_type", action.actionType);
            intent.putExtra(KEY_ORDER_REVERSE_ORDER_ID, reverseOrderId);
            intent.putExtra(KEY_ORDER_REVERSE_ORDER_TITLE, title);
            intent.putExtra("key_order_item_action_text", action.text);
            startActivityForResult(intent, REQ_CODE_ACTIONS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are required: another request code or a cancelled child screen leaves this
        // screen open. RESULT_OK is passed on, so the caller of this screen also receives it.
        if (resultCode == Activity.RESULT_OK && requestCode == REQ_CODE_ACTIONS) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    private void showDialog(String content, final ItemActions action) {
        DialogImp.DialogImpListener listener = new DialogImp.DialogImpListener() {
            @Override
            public void onConfirm(DialogImp dialog) {

                Map<String, String> data = new HashMap<>();
                data.put("reverseOrderId", reverseOrderId);
                JSONArray array = new JSONArray();
                array.put(itemData.reverseOrderItemId);
                data.put("reverseOrderItemIds", array.toString());
                data.put("actionType", action.actionType);

                MtopHttpClient.requestPost("mtop.lazada.lsms.reverse.order.submit", data,
                        new AbsMtopListener() {

                            @Override
                            public void onResponseSuccess(String reqName, String reqVer, JSONObject data) {
                                CoToast.showFeedbackRes(SubOrderReverseDetailActivity.this,
                                        OrderResources.string.lazada_global_toast_success,
                                        true);
                                finish();
                            }

                            @Override
                            public void onResponseError(String reqName, String reqVer, JSONObject data) {
                                ToastUtils.showToast(AppContext.getContext(), OrderResources.string.opt_failed_try_later);
                            }
                        });

                dialog.dismiss();
            }

            @Override
            public void onCancel(DialogImp dialog) {
                dialog.dismiss();
            }
        };

        DialogImp.DialogBuilder builder = new DialogImp.DialogBuilder();
        builder.setTitle(action.text);
        builder.setContent(content);
        builder.setCancelButton(getResources().getString(OrderResources.string.lazada_global_cancel), listener);
        builder.setConfirmButton(getResources().getString(OrderResources.string.lazada_global_confirm), listener);
        builder.build(this).show();
    }

    /**
     * Builds a confirm dialog with the validate text and the item card. Confirming posts the same
     * reverseOrderId, item id array and action type that the validate request used, but to the
     * submit endpoint.
     */
    private void showOrderDialog(String content, final ItemActions action) {
        OrderDialogImp.DialogImpListener listener = new OrderDialogImp.DialogImpListener() {
            @Override
            public void onConfirm(OrderDialogImp dialog) {
                Map<String, String> data = new HashMap<>();
                data.put("reverseOrderId", reverseOrderId);
                JSONArray array = new JSONArray();
                array.put(itemData.reverseOrderItemId);
                data.put("reverseOrderItemIds", array.toString());
                data.put("actionType", action.actionType);

                // The dialog is dismissed right after posting, without waiting for the reply.
                // Success shows a toast and finishes without setting a result; an error only shows
                // a toast.
                MtopHttpClient.requestPost("mtop.lazada.lsms.reverse.order.submit", data,
                        new AbsMtopListener() {

                            @Override
                            public void onResponseSuccess(String reqName, String reqVer, JSONObject data) {
                                CoToast.showFeedbackRes(SubOrderReverseDetailActivity.this,
                                        OrderResources.string.lazada_global_toast_success,
                                        true);
                                finish();
                            }

                            @Override
                            public void onResponseError(String reqName, String reqVer, JSONObject data) {
                                ToastUtils.showToast(AppContext.getContext(), OrderResources.string.opt_failed_try_later);
                            }
                        });

                dialog.dismiss();
            }

            @Override
            public void onCancel(OrderDialogImp dialog) {
                // Cancel only closes the dialog, and nothing is sent.
                dialog.dismiss();
            }
        };

        OrderDialogImp.Builder builder = new OrderDialogImp.Builder();
        builder.setTitle(action.text);
        builder.setContent(content);
        builder.setCancelButton(getResources().getString(OrderResources.string.lazada_global_cancel), listener);
        builder.setConfirmButton(getResources().getString(OrderResources.string.lazada_global_confirm), listener);
        OrderDialogImp dialog = builder.create(this);

        View orderItemContainer = dialog.getOrderItemContainer();
        // The item card is bound into the dialog's container after create and before show, so the
        // dialog opens with the card already filled.
        OrderDetailViews.bindItemView(orderItemContainer, itemData, true);

        dialog.show();
    }

    /**
     * Adds a full-width divider one pixel high; LayoutParams sizes are in pixels.
     */
    private void addPlaceHolder(LinearLayout layout) {
        View item = new View(this);
        item.setBackgroundColor(getResources().getColor(OrderResources.color.qn_dcdee2));
        layout.addView(item, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-appear tracking here is paired with page-disappear tracking in onPause.
        UTTrackUtils.pageAppear2(this, null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("pagefragment", true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UTTrackUtils.pageDisappear(this);
    }

    /**
     * Set by the instance initializer before onCreate runs, so the skin observer bound in
     * onLoadData always gets a code. The code is keyed by the runtime class's simple name.
     */
    public final SkinCode skinCodeInfo = new SkinCode(this.getClass().getSimpleName());

    @Override
    protected SkinCode getGroupCodeInfo() {
        return skinCodeInfo;
    }
}
