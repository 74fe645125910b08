/*
 * Shows one address page for the mail shipping choice: either a single shop block that shows the
 * shop name, or a list of DC addresses from which the user picks one. Both packages travel in the
 * arguments bundle. onCreateView reads them back and finds the views, then onViewCreated chooses
 * the mode, fills the views and sets deliveryService. The host activity calls getDcCode and
 * getDeliveryService on the page it is showing when the user submits.
 */
package com.sc.lazada.taiwan.order.mail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sc.lazada.order.OrderResources;
import com.sc.lazada.taiwan.order.mail.model.AddressInfo;
import com.sc.lazada.taiwan.order.mail.model.DeliveryOptions;
import com.sc.lazada.taiwan.order.mail.model.ShopShippingInfo;

import io.reactivex.annotations.Nullable;

public class AddressFragment extends Fragment {

    private LinearLayout mAddressContainer;

    /**
     * Set only by a tap on a DC address whose dcCode is non-empty. A later tap on an address with
     * an empty code keeps the earlier value, and in shop mode this field stays null.
     */
    private String dcCode;

    /**
     * Returned as is if getDeliveryService is called before onViewCreated has copied the value
     * from the package.
     */
    private String deliveryService = "SelfPostService";

    private ShopShippingInfo shopPackage;

    private DeliveryOptions dcPackage;

    private View layoutShop;

    private View layoutDc;

    private TextView shopName;

    public AddressFragment() {
    }

    /**
     * When shopPackage is null, dcPackage must be non-null, because onViewCreated reads its
     * deliveryService and addressList. Both travel in the arguments, so a fragment the framework
     * re-creates keeps them.
     */
    public AddressFragment(ShopShippingInfo shopPackage,DeliveryOptions dcPackage) {
        Bundle args = new Bundle();
        args.putSerializable("shopPackage", shopPackage);
        args.putSerializable("dcPackage", dcPackage);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The arguments are read here rather than in the constructor, so a fragment the framework
        // re-creates through the no-argument constructor still gets the packages that were saved
        // with it.
        shopPackage = (ShopShippingInfo) getArguments().getSerializable("shopPackage");
        dcPackage = (DeliveryOptions) getArguments().getSerializable("dcPackage");
        View rootView = inflater.inflate(OrderResources.layout.fragment_address, container, false);
        mAddressContainer = rootView.findViewById(OrderResources.id.container_address);
        layoutShop = rootView.findViewById(OrderResources.id.layout_shop);
        layoutDc = rootView.findViewById(OrderResources.id.layout_dc);
        shopName = rootView.findViewById(OrderResources.id.shop_name);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Shop mode wins whenever shopPackage is non-null, and dcPackage is then ignored.
        if (shopPackage != null) {
            layoutShop.setVisibility(View.VISIBLE);
            layoutDc.setVisibility(View.GONE);
            shopName.setText(shopPackage.shopName);
            deliveryService = shopPackage.deliveryService;
        } else {
            layoutDc.setVisibility(View.VISIBLE);
            layoutShop.setVisibility(View.GONE);
            deliveryService = dcPackage.deliveryService;
            // One selectable row per address, each showing the shop name and then the recipient,
            // contact and address behind their labels.
            for (int i = 0; i < dcPackage.addressList.size(); i++) {
                View item = LayoutInflater.from(getContext()).inflate(OrderResources.layout.item_mail_way_select, null);
                ((TextView) item.findViewById(OrderResources.id.tv_mail_way_name)).setText(dcPackage.addressList.get(i).shopName);
                ((TextView) item.findViewById(OrderResources.id.tv_mail_way_recipient)).setText("收件人：" + dcPackage.addressList.get(i).recipient);
                ((TextView) item.findViewById(OrderResources.id.tv_mail_way_contact)).setText("聯繫方式：" + dcPackage.addressList.get(i).contactWay);
                ((TextView) item.findViewById(OrderResources.id.tv_mail_way_address)).setText("收件地址：" + dcPackage.addressList.get(i).address);
                mAddressContainer.addView(item);
                // The row keeps its AddressInfo as its tag, so the click listener can read back
                // the address that was tapped.
                item.setTag(dcPackage.addressList.get(i));
                item.setOnClickListener(view1 -> {
                    // All rows are unchecked first and then only the tapped one is checked, so at
                    // most one address is selected at a time. This relies on every child of the
                    // container being an address row that has the check box.
                    for (int j = 0; j < mAddressContainer.getChildCount(); j++) {
                        ((CheckBox) mAddressContainer.getChildAt(j).findViewById(OrderResources.id.address_check)).setChecked(false);
                    }
                    ((CheckBox) view1.findViewById(OrderResources.id.address_check)).setChecked(true);
                    AddressInfo addressInfo = (AddressInfo) view1.getTag();
                    // An address with no dcCode changes the check mark but leaves the stored code
                    // as it was.
                    if (!TextUtils.isEmpty(addressInfo.dcCode)) {
                        dcCode = addressInfo.dcCode;
                    }
                });
            }
        }
    }

    public String getDcCode() {
        return dcCode;
    }

    public String getDeliveryService() {
        return deliveryService;
    }
}
