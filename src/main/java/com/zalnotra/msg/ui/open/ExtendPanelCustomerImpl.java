/*
 * Builds the ExtendTool entries for the extend panel. Each entry has a label from the UI local
 * context, an icon-font string from the application resources, the values false and 1, and an id
 * string. A remote config switch decides whether the photo and album entries are included; the
 * products and orders entries are always added.
 */
package com.zalnotra.msg.ui.open;

import com.zalnotra.msg.ui.UiResources;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.opensdk.UIConfigManager;
import com.taobao.message.opensdk.component.panel.model.ExtendTool;

import java.util.ArrayList;
import java.util.List;

public class ExtendPanelCustomerImpl implements IExtendPanelCustomer{
    @Override
    public List<ExtendTool> getExtendToolList() {
        // Capacity 4 matches the largest list this method can return.
        List<ExtendTool> list = new ArrayList<>(4);

        // With pictures allowed the list is photo, album, products, orders; with them prohibited
        // only products and orders remain.
        if (!isPictureSendingProhibited()) {
            list.add(new ExtendTool(UIConfigManager.getInstance()
                    .getLocalContext()
                    .getResources()
                    .getString(UiResources.StringRes2.lazada_im_function_camera),
                    Env.getApplication().getResources().getString(UiResources.StringRes2.icon_font_photo),
                    false,
                    1,
                    "photo"));

            list.add(new ExtendTool(UIConfigManager.getInstance()
                    .getLocalContext()
                    .getResources()
                    .getString(UiResources.StringRes2.lazada_im_function_photos),
                    Env.getApplication().getResources().getString(UiResources.StringRes2.icon_font_album),
                    false,
                    1,
                    "album"));
        }

        list.add(new ExtendTool(UIConfigManager.getInstance()
                .getLocalContext()
                .getResources()
                .getString(UiResources.StringRes2.lazada_im_function_product),
                Env.getApplication().getResources().getString(UiResources.StringRes2.icon_font_products),
                false,
                1,
                "products"));

        list.add(new ExtendTool(UIConfigManager.getInstance()
                .getLocalContext()
                .getResources()
                .getString(UiResources.StringRes2.lazada_im_function_order),
                Env.getApplication().getResources().getString(UiResources.StringRes2.icon_font_orders),
                false,
                1,
                "orders"));

        return list;
    }

    /**
     * 是否禁用图片
     */
    private boolean isPictureSendingProhibited() {
        // Only the exact string "1" prohibits pictures. A missing key reads as "0", and any other
        // value, such as "true", leaves pictures allowed.
        return "1".equals(ConfigManager.getInstance().getConfigurableInfoProvider().getConfig("prohibitSendingPictures", "0"));
    }
}
