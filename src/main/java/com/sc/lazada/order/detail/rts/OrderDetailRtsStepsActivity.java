/*
 * Runs one step of a ready-to-ship flow for an order, where the step is chosen by `nextAction`. It
 * renders one block per entry in the `packagesInfoForRender` list parsed from `resultJson`.
 * Depending on the step, it lets the user type or scan a tracking or invoice number for each
 * package, then posts the inputs to an MTOP API picked by the same `nextAction`. The response
 * either finishes the screen with a result after a one-second delay or opens another instance of
 * this activity for the step the server names. `editTextList` keeps one input per rendered package
 * in render order, and `curScanIndex` ties a scan button to the scanner result that comes back
 * later. Setup must run in this order: layout, `initUI`, then `loadData`, which runs `initData`,
 * `filterActions` and `onLoadData`.
 */
package com.sc.lazada.order.detail.rts;

import com.sc.lazada.net.MtopHttpClient;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.zxing.integration.android.IntentIntegrator;
import com.sc.lazada.alisdk.qap.ui.activity.QapCaptureActivity;
import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.net.mtop.AbsMtopListener;
import com.sc.lazada.order.OrderPageSpm;
import com.sc.lazada.order.OrderResources;
import com.sc.lazada.order.detail.AbsOrderDetailActivity;
import com.sc.lazada.order.detail.protocol.ItemInfo;
import com.sc.lazada.order.detail.protocol.OrderDetailModel;
import com.sc.lazada.order.util.OrderDetailPrinter;
import com.sc.lazada.order.util.OrderDetailViews;
import com.sc.lazada.order.widgets.ObservableScrollView;
import com.taobao.qui.component.CoToast;
import com.taobao.qui.component.titlebar.CoTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import android.util.Log;

/**
 * One screen per step; each follow-up step is started from here with `startActivityForResult` and
 * request code 1023, so steps stack as a chain of instances.
 */
public class OrderDetailRtsStepsActivity extends AbsOrderDetailActivity implements View.OnClickListener {

    /**
     * Tag for the debug logs of request responses and errors.
     */
    static final String TAG = "OrderShipmentActivity";
    /**
     * Holds one input per rendered package, added in the order of `packagesInfoForRender`. Scan
     * results are routed by index into this list, and the submitted number arrays are built from
     * it in that same order.
     */
    private List<EditText> editTextList = new ArrayList<>();


    private CoTitleBar titleBar;
    /**
     * Index of the package whose scan button was pressed last, read back when the scanner returns;
     * it starts at 0.
     */
    private int curScanIndex = 0;

    /**
     * Largest visible area of the scroll view seen so far; it only grows. `curScrollviewRect` is
     * refilled on every scroll event and compared against it.
     */
    private Rect scrollviewRect = new Rect();
    private Rect curScrollviewRect = new Rect();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before `initUI` and `onLoadData` look up views by id.
        setContentView(OrderResources.layout.lyt_order_detail_main_rts_steps);
        getWindow().setBackgroundDrawable(null);
        setStatusBarTranslucent();
        // UI setup comes before data loading because the scroll listener and `suspensionButton`
        // lookup must exist before the action buttons are added.
        initUI();
        loadData();
        UTTrackUtils.skipPage(this);
    }

    /**
     * `filterActions` and `onLoadData` both read `detailModel` and `nextAction`, so they run after
     * `initData`, and the buttons are built before the packages are rendered.
     */
    public void loadData() {
        initData();
        filterActions();
        onLoadData();
    }

    private boolean isConfirmStep() {
        // Case-insensitive match, so "CONFIRMRTS" also counts as the confirm step.
        return "confirmRts".equalsIgnoreCase(nextAction);
    }

    /**
     * Replaces whatever actions the model carried with buttons fixed by the step. For "confirmRts"
     * it adds two: a plain, non-floating print button and a highlighted floating done button. Any
     * other step gets one highlighted floating button labelled done or next, depending on
     * `OrderDetailViews.isConfirmAction`. With no model it does nothing.
     */
    private void filterActions() {
        if (detailModel == null)
            return;
        detailModel.actions = new OrderDetailModel.Actions();
        detailModel.actions.subActions = new ArrayList<>(2);
        if (isConfirmStep()) {
            OrderDetailModel.Actions printAction = new OrderDetailModel.Actions();
            printAction.suspension = false;
            printAction.highlight = false;
            printAction.text = getString(OrderResources.string.lazada_order_rts_button_print);
            printAction.action = "print";
            detailModel.actions.subActions.add(printAction);

            OrderDetailModel.Actions doneAction = new OrderDetailModel.Actions();
            doneAction.suspension = true;
            doneAction.highlight = true;
            doneAction.text = getString(OrderResources.string.lazada_order_rts_button_done);
            // The done button carries the step name rather than "print", so `onClick` routes it to
            // `onNextAction`.
            doneAction.action = nextAction;
            detailModel.actions.subActions.add(doneAction);
        } else {
            // This local variable shadows the `nextAction` field, which is why the field is read
            // through `this.nextAction` below.
            OrderDetailModel.Actions nextAction = new OrderDetailModel.Actions();
            nextAction.suspension = true;
            nextAction.highlight = true;
            nextAction.text = OrderDetailViews.isConfirmAction(this.nextAction) ?
                    getString(OrderResources.string.lazada_order_rts_button_done) :
                    getString(OrderResources.string.lazada_order_rts_button_next);
            nextAction.action = this.nextAction;
            detailModel.actions.subActions.add(nextAction);
        }
    }

    private void initUI() {
        initTitleBar(true);
        suspensionButton = (TextView) findViewById(OrderResources.id.tv_order_action_suspension);
        // The cast assumes the layout's scroll view is this custom subclass that exposes a scroll
        // listener.
        ObservableScrollView observableScrollView = (ObservableScrollView)findViewById(OrderResources.id.order_detail_scroll_view);

        // Hides the floating button when the visible height drops more than 100 px below the
        // largest seen. For example, with a maximum of 1800, a current height of 1650 is below
        // 1700, so the button is hidden; at 1750 the button is restored by
        // `updateSuspensionButton`.
        observableScrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {

                scrollView.getGlobalVisibleRect(curScrollviewRect);

                // 记录最大可见尺寸
                if (scrollviewRect.height() < curScrollviewRect.height()) {
                    scrollviewRect.set(curScrollviewRect);
                }

                // 当前拖动导致的显示尺寸变化>100
                if (curScrollviewRect.height() < (scrollviewRect.height() - 100)) {
                    if (suspensionButton != null) {
                        suspensionButton.setVisibility(View.INVISIBLE);
                    }
                } else {
                    updateSuspensionButton();
                }
            }
        });
    }

    /**
     * Renders the packages and then the action buttons. If `detailModel` or its `orderPackages` is
     * missing, it returns before doing anything. Any parse or view failure inside the loop
     * switches to the error state and skips the buttons.
     */
    public void onLoadData() {
        if (detailModel == null || detailModel.orderPackages == null)
            return;
        LayoutInflater inflater = LayoutInflater.from(this);

        try {
            // The render list comes from `resultJson`, not from `detailModel.orderPackages`. That
            // model list only gates this method and feeds the per-package detail sheet.
            OrderDetailModel.Packages packages = JSON.parseObject(resultJson, OrderDetailModel.Packages.class);

            // A response with no render list is treated as a load error, just like a parse
            // failure.
            if (packages == null || packages.packagesInfoForRender == null) {
                onLoadDataError();
                return;
            }

            if(!TextUtils.isEmpty(packages.shipmentProviderName)) {
                TextView deliveryCompany = (TextView) findViewById(OrderResources.id.order_detail_shipment_value);
                deliveryCompany.setText(packages.shipmentProviderName);
            }

            int packageCount = packages.packagesInfoForRender.size();
            LinearLayout packageContainer = (LinearLayout) findViewById(OrderResources.id.order_detail_rts_steps_container);
            for (int i = 0; i < packageCount; i++) {
                // The loop index is copied into a final variable so both click listeners below
                // capture this package's position.
                final int index = i;
                OrderDetailModel.PackagesInfo packageInfoVW = packages.packagesInfoForRender.get(i);
                View packageContentVW = inflater.inflate(OrderResources.layout.lyt_order_detail_main_rts_steps_content, packageContainer, false);
                packageContainer.addView(packageContentVW);

                LinearLayout packageInfoContainer = (LinearLayout) packageContentVW.findViewById(OrderResources.id.package_info_container);
                // Adds one title/value row per item, each followed by a placeholder view.
                for (ItemInfo info : packageInfoVW.packageInfos) {
                    View packageInfoView = inflater.inflate(OrderResources.layout.lyt_order_detail_rts_package_info_content, packageInfoContainer, false);
                    packageInfoContainer.addView(packageInfoView);

                    TextView titleText = (TextView) packageInfoView.findViewById(OrderResources.id.order_package_title);
                    TextView valueText = (TextView) packageInfoView.findViewById(OrderResources.id.order_package_value);
                    titleText.setText(info.name);
                    valueText.setText(info.value);

                    // 添加占位view
                    addPlaceHolder(packageInfoContainer);
                }

                final EditText editText = (EditText) packageContentVW.findViewById(OrderResources.id.package_edit);
                // All inputs share one watcher, so any edit re-evaluates the whole form.
                editText.addTextChangedListener(textWatcher);
                // Adding inputs in loop order keeps list index i equal to package index i.
                editTextList.add(editText);

                packageContentVW.findViewById(OrderResources.id.package_scan).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The index is stored before launching the scanner because the result
                        // arrives later in `onActivityResult`, with no package information
                        // attached.
                        curScanIndex = index;
                        IntentIntegrator intentIntegrator = new IntentIntegrator(OrderDetailRtsStepsActivity.this);
                        intentIntegrator.setCaptureActivity(QapCaptureActivity.class);
                        intentIntegrator.initiateScan();
                    }
                });

                TextView packageTitle = (TextView) packageContentVW.findViewById(OrderResources.id.package_title);
                View inputContainerView = packageContentVW.findViewById(OrderResources.id.package_input_container);

                // For "trackingNumber", a package that already has a tracking id gets its input
                // hidden, but the id is still written into it when non-empty. The hidden field
                // therefore counts as filled for `isAllEditFilled` and is sent again in
                // `trackingNumbers`.
                if ("trackingNumber".equalsIgnoreCase(nextAction)) {
                    // trackingNumber
                    if (packageInfoVW.hasTrackingId) {
                        inputContainerView.setVisibility(View.GONE);

                        // 显示tracking id
                        if (!TextUtils.isEmpty(packageInfoVW.trackingId)) {
                            editText.setText(packageInfoVW.trackingId);
                        }
                    } else {
                        inputContainerView.setVisibility(View.VISIBLE);
                    }
                    editText.setHint(OrderResources.string.lazada_order_rts_tracking_input_hint);

                    packageTitle.setText(getString(OrderResources.string.lazada_order_rts_tracking_title) + " - " + packageInfoVW.title);
                } else if ("confirmUpdateTrackingNumber".equalsIgnoreCase(nextAction)) {
                    // trackingNumber
                    inputContainerView.setVisibility(View.VISIBLE);
                    editText.setHint(OrderResources.string.lazada_order_rts_tracking_input_hint);

                    packageTitle.setText(getString(OrderResources.string.lazada_order_rts_tracking_title) + " - " + packageInfoVW.title);
                }else if ("invoiceNumber".equalsIgnoreCase(nextAction) || "invoiceInput".equalsIgnoreCase(nextAction)) {
                    inputContainerView.setVisibility(View.VISIBLE);
                    // An existing invoice number is prefilled only when the flag is set and the
                    // text is non-empty. The cursor is then placed at its end.
                    if (packageInfoVW.hasInvoiceNumber && !TextUtils.isEmpty(packageInfoVW.invoiceNumber)) {
                        editText.setText(packageInfoVW.invoiceNumber);
                        editText.setSelection(packageInfoVW.invoiceNumber.length());
                    }

                    editText.setHint(OrderResources.string.lazada_order_rts_invoice_input_hint);

                    packageTitle.setText(getString(OrderResources.string.lazada_order_rts_invoice_title) + " - " + packageInfoVW.title);
                } else {
                    // Other steps show no input. Their empty fields do not block submission,
                    // because `isBlankFilled` and `checkEmptyFilled` return true for those steps.
                    inputContainerView.setVisibility(View.GONE);
                    packageTitle.setText(packageInfoVW.title);
                }

                packageContentVW.findViewById(OrderResources.id.package_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Guards the index because `orderPackages` and the render list are
                        // separate lists that may differ in size.
                        if (detailModel == null || detailModel.orderPackages == null ||
                                index >= detailModel.orderPackages.size())
                            return;
                        OrderDetailViews.showPackageSheet(OrderDetailRtsStepsActivity.this, detailModel.orderPackages.get(index));
                    }
                });
                // Spacers go only between packages, so three packages get two spacers and one
                // package gets none.
                if (packageCount > 1 && i < packageCount - 1) {
                    addPlaceHolderBig(packageContainer);
                }
            } // end for
        } catch (Exception ex) {
            // Any failure while parsing or building views shows the error state and skips adding
            // buttons.
            ex.printStackTrace();
            onLoadDataError();
            return;
        }

        addActions((LinearLayout) findViewById(OrderResources.id.order_detail_action_container));
        // The enabled state is computed once the buttons exist, so values prefilled during
        // rendering are taken into account.
        setActionButtonEnable(isBlankFilled());

        hideProgress();
    }

    /**
     * 文本是否填写完成
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Runs after every edit to any package input, including programmatic `setText` calls and
        // scan results.
        @Override
        public void afterTextChanged(Editable s) {
            setActionButtonEnable(isBlankFilled());
        }
    };

    /**
     * Returns true for an empty list, so a step that renders no packages counts as complete.
     */
    private boolean isAllEditFilled() {
        for (EditText editText : editTextList) {
            if (TextUtils.isEmpty(editText.getText())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only "invoiceNumber", "invoiceInput", "trackingNumber" and "confirmUpdateTrackingNumber"
     * require every input to be non-empty. "confirmRts" and any other step are always complete.
     */
    private boolean isBlankFilled() {
        if ("invoiceNumber".equalsIgnoreCase(nextAction) || "invoiceInput".equalsIgnoreCase(nextAction)) {
            // invoiceNumber
            return isAllEditFilled();

        } else if ("trackingNumber".equalsIgnoreCase(nextAction)) {
            // trackingNumber
            return isAllEditFilled();
        } else if ("confirmRts".equalsIgnoreCase(nextAction)) {
            // confirm
            return true;
        } else if ("confirmUpdateTrackingNumber".equalsIgnoreCase(nextAction)) {
            // update trackingNumber

            return isAllEditFilled();
        }
        return true;
    }

    /**
     * Only a successful scan is handled here; other request codes, including 1023 from a chained
     * step, go only to `super`.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == IntentIntegrator.REQUEST_CODE
                && resultCode == RESULT_OK) {
            // The scanned text is read from the "SCAN_RESULT" extra of the returned intent.
            String scanResult = data.getStringExtra("SCAN_RESULT");

            // Bounds check keeps a stale or out-of-range `curScanIndex` from indexing past the
            // inputs.
            if (curScanIndex >= 0 && curScanIndex < editTextList.size()) {
                EditText editText = editTextList.get(curScanIndex);
                editText.setText(scanResult);
                // Puts the cursor after the scanned text, or at 0 when the result is null.
                editText.setSelection(scanResult == null ? 0 : scanResult.length());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the page appearance under the name "Page_Order_rts_steps".
        UTTrackUtils.pageAppear2(this, "Page_Order_rts_steps");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes a "pagefragment" flag into the saved state on top of whatever `super` stores.
        outState.putBoolean("pagefragment", true);
    }

    @Override
    protected void onPause() {
        super.onPause();

        Map<String, String> kv = new HashMap<>();
        // The current step is sent as the "action" property of the page-disappear event.
        kv.put("action",nextAction);
        UTTrackUtils.pageDisappearWithProperties(this, OrderPageSpm.SPM_ORDER_RTS_STEPS,kv);
    }


    @Override
    public void onClick(View view) {
        // Only views tagged with an `Actions` object respond. A "print" action opens the print
        // sheet; any other action, such as the next or done button, submits the step.
        if (!(view.getTag() instanceof OrderDetailModel.Actions)) {
            return;
        }
        OrderDetailModel.Actions action = (OrderDetailModel.Actions) view.getTag();
        if ("print".equalsIgnoreCase(action.action)) {
            // 显示打印列表
            onPrint();
        } else {
            onNextAction();
        }
    }

    private void onPrint() {
        OrderDetailPrinter.showPrintActionSheet(this, detailModel, orderId, orderTabKey, orderItemIds);
    }


    /**
     * Produces the same outcome as `isBlankFilled`. The four input steps need every field filled;
     * any other step passes. When it fails, `onNextAction` returns with no feedback.
     */
    private boolean checkEmptyFilled() {
        boolean emptyFilled = true;
        for (EditText editText : editTextList) {
            if (TextUtils.isEmpty(editText.getText())) {
                emptyFilled = false;
                break;
            }
        }
        if("trackingNumber".equalsIgnoreCase(nextAction) || "confirmUpdateTrackingNumber".equalsIgnoreCase(nextAction)){
            return emptyFilled;
        } else if ("invoiceNumber".equalsIgnoreCase(nextAction) || "invoiceInput".equalsIgnoreCase(nextAction)) {
            return emptyFilled;
        } else if ("confirmRts".equalsIgnoreCase(nextAction)) {
            return true;
        }
        // other actions need no input
        return true;
    }

    /**
     * Collects the inputs in package order, so the serialized array lines up with the packages,
     * for example ["TRK1","TRK2"] for two packages.
     */
    private  List<String> getInputTextList(){
        List<String> listStrs = new ArrayList<>(editTextList.size());
        for (EditText editText : editTextList) {
            listStrs.add(editText.getText().toString());
        }
        return listStrs;
    }

    /**
     * Builds the request from the common order fields plus step-specific numbers, posts it, and
     * handles the three kinds of success shown below.
     */
    private void onNextAction() {
        if (!checkEmptyFilled())
            return;
        HashMap<String, String> apiParams = new HashMap<>();
        apiParams.put("orderId", orderId);
        // An empty tab key is sent as "all".
        apiParams.put("tab", TextUtils.isEmpty(orderTabKey) ? "all" : orderTabKey);
        apiParams.put("action", nextAction);
        apiParams.put("orderItemIds", orderItemIds);
        try {
            // Sends back the raw "packages" value from this step's result JSON. If parsing fails,
            // the key is just left out and the request still goes ahead.
            JSONObject resultObj = new JSONObject(resultJson);
            apiParams.put("packages", resultObj.optString("packages"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The invoice update API is the starting value and stays in use for any step not matched
        // below.
        String apiName = "mtop.lazada.lsms.order.invoice.update";
        // 确定invoiceNumber
        if ("invoiceNumber".equalsIgnoreCase(nextAction) || "invoiceInput".equalsIgnoreCase(nextAction)) {
            apiName = "mtop.lazada.lsms.order.invoice.update";
            apiParams.put("invoiceNumbers",  JSON.toJSON(getInputTextList()).toString());
            apiParams.put("printType", printType);
        }
        // 确定trackingNumber
        else if ("trackingNumber".equalsIgnoreCase(nextAction)) {
            apiName = "mtop.lazada.lsms.order.tracking.update";
            apiParams.put("printType", printType);
            apiParams.put("trackingNumbers", JSON.toJSON(getInputTextList()).toString());
        }
        // 触发RTS
        else if ("confirmRts".equalsIgnoreCase(nextAction)) {
            // Confirming RTS sends only the common fields, with no numbers and no print type.
            apiName = "mtop.lazada.lsms.order.rts.confirm";
        }else if("confirmUpdateTrackingNumber".equalsIgnoreCase(nextAction)){
            apiName = "mtop.lazada.lsms.order.tracking.update.rts";
            apiParams.put("trackingNumbers", JSON.toJSON(getInputTextList()).toString());
            apiParams.put("printType", printType);
        }
        // Progress stays visible until a success branch hides it or the error path takes over.
        showProgress();

        MtopHttpClient.requestPost(apiName, apiParams, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String api, String action, JSONObject jsonObject) {
                Log.d(TAG, "rts loadData: " + jsonObject);
                JSONObject modelObj = jsonObject.optJSONObject("model");
                // The call only counts as successful when `model.success` is true. A missing model
                // or a false flag is treated as a load error.
                if (modelObj == null || !modelObj.optBoolean("success", false)) {
                    onLoadDataError();
                } else {
                    // When the server's next step is "document", this screen returns `RESULT_OK`
                    // to its caller after 1000 ms, along with the print type and item ids.
                    if ("document".equals(modelObj.optString("nextAction"))) {
                        getHandler().postDelayed(() -> {
                            Intent resultIntent = new Intent();
                            resultIntent.putExtra("order_detail_print_type", printType);
                            resultIntent.putExtra("order_item_ids", orderItemIds);
                            setResult(RESULT_OK, resultIntent);
                            finish();
                            hideProgress();
                        }, 1000);
                    } else if (OrderDetailViews.isConfirmAction(nextAction)) {
                    	getHandler().postDelayed(new Runnable() {
	       				 @Override
	       				 public void run() {
	       				 	CoToast.showFeedbackRes(OrderDetailRtsStepsActivity.this, OrderResources.string.lazada_global_toast_success, true);
	        				setResult(RESULT_OK);
	       				 	finish();
	       					hideProgress();
	       				 }
	       			 }, 1000);
                    } else { // 保留参数到下一页
                        hideProgress();
                        // This local value from the response shadows the field and names the step
                        // to open next.
                        String nextAction = modelObj.optString("nextAction");
                        // The response's package data is applied to `detailModel` before the model
                        // is serialized for the next step.
                        OrderDetailViews.applyPackages(detailModel, modelObj);
                        gotoNextAction(nextAction, modelObj);
                    }
                }
            }
            @Override
            public void onResponseError(String retCode, String retDesc, JSONObject jsonObject) {
                Log.d(TAG, "loadData error:" + retCode + ", retMsg:" + retDesc);
                // The server's description is passed on to the error display.
                onLoadDataError(retDesc);
            }
        });

    }

    /**
     * Opens a new instance of this activity for the given step. The order id, tab, item ids and
     * print type are passed along unchanged, together with the response model as
     * "order_result_json" and the updated `detailModel` as "order_original_data".
     */
    final void gotoNextAction(String nextAction, JSONObject resultObj) {
        Intent detailIntent = new Intent(this, OrderDetailRtsStepsActivity.class);
        detailIntent.putExtra("orderId", orderId);
        detailIntent.putExtra("tab", orderTabKey);
        detailIntent.putExtra("order_next_action", nextAction);
        detailIntent.putExtra("order_result_json", resultObj.toString());
        detailIntent.putExtra("order_item_ids", orderItemIds);
        detailIntent.putExtra("order_original_data", JSON.toJSON(detailModel).toString());
        detailIntent.putExtra("order_detail_print_type", printType);
        // Request code 1023 is not matched in `onActivityResult` here, so a result from the child
        // step reaches only `super`.
        startActivityForResult(detailIntent, 1023);
    }

}
