/*
 * Collects shipping details for the packages of one order and submits them. onCreate runs
 * initView, which reads the intent extras and the parsed OrderDetailModel, builds one info view
 * for each non-empty package (in self-service mode each is followed by an input view) and wires
 * the confirm button. onCreate then loads the data for the chosen shipType: two AddressFragment
 * pages for mail, provider options into selfService for self-service, and the pick-up address into
 * mPickUpAddress for pick-up. The confirm handler reads that loaded state, builds the packInfoList
 * JSON and posts it to the ship API. On success it opens MailResultActivity with the parsed
 * PackageResult and finishes with RESULT_OK.
 */
package com.sc.lazada.taiwan.order.mail;

import com.sc.lazada.net.MtopHttpClient;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sc.lazada.common.ui.base.AbsBaseActivity;
import com.sc.lazada.common.ui.view.tablayout.CommonTabLayout;
import com.sc.lazada.component.ComponentResources;
import com.sc.lazada.core.device.DisplayUtils;
import com.sc.lazada.core.device.ToastUtil;
import com.sc.lazada.net.mtop.AbsMtopListener;
import com.sc.lazada.order.detail.protocol.OrderDetailModel;
import com.sc.lazada.taiwan.TaiwanResources;
import com.sc.lazada.taiwan.order.mail.View.MyViewPager;
import com.sc.lazada.taiwan.order.mail.model.PackageDetail;
import com.sc.lazada.taiwan.order.mail.model.PackageResult;
import com.sc.lazada.taiwan.order.mail.model.ProviderOption;
import com.sc.lazada.taiwan.order.mail.model.ShipProviderInfo;
import com.sc.lazada.taiwan.order.mail.model.ShippingInfo;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MailInfoActivity extends AbsBaseActivity {
    private OrderDetailModel orderDetailModel;
    private CommonTabLayout commonTabLayout;
    private MyViewPager addressPager;
    private LinearLayout packageContainer;
    private PackageDetail addressModel;
    private View mDcMailLayout;
    private String shipType;
    /**
     * The three shipType values that the intent extra is compared against, both in onCreate and in
     * the submit handler.
     */
    private String MAIL = "mail";
    private String PICKUP = "pickup";
    private String SELF_SERVICE = "self_service";
    /**
     * Passed unchanged to each of the data requests together with shipType and orderId.
     */
    private String subOrderidList;
    private String orderId;

    private ArrayList<Fragment> fragments;

    /**
     * The address page currently shown in the pager. It stays null until the mail address data has
     * loaded with a dcPackage, and until then a mail submit returns without sending anything.
     */
    private AddressFragment curFragment;
    private View pickUpLayout;
    private TextView pickupAddress;
    private TextView pickupContact;
    private TextView pickupRecepient;
    /**
     * Loaded by initPickUpData. While it is null, a pick-up submit returns without sending.
     */
    private ShippingInfo mPickUpAddress;

    /**
     * Provider options loaded by initSelfServiceData. While it is null, the selector dialog does
     * not open and a self-service submit returns.
     */
    private ShipProviderInfo selfService ;
    private EditText selfServiceOrder;
    private TextView pickupTitleHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(TaiwanResources.layout.activity_mail_info);
        setStatusBarTranslucent();
        // initView must run first, because it sets shipType and the views that the loaders fill.
        // shipType has to be non-null here, since equals is called on it, and a value matching
        // none of the three types loads nothing.
        initView();
        if (shipType.equals(MAIL)) {
            // 郵寄
            initDcData();
        } else if (shipType.equals(SELF_SERVICE)) {
            // 自行寄貨
            initSelfServiceData();
        } else if (shipType.equals(PICKUP)) {
            // 平台取件
            initPickUpData();
        }
    }

    private void initView() {
        Intent intent = getIntent();
        shipType = intent.getStringExtra("shipType");
        subOrderidList = intent.getStringExtra("subOrderidList");
        orderId = intent.getStringExtra("orderId");
        String order = intent.getStringExtra("order_original_data");
        // The whole order is passed as a JSON string and parsed once. It drives both the package
        // rows and the package list sent on submit.
        orderDetailModel = JSON.parseObject(order, OrderDetailModel.class);
        commonTabLayout = findViewById(TaiwanResources.id.tab_address_dc);
        addressPager = findViewById(TaiwanResources.id.vp_address_dc);
        packageContainer = findViewById(TaiwanResources.id.package_info_container);
        mDcMailLayout = findViewById(TaiwanResources.id.container_dc_mail_way);
        pickUpLayout = findViewById(TaiwanResources.id.layout_pick_up);
        pickupAddress = findViewById(TaiwanResources.id.tv_address);
        pickupContact = findViewById(TaiwanResources.id.tv_contact);
        pickupRecepient = findViewById(TaiwanResources.id.tv_recipient);
        pickupTitleHint = findViewById(TaiwanResources.id.pick_up_hint);
        MailInfoActivity activity = this;
        // The submit handler. Each ship type adds its own deliveryService, and each branch returns
        // silently if its data has not loaded yet.
        findViewById(TaiwanResources.id.btn_mail_sure).setOnClickListener(view -> {
            JSONObject params = new JSONObject();
            JSONObject packageInfo = null;
            try {
                params.put("orderId", orderId);
                params.put("buyerId", orderDetailModel.buyerId);
                params.put("shipType", shipType);
                if (shipType.equals(MAIL)) {
                    // 郵件，Dc或者平台
                    if (curFragment == null) {
                        return;
                    }
                    // dcCode is sent only when the page shown has one, which means only after a DC
                    // address with a code was tapped.
                    if (!TextUtils.isEmpty(curFragment.getDcCode())) {
                        params.put("dcCode", curFragment.getDcCode());
                    }

                    params.put("deliveryService", curFragment.getDeliveryService());

                } else if (shipType.equals(SELF_SERVICE)) {
                    // 自行寄貨
                    if (selfService == null) {
                        return;
                    }
                    params.put("deliveryService", selfService.deliveryService);
                } else if (shipType.equals(PICKUP)) {
                    // 平台取件
                    if (mPickUpAddress == null) {
                        return;
                    }
                    params.put("deliveryService", mPickUpAddress.deliveryService);
                }
                // logisticPackageInfo
                JSONArray packageArray = new JSONArray();
                int row = 0;
                // Iterates the packages in orderPackages, skipping those that initView skipped
                // when building rows.
                for (int i = 0; i < orderDetailModel.orderPackages.size(); i++) {
                    // The same skip rule is used when the rows are built in initView, so row stays
                    // in step with the position of the input views.
                    if (orderDetailModel.orderPackages.get(i) == null || orderDetailModel.orderPackages.get(i).items.size() <= 0) {
                        continue;
                    }
                    packageInfo = new JSONObject();
                    // Self-service reads the input row at index row * 2 + 1, where row counts the
                    // packages that produced one info view followed by one input view,
                    // e.g. row 0 → child 1 and row 1 → child 3.
                    if (shipType.equals(SELF_SERVICE)) {
                        // 自行寄货
                        // each package info view is followed by its self-service input view
                        View child = packageContainer.getChildAt(row * 2 + 1);
                        // 选择寄件方式
                        TextView modeTv = child.findViewById(TaiwanResources.id.tv_mail_way);
                        // 寄件单号
                        EditText et = child.findViewById(TaiwanResources.id.et_order);
                        // Each self-service package needs both a chosen provider, stored as the
                        // tag, and a shipment number. The first package missing either stops the
                        // submit with a message.
                        if (modeTv.getTag() == null) {
                            ToastUtil.showTextMessage(activity, "請選擇寄件方式");
                            return;
                        }
                        if (TextUtils.isEmpty(et.getText().toString())) {
                            ToastUtil.showTextMessage(activity, "請輸入寄件單號");
                            return;
                        }
                        packageInfo.put("shipNum", et.getText().toString());
                        packageInfo.put("packageCompanyCode", ((ProviderOption) modeTv.getTag()).code);
                        packageInfo.put("packageCompanyName", ((ProviderOption) modeTv.getTag()).value);
                    }
                    packageInfo.put("logicPackageId", orderDetailModel.orderPackages.get(i).packageID);
                    List<OrderDetailModel.Item> itemList = orderDetailModel.orderPackages.get(i).items;
                    // The ids are joined with a leading comma and the first character is then
                    // dropped. For example, items 11 and 12 give ",11,12" and then "11,12". The
                    // skip check above ensures at least one item, so there is always a comma to
                    // drop.
                    String subOrderIds = "";
                    for (int j = 0; j < itemList.size(); j++) {
                        OrderDetailModel.Item item = itemList.get(j);
                        subOrderIds = subOrderIds + "," + item.orderItemID;
                    }
                    subOrderIds = subOrderIds.substring(1);
                    packageInfo.put("subOrderidList", subOrderIds);
                    packageArray.put(packageInfo);
                    // Counts only the packages that were not skipped, matching the rows added to
                    // packageContainer.
                    row++;
                }
                params.put("logisticPackageInfo", packageArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The server receives a single field, the whole params object serialized as a string.
            HashMap<String, String> param = new HashMap<>(2);
            param.put("packInfoList", params.toString());
            // The progress indicator is hidden in both the success and the error callback.
            activity.showProgress();
            MtopHttpClient.requestPostOrCache("mtop.global.merchant.app.package.ship", param, false, new AbsMtopListener() {
                @Override
                public void onResponseSuccess(String apiName, String apiVersion, JSONObject responseBody) {
                    activity.hideProgress();
                    activity.runOnUiThread(() -> {
                        Intent intent1 = new Intent(activity, MailResultActivity.class);
                        // The model object of the response becomes a PackageResult, which is
                        // handed to the result screen as a serializable extra.
                        PackageResult packageResult = JSON.parseObject(responseBody.optJSONObject("model").toString(), PackageResult.class);
                        intent1.putExtra("shipResult", packageResult);
                        activity.startActivity(intent1);
                        // The result is set before finish so that the caller receives RESULT_OK.
                        activity.setResult(RESULT_OK);
                        activity.finish();

                    });
                }

                @Override
                public void onResponseError(String apiName, String err, JSONObject responseBody) {
                    // On error the message is shown and this screen stays open, so the user can
                    // submit again.
                    ToastUtil.showTextMessage(activity, err);
                    activity.hideProgress();
                }
            });
        });

        // 物流运送包裹
        if (orderDetailModel.orderPackages != null && orderDetailModel.orderPackages.size() > 0) {
            int size = orderDetailModel.orderPackages.size();
            for (int i = 0; i < size; i++) {
                OrderDetailModel.OrderPackage orderPackage = orderDetailModel.orderPackages.get(i);
                // A null package or a package with no items gets no row. The submit loop skips the
                // same packages.
                if (orderPackage == null || orderPackage.items.size() <= 0) {
                    continue;
                }
                int itemSize = orderPackage.items.size();
                View view = LayoutInflater.from(this).inflate(TaiwanResources.layout.layout_mail_package_info, packageContainer, false);
                TextView packageTitle = view.findViewById(TaiwanResources.id.title);
                packageTitle.setText(orderPackage.title);
                for (int j = 0; j < itemSize; j++) {
                    OrderDetailModel.Item item = orderPackage.items.get(j);
                    // Looked up again for each item, but it is always the same container inside
                    // this package view.
                    LinearLayout itemContainer = view.findViewById(TaiwanResources.id.package_item_container);
                    View itemView = LayoutInflater.from(this).inflate(TaiwanResources.layout.item_mail_package_info, itemContainer, false);
                    TextView orderId = itemView.findViewById(TaiwanResources.id.tv_order);
                    orderId.setText("子訂單號：" + item.orderItemID);
                    TextView title = itemView.findViewById(TaiwanResources.id.tv_order_item_title);
                    title.setText(item.itemName);
                    TUrlImageView imageView = itemView.findViewById(TaiwanResources.id.iv_order_item_icon);
                    if (imageView != null) {
                        imageView.setImageUrl(item.picURL);
                    }
                    TextView mail = itemView.findViewById(TaiwanResources.id.tv_mail_way);
                    // The shipping label text is the name followed by the value of the last
                    // itemInfos entry, so every item needs at least one entry there.
                    mail.setText(item.itemInfos.get(item.itemInfos.size()-1).name + item.itemInfos.get(item.itemInfos.size()-1).value);

                    itemContainer.addView(itemView);
                }
                // The info view is added before its service view, which gives the info/input pairs
                // that the submit handler indexes as row * 2 + 1.
                packageContainer.addView(view);
                // 自行寄货
                if (shipType.equals(SELF_SERVICE)) {
                    View serviceView = LayoutInflater.from(this).inflate(TaiwanResources.layout.item_self_mail_service, packageContainer, false);
                    View selectMail = serviceView.findViewById(TaiwanResources.id.layout_select_mail_way);
                    // The tag of this view holds the chosen ProviderOption. Submit treats a null
                    // tag as no provider chosen.
                    final TextView mailWayView = serviceView.findViewById(TaiwanResources.id.tv_mail_way);// 选择寄件方式
                    EditText et = serviceView.findViewById(TaiwanResources.id.et_order);// 输入寄件单号
                    serviceView.setTag(SELF_SERVICE);
                    selectMail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (selfService == null) {
                                return;
                            }
                            // A fresh bottom dialog is built on each tap, with one row for each
                            // option in selfService.shipProvider.options.
                            Dialog dialog = new Dialog(view.getContext(), ComponentResources.style.BottomDialog);
                            View contentView = LayoutInflater.from(view.getContext()).inflate(TaiwanResources.layout.dialog_select_mail_way, null);
                            dialog.setContentView(contentView);
                            Window window = dialog.getWindow();
                            window.setGravity(Gravity.BOTTOM);
                            WindowManager.LayoutParams windowParams = window.getAttributes();
                            // Setting the window width to the screen width makes the bottom dialog
                            // span the full screen.
                            windowParams.width = DisplayUtils.getScreenWidth();
                            window.setAttributes(windowParams);
                            LinearLayout optionContainer = contentView.findViewById(TaiwanResources.id.option_container);
                            for (int k = 0; k < selfService.shipProvider.options.size(); k++) {
                                ProviderOption option = selfService.shipProvider.options.get(k);
                                View optionView = LayoutInflater.from(view.getContext()).inflate(TaiwanResources.layout.item_selfservice_option, null);
                                TextView name = optionView.findViewById(TaiwanResources.id.tv_name);
                                name.setText(option.label);
                                optionView.setTag(k);
                                optionView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Choosing an option shows its label, stores the option
                                        // for submit and closes the dialog. A later choice
                                        // replaces the earlier one.
                                        mailWayView.setText(option.label);
                                        mailWayView.setTag(option);
                                        dialog.dismiss();
                                    }
                                });
                                optionContainer.addView(optionView);
                            }
                            dialog.show();
                        }
                    });
                    packageContainer.addView(serviceView);
                }
            }


        }
    }

    /**
     * Fills the pick-up block from model.officialHomeMatching. On error the message is shown and
     * mPickUpAddress stays null, so the submit handler returns without sending.
     */
    private void initPickUpData() {
        // The block is made visible before the request, so its labels stay empty until the
        // response fills them.
        pickUpLayout.setVisibility(View.VISIBLE);
        HashMap<String, String> param = new HashMap<>(2);
        param.put("shipType", shipType);
        param.put("subOrderidList", subOrderidList);
        param.put("orderId", orderId);
        MtopHttpClient.requestPostOrCache("mtop.global.merchant.app.deliveryaddress.get", param, false, new AbsMtopListener() {

            @Override
            public void onResponseSuccess(String apiName, String apiVersion, JSONObject responseBody) {
                JSONObject model = responseBody.optJSONObject("model");
                // officialHomeMatching arrives as a JSON string inside the model and is parsed
                // separately. The address, contact and recipient are read from its
                // offcialHomePackageInfo.
                mPickUpAddress = JSON.parseObject(model.optString("officialHomeMatching"), ShippingInfo.class);
                pickupAddress.setText("收件地址：" + mPickUpAddress.offcialHomePackageInfo.address);
                pickupContact.setText("聯繫方式：" + mPickUpAddress.offcialHomePackageInfo.contactWay);
                pickupRecepient.setText("收件人：" + mPickUpAddress.offcialHomePackageInfo.recipient);
                // The logistics service name is inserted into the hint resource through
                // String.format.
                pickupTitleHint.setText(String.format(getResources().getString(TaiwanResources.string.pick_up_service_hint), mPickUpAddress.logisticServiceName));
            }

            @Override
            public void onResponseError(String apiName, String err, JSONObject responseBody) {
                ToastUtil.showTextMessage(MailInfoActivity.this, err);
            }
        });
    }

    private void initSelfServiceData() {
        HashMap<String, String> param = new HashMap<>(2);
        param.put("shipType", shipType);
        param.put("subOrderidList", subOrderidList);
        param.put("orderId", orderId);
        MtopHttpClient.requestPostOrCache("mtop.global.ofc.seller.rts.option", param, false, new AbsMtopListener() {

            @Override
            public void onResponseSuccess(String apiName, String apiVersion, JSONObject responseBody) {
                // This API puts its payload under "data", not "model" as the address API does.
                JSONObject model = responseBody.optJSONObject("data");
                // No views change here. The stored options are read only when the selector dialog
                // is opened.
                selfService = JSON.parseObject(model.toString(), ShipProviderInfo.class);

            }

            @Override
            public void onResponseError(String apiName, String err, JSONObject responseBody) {
                ToastUtil.showTextMessage(MailInfoActivity.this, err);
            }
        });
    }

    private void initDcData() {
        // The mail block is shown at once. The tabs and pager inside it become visible only when a
        // dcPackage arrives.
        mDcMailLayout.setVisibility(View.VISIBLE);
        HashMap<String, String> param = new HashMap<>(2);
        param.put("shipType", shipType);
        param.put("subOrderidList", subOrderidList);
        param.put("orderId", orderId);
        MtopHttpClient.requestPostOrCache("mtop.global.merchant.app.deliveryaddress.get", param, false, new AbsMtopListener() {

            @Override
            public void onResponseSuccess(String apiName, String apiVersion, JSONObject responseBody) {
                JSONObject model = responseBody.optJSONObject("model");
                // Without a model nothing more is shown and curFragment stays null, so a mail
                // submit does nothing.
                if (model == null) {
                    return;
                }
                addressModel = JSON.parseObject(model.toString(), PackageDetail.class);
                // The tabs appear only when a DC package exists. The shop page is then index 0 and
                // the DC page is index 1, matching the order of the titles.
                if (addressModel.dcPackage != null) {
                    commonTabLayout.setVisibility(View.VISIBLE);
                    addressPager.setVisibility(View.VISIBLE);
                    String[] titles = new String[]{"便利店寄件", "便利店DC寄件"};
                    fragments = new ArrayList<>();
                    fragments.add(new AddressFragment(addressModel.shopPackage,null));
                    fragments.add(new AddressFragment(null,addressModel.dcPackage));
                    // Address pages the framework restored after a recreation (such as a rotation)
                    // are removed, so the pager shows the pages built here.
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                        if (fragment instanceof AddressFragment) {
                            ft.remove(fragment);
                        }
                    }
                    ft.commitNowAllowingStateLoss();
                    commonTabLayout.setViewPager(addressPager, titles, MailInfoActivity.this, fragments);
                    // Set by hand because onPageSelected does not fire for the page shown first
                    // (the first page, or the one the pager had before a recreation).
                    curFragment = (AddressFragment) fragments.get(addressPager.getCurrentItem());
                    addressPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int i, float v, int i1) {

                        }

                        @Override
                        public void onPageSelected(int i) {
                            // Tracks the page the user switches to, so submit reads the delivery
                            // service and dcCode from the page on screen.
                            curFragment = (AddressFragment) fragments.get(i);
                        }

                        @Override
                        public void onPageScrollStateChanged(int i) {

                        }
                    });
                } else if(addressModel.officialHomeMatching != null){
                    // 平台取件
                    commonTabLayout.setVisibility(View.GONE);
                    addressPager.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResponseError(String apiName, String err, JSONObject responseBody) {

            }
        });

    }
}
