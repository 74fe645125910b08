/*
 * Base screen for order detail pages, handling intent parsing, the title bar, the action buttons
 * and skin switching. initData reads the order id from the launch URI or the extras, and the model
 * from JSON in the extras. addActions needs that model and turns each sub-action into a tagged
 * button sharing onClick. A button flagged as suspension is mirrored into a floating copy, shown
 * by updateSuspensionButton only while the inline button sits lower on screen than the copy. Every
 * button, the copy included, sits in allAcionButtons, so skin and enable changes reach all of
 * them. A RESULT_OK from a REQ_CODE_ACTIONS child is passed to this screen's caller.
 */
package com.sc.lazada.order.detail;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sc.lazada.alisdk.qap.QapInstance;
import com.sc.lazada.common.ui.base.AbsBaseActivity;
import com.sc.lazada.common.ui.view.DialogImp;
import com.sc.lazada.core.device.DisplayUtils;
import com.sc.lazada.core.device.ToastUtil;
import com.sc.lazada.core.skin.SkinCode;
import com.sc.lazada.core.skin.SkinManager;
import com.sc.lazada.core.skin.SkinObserver;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.order.OrderConstants;
import com.sc.lazada.order.R;
import com.sc.lazada.order.detail.protocol.OrderDetailModel;
import com.sc.lazada.order.widgets.ObservableScrollView;
import com.taobao.qui.component.titlebar.CoTitleBar;
import com.taobao.qui.component.titlebar.TextTitleBarItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbsOrderDetailActivity extends AbsBaseActivity implements View.OnClickListener {

    // intent keys
    public static final String KEY_ORDER_TAB_KEY = "tab";
    public static final String KEY_ORDER_ID = "orderId";
    public static final String KEY_ORDER_RESULT_JSON = "order_result_json";
    public static final String KEY_ORDER_NEXT_ACTION = "order_next_action";
    public static final String KEY_ORDER_ITEM_IDS = "order_item_ids";
    public static final String KEY_ORDER_DETAIL_PRINT_TYPE = "order_detail_print_type";
    public static final String KEY_ORDER_ORIGINAL_DATA = "order_original_data";
    public static final String KEY_ORDER_DETAIL_TITLE = "order_detail_title";
    public static final String KEY_ORDER_CANCEL_SELECTED_REASON_ID = "cancel_seleted_reason_id";
    public static final String KEY_ORDER_HAS_ACTION = "hasAction";

    /**
     * Request code for action screens started from here; onActivityResult closes this page with
     * RESULT_OK when such a screen returns RESULT_OK.
     */
    public static final int REQ_CODE_ACTIONS = 1023;

    /**
     * Keyed by the runtime subclass's simple name, so each concrete detail page is bound as its
     * own skin group.
     */
    public final SkinCode skinCodeInfo = new SkinCode(this.getClass().getSimpleName());

    public String orderId;
    public String orderTabKey;
    public String resultJson;
    public String nextAction;
    public String orderItemIds;
    public String printType;
    public OrderDetailModel detailModel;
    public String title;

    protected CoTitleBar titleBar;
    protected ObservableScrollView scrollView;

    /**
     * Subclasses must assign this floating button before addActions meets an action flagged as
     * suspension, because that path uses it without a null check.
     */
    protected TextView suspensionButton;
    protected TextView needSuspensionButton;

    protected List<TextView> allAcionButtons = new ArrayList<>();

    protected boolean hasAction = true;

    @Override
    protected void setStatusBarTranslucent() {
        super.setStatusBarTranslucent();
        // From Lollipop on, content is laid out behind the status bar; on KitKat the
        // translucent-status flag is set on the window's attribute object instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
    }

    public Handler getHandler() {
        // Created lazily on first call and then reused; it is bound to the main looper, so posted
        // work runs on the UI thread from any caller.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    /**
     * Every action button registers this activity as its listener and carries its
     * OrderDetailModel.Actions as the tag. Subclasses override this to dispatch on that tag.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * Back always finishes. With showCancel, a right-side Cancel item asks for confirmation and,
     * on confirm, closes with RESULT_OK.
     */
    protected void initTitleBar(boolean showCancel) {
        titleBar = (CoTitleBar) findViewById(R.id.title_bar);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        titleBar.setBackActionListener(listener);
        if (showCancel) {
            TextTitleBarItem item = new TextTitleBarItem(getString(R.string.lazada_global_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showConfirmDialog(getString(R.string.lazada_order_rts_cancel_tips), new DialogImp.DialogImpListener() {
                        @Override
                        public void onConfirm(DialogImp paramDialogImp) {
                            paramDialogImp.dismiss();
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void onCancel(DialogImp paramDialogImp) {

                        }
                    });
                }
            });

            titleBar.addRightAction(item);
        }
    }

    public void showProgress() {
        super.showProgress();
    }

    public void hideProgress() {
        super.hideProgress();
    }

    protected void showEmptyView(boolean show) {
    }


    protected void updateSuspensionButton() {
        // Nothing to sync until addActions has found an action flagged as suspension.
        if (needSuspensionButton == null) {
            return;
        }
        // The shared location array is overwritten by the next call, so the inline button's top is
        // copied out first.
        needSuspensionButton.getLocationOnScreen(location);
        int staticButtonTop = location[1];
        suspensionButton.getLocationOnScreen(location);
        // A larger y means lower on screen: with the inline button at 1800 px and the floating one
        // at 1700 px, the floating one shows. INVISIBLE rather than GONE keeps its layout space.
        if (staticButtonTop > location[1]) {
            if (suspensionButton.getVisibility() != View.VISIBLE) {
                suspensionButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (suspensionButton.getVisibility() != View.INVISIBLE) {
                suspensionButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Scratch buffer reused for the screen-position lookups, so no array is allocated on each
     * call.
     */
    private int[] location = new int[2];

    /**
     * Adds a full-width divider 1 px high.
     */
    protected void addPlaceHolder(LinearLayout container) {
        View place = new View(this);
        place.setBackgroundColor(getResources().getColor(R.color.qn_dcdee2));
        container.addView(place, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * Adds a 10 dp shadow spacer; addActions uses it between stacked buttons.
     */
    protected void addPlaceHolderBig(LinearLayout container) {
        View place = new View(this);
        place.setBackgroundResource(R.drawable.shap_card_shadow);
        container.addView(place, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(10)));
    }


    /**
     * Shows the empty view, stops the progress indicator and shows a generic failure toast.
     */
    public void onLoadDataError() {
        showEmptyView(true);
        hideProgress();
        ToastUtil.showFormattedToast(AppContext.getContext(), R.string.opt_failed_try_later);
    }

    /**
     * Same as the generic overload, but shows the caller's message as feedback instead of the
     * fixed text.
     */
    public void onLoadDataError(String errorMsg) {
        showEmptyView(true);
        hideProgress();
        com.taobao.qui.component.CoToast.showFeedback(this, errorMsg, false);
    }

    protected void addActions(LinearLayout container) {
        // detailModel must be non-null here, since it is dereferenced before the null checks on
        // its fields.
        if (detailModel.actions != null && detailModel.actions.subActions != null) {
            int size = detailModel.actions.subActions.size();
            for (int i = 0; i < size; i++) {
                OrderDetailModel.Actions action = detailModel.actions.subActions.get(i);
                // A print action is dropped when the model has no print operations, so no button
                // is made for it.
                if (OrderConstants.PRINT_ACTION.equals(action.action) && detailModel.printOperations == null) {
                    continue;
                }
                TextView button = new TextView(this);
                button.setTextSize(14f);
                setButtonDefaultStyle(button, action);
                button.setGravity(Gravity.CENTER);
                button.setText(action.text);
                button.setTag(action);
                button.setOnClickListener(this);
                button.getPaint().setFakeBoldText(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    button.setLetterSpacing(0.2f);
                }
                allAcionButtons.add(button);

                // When several actions are flagged, each later one replaces needSuspensionButton
                // and the floating button's text, so the last one is mirrored. The copy takes the
                // inline button's look and tag, so a click on it dispatches like the inline one.
                if (action.suspension) {
                    needSuspensionButton = button;
                    suspensionButton.setBackground(button.getBackground());
                    suspensionButton.setTextColor(button.getTextColors());
                    suspensionButton.getPaint().setFakeBoldText(button.getPaint().isFakeBoldText());
                    suspensionButton.setText(action.text);
                    suspensionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, button.getTextSize());
                    suspensionButton.setTag(action);
                    suspensionButton.setOnClickListener(this);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        suspensionButton.setLetterSpacing(0.2f);
                    }
                    allAcionButtons.add(suspensionButton);
                }

                container.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(48)));
                // A spacer follows each button whose index is not the last in subActions; with 3
                // actions, spacers follow indices 0 and 1.
                if (size > 1 && i < size - 1) {
                    addPlaceHolderBig(container);
                }
            }
            // Deferred until after layout, because screen positions are not valid before the
            // buttons are measured and placed.
            container.post(new Runnable() {
                @Override
                public void run() {
                    updateSuspensionButton();
                }
            });
        }

        // Default styles are applied first. The observer then swaps every button between the
        // activity and default looks as a skin is applied or reset.
        setActionButtonDefaultStyle();
        SkinManager.getInstance().bindObserver(getGroupCodeInfo(), new SkinObserver() {

            @Override
            public void onSkinApplied() {
                setActionButtonActivityStyle();
            }

            @Override
            public void onSkinReset() {
                setActionButtonDefaultStyle();
            }
        });
    }

    /**
     * Restyles from each button's tag; this works only because every button in the list was given
     * its Actions as its tag.
     */
    private void setActionButtonDefaultStyle() {
        for (TextView button : allAcionButtons) {
            setButtonDefaultStyle(button, (OrderDetailModel.Actions) button.getTag());
        }
    }

    private void setButtonDefaultStyle(TextView button, OrderDetailModel.Actions action) {
        if (action.highlight) {
            // A highlighted action gets opaque white text (ARGB 0xffffffff) on the highlight
            // background; others use the color-state list on the plain background.
            button.setTextColor(0xffffffff);
            button.setBackgroundResource(R.drawable.order_highlight_button_bg);
        } else {
            button.setTextColor(getResources().getColorStateList(R.color.order_button_color));
            button.setBackgroundResource(R.drawable.order_button_bg);
        }
    }

    /**
     * Mirrors setButtonDefaultStyle but uses the activity-skin variants of the text colors and
     * backgrounds.
     */
    private void setActionButtonActivityStyle() {
        for (TextView button : allAcionButtons) {
            OrderDetailModel.Actions action = (OrderDetailModel.Actions) button.getTag();
            if (action.highlight) {
                button.setTextColor(0xffffffff);
                button.setBackgroundResource(R.drawable.order_highlight_button_bg_activity);
            } else {
                button.setTextColor(getResources().getColorStateList(R.color.order_button_color_activity));
                button.setBackgroundResource(R.drawable.order_shape_button_activity);
            }
        }
    }

    public Map<String, String> getOutParam() {
        Map<String, String> outMap = new HashMap<>();
        // A launch that carries a data URI is reported as entry "outside"; any other launch as
        // "order_list".
        if (getIntent().getData() != null) {
            outMap.put("entry_id", "outside");
        } else {
            outMap.put("entry_id", "order_list");
        }
        return outMap;
    }

    protected void initData() {
        Intent intent = getIntent();
        Uri uri = intent.getData();

        if (uri != null) {
            orderId = uri.getQueryParameter(KEY_ORDER_ID);
        }
        if (TextUtils.isEmpty(orderId)) {
            orderId = intent.getStringExtra(KEY_ORDER_ID);
        }
        orderTabKey = intent.getStringExtra(KEY_ORDER_TAB_KEY);
        resultJson = intent.getStringExtra(KEY_ORDER_RESULT_JSON);
        nextAction = intent.getStringExtra(KEY_ORDER_NEXT_ACTION);
        orderItemIds = intent.getStringExtra(KEY_ORDER_ITEM_IDS);
        printType = intent.getStringExtra(KEY_ORDER_DETAIL_PRINT_TYPE);
        // The full order model arrives as JSON in the extras, not from a fetch, so addActions
        // depends on the launcher supplying it.
        detailModel = JSON.parseObject(intent.getStringExtra(KEY_ORDER_ORIGINAL_DATA), OrderDetailModel.class);
        this.title = intent.getStringExtra(KEY_ORDER_DETAIL_TITLE);
        // The title is applied only when titleBar already exists, so initTitleBar must run before
        // initData for the title to show.
        if (titleBar != null && !TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        }
    }

    /**
     * Both buttons get the same listener, which tells confirm from cancel through its onConfirm
     * and onCancel callbacks.
     */
    public void showConfirmDialog(String text, DialogImp.DialogImpListener listener) {
        DialogImp.DialogBuilder builder = new DialogImp.DialogBuilder();
        builder.setContent(text);
        builder.setCancelButton(getResources().getString(R.string.lazada_global_cancel), listener);
        builder.setConfirmButton(getResources().getString(R.string.lazada_global_confirm), listener);
        builder.build(this).show();
    }

    protected void setActionButtonEnable(boolean enable) {
        for (TextView textView : allAcionButtons) {
            textView.setEnabled(enable);
        }
    }

    public void showSetAddressDialog(String url) {
        final Dialog dialog = new Dialog(this, R.style.AlertDialog);
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_set_address, null);
        dialog.setContentView(view);
        view.findViewById(R.id.tv_setting).setOnClickListener(layoutView -> {
            QapInstance.getInstance().openCommonUrlPage(layoutView.getContext(), url);
            dialog.dismiss();
        });
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // The dialog is 90% of the screen width; a 1080 px screen gives 972 px.
        layoutParams.width = (int) (DisplayUtils.getScreenWidth() * 0.9d);
        dialogWindow.setAttributes(layoutParams);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled child screen leaves this page open.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQ_CODE_ACTIONS) {
            setResult(RESULT_OK);
            finish();
        }

    }

    @Override
    protected SkinCode getGroupCodeInfo() {
        return skinCodeInfo;
    }
}
