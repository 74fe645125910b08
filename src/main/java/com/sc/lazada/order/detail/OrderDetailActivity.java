/*
 * Shows one order's detail page. It reads the order id and options from the launching link or from
 * intent extras, requests the detail data, and rebuilds the page from the parsed model: header
 * groups, collapsible info groups, one cell per package item, and the action buttons. Both the
 * cached and the network reply go through onLoadData. Action button clicks go to a presenter
 * chosen from the app config, and tagged info rows either open a chat link or copy their value.
 * orderId, orderTabKey, hasAction and detailModel are inherited fields that the presenter also
 * reads, and a result with request code 1023 can start printing.
 */
package com.sc.lazada.order.detail;

import com.sc.lazada.net.MtopHttpClient;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.sc.lazada.alisdk.qap.QapInstance;
import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.core.nav.Dragon;
import com.sc.lazada.core.nav.NavUri;
import com.sc.lazada.kit.KitConstants;
import com.sc.lazada.kit.config.ConfigManager2;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.net.mtop.AbsMtopCacheResultListener;
import com.sc.lazada.order.OrderPageSpm;
import com.sc.lazada.order.R;
import com.sc.lazada.order.detail.protocol.InfoGroup;
import com.sc.lazada.order.detail.protocol.ItemInfo;
import com.sc.lazada.order.detail.protocol.OrderDetailModel;
import com.sc.lazada.order.util.OrderDetailPrinter;
import com.sc.lazada.order.util.OrderDetailViews;
import com.sc.lazada.order.widgets.ObservableScrollView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OrderDetailActivity extends AbsOrderDetailActivity {

    static final String TAG = "OrderDetailActivity";
    /**
     * Intent extra key whose value, when present, is sent with the detail request as orderStatus.
     */
    public static final String KEY_ACTIVE = "activeKey";

    public static final int REQ_CODE_SUBORDER = 101;

    /**
     * Set only from intent extras, and only when the link gave no orderId.
     */
    private String activeKey;
    /**
     * Taken from the link's warmStart parameter. The value "1" makes onDestroy open the order
     * notice list when the page finishes.
     */
    private String warmStart;
    /**
     * Chosen in onCreate from the app config. onClick hands it the Actions tag of each clicked
     * action button.
     */
    private OrderDetailPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_order_detail_main);
        getWindow().setBackgroundDrawable(null);
        setStatusBarTranslucent();
        initUI();
        // The progress indicator stays up until onLoadData has built every section.
        showProgress();
        loadData();
        // Either presenter is given this activity and reads its order fields only when an action
        // runs.
        if (ConfigManager2.getInstance().getAppConfig().isLazadaSettingPage()) {
            presenter = new OrderDetailStandardPresenter(this);
        } else {
            presenter = new OrderDetailPresenter2(this);
        }
        UTTrackUtils.skipPage(this);
    }

    /**
     * Link query parameters come first. Intent extras are read only when the link gave no orderId,
     * and they then overwrite tab and hasAction too. The request has separate callbacks for cached
     * and network data, and each of them rebuilds the page through onLoadData.
     */
    public void loadData() {
        Uri uri = getIntent().getData();
        if(uri != null) {
            orderId = uri.getQueryParameter("orderId");
            orderTabKey = uri.getQueryParameter("tab");
            warmStart = uri.getQueryParameter("warmStart");
            String hasAction = uri.getQueryParameter("hasAction");
            // hasAction keeps its earlier value unless the link carries the parameter.
            // Boolean.valueOf is true only for the text "true" in any case, so "1" gives false.
            if (!TextUtils.isEmpty(hasAction)) {
                this.hasAction = Boolean.valueOf(hasAction);
            }
        }

        if (TextUtils.isEmpty(orderId)) {
            orderId = getIntent().getStringExtra("orderId");
            orderTabKey = getIntent().getStringExtra("tab");
            // On this path a missing extra counts as true, so action buttons are shown.
            hasAction = getIntent().getBooleanExtra("hasAction", true);
            activeKey = getIntent().getStringExtra(KEY_ACTIVE);
        }

        Map<String, String> params = new HashMap<>(1);
        params.put("orderId", orderId);
        // orderStatus is added only when activeKey is set, which can happen only on the extras
        // path.
        if (!TextUtils.isEmpty(activeKey)) {
            params.put("orderStatus", activeKey);
        }

        // The API name is looked up in the config's order API map, and the reply is handled by the
        // cache-aware listener below.
        MtopHttpClient.requestPostOrCache((String) ConfigManager2.getInstance().getMtopConfig().getOrderMtopApi().get("MTOP_LAZADA_ORDER_DETAIL_INFO"),
                params, true, new AbsMtopCacheResultListener() {
                    @Override
                    public void onResponseSuccess(String apiName, String retType, JSONObject jsonObject) {
                        Log.d(TAG, "loadData: " + jsonObject);
                        // A reply without a model object is reported as an error rather than shown
                        // as an empty page.
                        JSONObject model = jsonObject.optJSONObject("model");
                        if (model == null) {
                            onLoadDataError();
                            return;
                        }
                        onLoadData(model);
                    }

                    @Override
                    public void onResponseError(String retCode, String retMsg, JSONObject jsonObject) {
                        Log.d(TAG, "loadData error:" + retCode + ", retMsg:" + retMsg);
                        onLoadDataError(retMsg);
                    }

                    @Override
                    public void onCache(JSONObject cacheData) {
                        Log.d(TAG, "onCache: " + cacheData);
                        // Cached data gets the same check, so a cache entry without a model also
                        // reports an error.
                        JSONObject model = cacheData.optJSONObject("model");
                        if (model == null) {
                            onLoadDataError();
                            return;
                        }
                        onLoadData(model);
                    }
                });
    }

    /**
     * Binds the floating action button and scroll view used by the inherited code, and
     * re-evaluates the floating button on every scroll change.
     */
    private void initUI() {
        initTitleBar(false);
        suspensionButton = (TextView) findViewById(R.id.tv_order_action_suspension);
        scrollView = (ObservableScrollView) findViewById(R.id.order_detail_scroll_view);
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                updateSuspensionButton();
            }
        });
    }

    /**
     * Each container is cleared before views are added. A second call, such as cached data
     * followed by the network reply, therefore replaces the page instead of duplicating it. A
     * parse failure reports an error.
     */
    public void onLoadData(JSONObject jsonData) {
        if (jsonData == null) {
            return;
        }

        try {
            // The org.json object is turned back into text so fastjson can map it onto
            // OrderDetailModel.
            detailModel = JSON.parseObject(jsonData.toString(), OrderDetailModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            onLoadDataError();
            return;
        }

        if (detailModel == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);


        final LinearLayout headerInfoContainer = (LinearLayout) findViewById(R.id.order_detail_list_header_info_container);
        headerInfoContainer.removeAllViews();

        // Header groups get no collapse arrow and no spacer between them, unlike the info groups
        // below. The container is hidden when there are none.
        if (detailModel.headerData != null && detailModel.headerData.size() > 0) {
            int inGroupCount = detailModel.headerData.size();
            for (int i = 0; i < inGroupCount; i++) {

                final View groupView = inflater.inflate(R.layout.lyt_order_detail_info_header, headerInfoContainer, false);
                headerInfoContainer.addView(groupView);

                InfoGroup group = detailModel.headerData.get(i);

                TextView header = (TextView) groupView.findViewById(R.id.order_detail_info_title);
                header.setText(group.title);
                TextView rightTagView = (TextView) groupView.findViewById(R.id.order_detail_info_right_tag);
                // The right tag shows only when it has non-empty text, and it then takes the style
                // sent with it.
                if (group.rightTag == null || TextUtils.isEmpty(group.rightTag.value)) {
                    rightTagView.setVisibility(View.GONE);
                } else {
                    rightTagView.setText(group.rightTag.value);
                    OrderDetailViews.applyStyle(rightTagView, group.rightTag.style);
                    rightTagView.setVisibility(View.VISIBLE);
                }

                final LinearLayout descContainer = (LinearLayout) groupView.findViewById(R.id.order_detail_info_desc_container);
                // Rows are bound with onRowItemClick, so rows tagged for it can open a chat or
                // copy their value.
                OrderDetailViews.populateInfoRows(this, group.rows, descContainer, onRowItemClick, true);
            }
            headerInfoContainer.setVisibility(View.VISIBLE);
        } else {
            headerInfoContainer.setVisibility(View.GONE);

        }

        LinearLayout headerContainer = (LinearLayout) findViewById(R.id.order_detail_list_header_container);
        headerContainer.removeAllViews();
        // Unlike the header section, this container is not hidden when there are no info groups.
        if (detailModel.infoGroups != null && detailModel.infoGroups.size() > 0) {

            int inGroupCount = detailModel.infoGroups.size();
            for (int i = 0; i < inGroupCount; i++) {

                final View groupView = inflater.inflate(R.layout.lyt_order_detail_info_content_widget, headerContainer, false);
                headerContainer.addView(groupView);

                InfoGroup group = detailModel.infoGroups.get(i);

                TextView header = (TextView) groupView.findViewById(R.id.order_detail_info_title);
                header.setText(group.title);
                TextView rightTagView = (TextView) groupView.findViewById(R.id.order_detail_info_right_tag);
                if (group.rightTag == null || TextUtils.isEmpty(group.rightTag.value)) {
                    rightTagView.setVisibility(View.GONE);
                } else {
                    rightTagView.setText(group.rightTag.value);
                    OrderDetailViews.applyStyle(rightTagView, group.rightTag.style);
                    rightTagView.setVisibility(View.VISIBLE);
                }

                final LinearLayout descContainer = (LinearLayout) groupView.findViewById(R.id.order_detail_info_desc_container);
                OrderDetailViews.populateInfoRows(this, group.rows, descContainer, onRowItemClick, true);

                // A spacer goes between groups but not after the last one. With 3 groups, spacers
                // follow groups 0 and 1 only.
                if (inGroupCount > 1 && i < inGroupCount - 1) {
                    addPlaceHolder(headerContainer);
                }

                // Captured for the arrow's posted callback below.
                final OrderDetailActivity activity = this;
                final View arrow = groupView.findViewById(R.id.order_detail_info_title_arrow);
                // Groups start collapsed unless marked expand. A layout without an arrow keeps its
                // rows as inflated and cannot be toggled.
                if (arrow != null) {
                    // An arrow rotated by 90 degrees marks a collapsed group; -90 marks an expanded one.
                    arrow.setVisibility(View.VISIBLE);
                    arrow.setRotation(90);
                    descContainer.setVisibility(View.GONE);
                    if (group.expand) {
                        arrow.setRotation(-90);
                        descContainer.setVisibility(View.VISIBLE);
                    }

                    // The current angle decides the direction. Any angle other than 90 collapses
                    // and animates from -90 to 90 over 200 ms, while 90 expands and animates back.
                    // A click in mid-animation reads an angle such as 0, so it collapses.
                    View.OnClickListener onArrowClick = v -> {
                        if (arrow.getRotation() != 90) {
                            descContainer.setVisibility(View.GONE);
                            ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(arrow, "rotation", -90f, 90f);
                            rotationAnim.setDuration(200);
                            rotationAnim.start();
                        } else {
                            descContainer.setVisibility(View.VISIBLE);
                            ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(arrow, "rotation", 90f, -90f);
                            rotationAnim.setDuration(200);
                            rotationAnim.start();
                        }
                        // Posted so it runs after this click handler has changed the group's
                        // visibility.
                        arrow.post(() -> activity.updateSuspensionButton());
                    };
                    arrow.setOnClickListener(onArrowClick);
                    // The title toggles the group too, through the same listener.
                    header.setOnClickListener(onArrowClick);
                }
            }
        }

        LinearLayout itemsContainer = (LinearLayout) findViewById(R.id.order_detail_items_container);
        itemsContainer.removeAllViews();
        // Each item gets its own cell. Package title and info sit in the first cell of each
        // package, and the header area is hidden in the rest.
        if (detailModel.orderPackages != null && detailModel.orderPackages.size() > 0) {
            int packageCount = detailModel.orderPackages.size();
            for (int i = 0; i < packageCount; i++) {
                final OrderDetailModel.OrderPackage orderPackage = detailModel.orderPackages.get(i);

                // A null package is skipped; one sent without items has an empty list.
                if (orderPackage != null && orderPackage.items.size() > 0) {
                    int count = orderPackage.items.size();
                    for (int j = 0; j < count; j++) {
                        final View cell = inflater.inflate(R.layout.lyt_order_detail_list_content, itemsContainer, false);
                        itemsContainer.addView(cell);

                        OrderDetailModel.Item item = orderPackage.items.get(j);

                        OrderDetailViews.bindItemView(cell, item.toCommonItem(), false);

                        // Only the first item of a package shows the package header.
                        if (j == 0) {
                            // Info rows and the header container are turned on only when
                            // packageInfos is present, but the title is set either way.
                            if (orderPackage.packageInfos != null) {
                                final LinearLayout descContainer = (LinearLayout) cell.findViewById(R.id.order_detail_package_info_container);
                                OrderDetailViews.populateInfoRows(this, orderPackage.packageInfos, descContainer);
                                descContainer.setVisibility(View.VISIBLE);
                                cell.findViewById(R.id.order_info_header_container).setVisibility(View.VISIBLE);
                            }
                            TextView titleView = (TextView) cell.findViewById(R.id.order_detail_info_header_desc);
                            titleView.setText(orderPackage.title);

                            // The shipping link appears only when the package has a URL. The
                            // captured final package gives each click its own URL.
                            if (!TextUtils.isEmpty(orderPackage.shippingDetailUrl)) {
                                TextView otherInfoView = (TextView) cell.findViewById(R.id.order_detail_info_header_other_info);
                                otherInfoView.setVisibility(View.VISIBLE);
                                otherInfoView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        QapInstance.getInstance().openCommonUrlPage(OrderDetailActivity.this, orderPackage.shippingDetailUrl);
                                    }
                                });
                            }

                        } else {
                            cell.findViewById(R.id.order_info_header_container).setVisibility(View.GONE);
                        }
                    }
                }

                // A larger spacer goes between packages, none after the last. It is added even
                // after a package that was skipped as null or empty.
                if (packageCount > 1 && i < packageCount - 1) {
                    addPlaceHolderBig(itemsContainer);
                }
            }
        }

        // Action buttons are cleared and rebuilt only when hasAction is true.
        if (hasAction) {
            LinearLayout actionContainer = (LinearLayout) findViewById(R.id.order_detail_action_container);
            actionContainer.removeAllViews();
            addActions(actionContainer);
        }

        // Reached only when parsing gave a model, so the early returns above leave the indicator
        // to the error handlers or as it is.
        hideProgress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After a warm start, closing this page opens the order notice list; a recreation (such
        // as a rotation) does not close it. The application context is used because this
        // activity is being destroyed.
        if ("1".equals(warmStart) && isFinishing()) {
            // Host and scheme come from KitConstants, and the extras select the order category of
            // the notice list.
            Dragon.navigation(getApplicationContext(), NavUri.get().host(KitConstants.getHost()).scheme(KitConstants.getScheme()).path("/notice_activity"))
                    .thenExtra().putString("k_category_code", "order_notice").putString("k_category_name", "Order Notification").start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UTTrackUtils.pageAppear(this, "Page_order_detail");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Adds the pagefragment flag after the default state has been saved.
        outState.putBoolean("pagefragment", true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Map<String, String> map = new HashMap<>();
        // nextAction is inherited. HashMap accepts a null value, so the disappear event is sent
        // even if no action was set.
        map.put("action", nextAction);
        UTTrackUtils.pageDisappearWithProperties(this, OrderPageSpm.SPM_ORDER_DETAIL, map);
    }


    @Override
    public void onClick(View v) {
        // Only views tagged with an Actions object reach the presenter. Other clicks routed here
        // are ignored.
        if (!(v.getTag() instanceof OrderDetailModel.Actions)) {
            return;
        }
        OrderDetailModel.Actions actions = (OrderDetailModel.Actions) v.getTag();
        presenter.handleAction(actions);
    }

    /**
     * Shared by the rows of header and info groups. Rows without an ItemInfo tag do nothing.
     */
    private View.OnClickListener onRowItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getTag() instanceof ItemInfo) {
                ItemInfo itemInfo = (ItemInfo) v.getTag();
                // 100 opens the chat link, 101 copies the row value.
                int actionType = v.getTag(OrderDetailViews.ACTION_TYPE_TAG_KEY) instanceof Integer ? (int) v.getTag(OrderDetailViews.ACTION_TYPE_TAG_KEY) : 100;
                if (actionType == 100){

                    // On the chat path, a row without a chat link does nothing.
                    if (itemInfo == null || itemInfo.otherInfo == null || itemInfo.otherInfo.imChatLink == null) {
                        return;
                    }

                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        // Limits the view intent to this app's own package, so only one of its
                        // activities can handle the link.
                        intent.setPackage(OrderDetailActivity.this.getApplicationInfo().packageName);
                        String url = itemInfo.otherInfo.imChatLink;
                        Uri uri;
                        // A link that starts with a slash is only a path, so a fixed scheme and
                        // host are put in front of it. Any other link is parsed as given.
                        if (url.startsWith("/")) {
                            uri = Uri.parse("http://native.m.example" + url);
                        } else {
                            uri = Uri.parse(url);
                        }
                        intent.setData(uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        OrderDetailActivity.this.startActivity(intent);
                        UTTrackUtils.commitClick("Page_order_detail", "Page_order_chat");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.d(TAG, "onHeaderLInkClick, url: " + itemInfo.otherInfo.imChatLink);
                } else if (actionType == 101) {
                    try {
                        ClipboardManager clip = (ClipboardManager) OrderDetailActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies the row's value under the label "Text" and confirms with a long
                        // toast.
                        clip.setPrimaryClip(ClipData.newPlainText("Text", itemInfo.value));
                        Toast.makeText(OrderDetailActivity.this,
                                OrderDetailActivity.this.getString(R.string.lazada_btn_copy_tips_success), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Request code 1023 is the one both presenter screens are started with. A result carrying a
     * print type builds a print sub-action and runs it with the returned item ids. Without a print
     * type, the base class gets the result. Other codes and non-OK results end here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == 1023) {
            String printType = "";
            String itemIds = "";
            // When data is null, printType stays empty, so the base class gets the result.
            if (data != null) {
                printType = data.getStringExtra("order_detail_print_type");
                itemIds = data.getStringExtra("order_item_ids");
            }
            if (!TextUtils.isEmpty(printType)) {
                OrderDetailModel.SubAction printAction = new OrderDetailModel.SubAction();
                printAction.action = "print";
                printAction.params = new OrderDetailModel.Params();
                printAction.params.printType = printType;
                OrderDetailPrinter.executePrint(printAction, detailModel, itemIds, OrderDetailActivity.this, orderId, orderTabKey);
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            return;
        }
    }
}
