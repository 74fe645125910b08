/*
 * Lets the user choose the options for each variation of a product and then edit the SKUs built
 * from them. The ProductPropertyInfo passed as "sku" yields one tappable row per member, and each
 * row opens an input activity chosen by its uiType. Each result is stored in selectResultList
 * under its label and shown on the row. Once the map has as many entries as there are member
 * labels, SkuManagerView is filled and saving is enabled. A manage action opens
 * AllSkuManageActivity to apply stock, price and package values to all SKUs. Earlier selections
 * and SKU data passed in as history are replayed on start.
 */
package com.sc.lazada.component.addproduct.variation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sc.lazada.common.ui.base.AbsBaseActivity;
import com.sc.lazada.component.ComponentResources.ColorRes;
import com.sc.lazada.component.ComponentResources.IdRes;
import com.sc.lazada.component.ComponentResources.LayoutRes;
import com.sc.lazada.component.addproduct.InputTypeConstants;
import com.sc.lazada.component.addproduct.bean.ProductPropertyInfo;
import com.sc.lazada.component.addproduct.bean.PropertyMember;
import com.sc.lazada.component.addproduct.bean.PropertyOptions;
import com.sc.lazada.component.addproduct.bean.PropertyProps;
import com.sc.lazada.component.addproduct.input.MultiEnumInputActivity;
import com.sc.lazada.component.addproduct.input.SizeGroupActivity;
import com.sc.lazada.component.addproduct.input.TextGroupActivity;
import com.sc.lazada.component.addproduct.view.SkuManagerView;

import java.util.ArrayList;
import java.util.HashMap;

public class VariationActivity extends AbsBaseActivity {

    /**
     * Request codes route onActivityResult; the three input kinds share one handler there, and the
     * manage screen has its own.
     */
    private final static int REQ_CODE_SIZE_GROUP = 1;
    private final static int REQ_CODE_MULTIL_SELECT = 2;
    private final static int REQ_CODE_SKU_MANAGE = 3;
    private final static int REQ_CODE_TEXT_GROUP = 4;

    private SkuManagerView skuManagerView;

    private LinearLayout mRootView;

    private ProductPropertyInfo mSkuProductPropertyInfo;

    // key为sku名字（key不变 value改变）
    private HashMap<String, ArrayList<PropertyOptions>> selectResultList = new HashMap<>();

    private TextView save;

    /**
     * Member labels in row order; its size is compared with selectResultList's to decide when
     * every variation has a selection.
     */
    private ArrayList<String> nameList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_variation);
        // Without the "sku" extra there is nothing to build, so the activity closes before any
        // field that depends on it is set.
        if (getIntent().getSerializableExtra("sku") == null) {
            finish();
            return;
        }

        mSkuProductPropertyInfo = (ProductPropertyInfo) getIntent().getSerializableExtra("sku");
        // initTitlebar must run before any call to updateSkuUi, which uses the save field it
        // assigns.
        initTitlebar();
        mRootView = (LinearLayout) findViewById(IdRes.root);
        skuManagerView = (SkuManagerView) findViewById(IdRes.layout_sku_manager);

        for (int i = 0; i < mSkuProductPropertyInfo.member.size(); i++) {
            nameList.add(mSkuProductPropertyInfo.member.get(i).label);
            View view = LayoutInflater.from(this).inflate(LayoutRes.item_variation, null);
            TextView textView = (TextView) view.findViewById(IdRes.tv_variation_type);
            textView.setText(mSkuProductPropertyInfo.member.get(i).label);
            mRootView.addView(view);
            // The member is stored as the row's tag; the click handler reads its fields from it
            // and updateSelectData matches rows by its label.
            view.setTag(mSkuProductPropertyInfo.member.get(i));
            view.setOnClickListener(view1 -> {
                String optionsTemp = ((PropertyMember) view1.getTag()).options;
                String labelTemp = ((PropertyMember) view1.getTag()).label;
                String nameTemp = ((PropertyMember) view1.getTag()).name;
                String uiTypeTemp = ((PropertyMember) view1.getTag()).uiType;
                Intent intent;
                int requestCode;
                // 如果是SIZE_GROUP输入框类型
                if (InputTypeConstants.sizeGroupType.equals(uiTypeTemp)) {
                    intent = new Intent(VariationActivity.this, SizeGroupActivity.class);
                    requestCode = REQ_CODE_SIZE_GROUP;
                } else
                    // 如果是TEXT_GROUP输入框类型
                    if (InputTypeConstants.textGroupType.equals(uiTypeTemp)) {
                        intent = new Intent(VariationActivity.this, TextGroupActivity.class);
                        requestCode = REQ_CODE_TEXT_GROUP;
                        // For text groups the options come from the member's subProp, and the
                        // subProp's name is forwarded as "subname".
                        PropertyProps subProps = ((PropertyMember) view1.getTag()).subProp;
                        optionsTemp = subProps.options;
                        intent.putExtra("subname", subProps.name);
                    } else {
                        // Any other uiType, null included, falls back to the multi-select input.
                        intent = new Intent(VariationActivity.this, MultiEnumInputActivity.class);
                        requestCode = REQ_CODE_MULTIL_SELECT;
                    }
                // Every input activity receives the same four extras; onActivityResult reads
                // "label" and "result" from the reply.
                intent.putExtra("type", uiTypeTemp);
                intent.putExtra("label", labelTemp);
                intent.putExtra("options", optionsTemp);
                intent.putExtra("name", nameTemp);
                startActivityForResult(intent, requestCode);
            });
        }

        skuManagerView.setOnManageClickListener(()-> {
            Intent intent = new Intent(VariationActivity.this, AllSkuManageActivity.class);
            // The subProps passed here decide whether the manage screen asks for package info.
            intent.putExtra("showPackageInfo", mSkuProductPropertyInfo.subProps);
            startActivityForResult(intent, REQ_CODE_SKU_MANAGE);
        });

        ArrayList skuResultHistory = (ArrayList) getIntent().getSerializableExtra("skuResultHistory");
        HashMap<String, ArrayList<PropertyOptions>> skuEditHistory = (HashMap<String, ArrayList<PropertyOptions>>) getIntent().getSerializableExtra("skuEditHistory");
        // History is restored only when both the selection map and the SKU data are present and
        // non-empty. The selections are replayed into the rows first, then updateSkuUi lays out
        // the SKU view, and only then is the saved SKU data applied on top.
        if(skuEditHistory != null && skuEditHistory.size() > 0 && skuResultHistory != null && skuResultHistory.size() > 0){
            selectResultList.putAll(skuEditHistory);
            for (int i = 0; i < mSkuProductPropertyInfo.member.size(); i++) {
                updateSelectData(mSkuProductPropertyInfo.member.get(i).label);
            }

            updateSkuUi();

            skuManagerView.setAllSkuData(skuResultHistory);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and missing data are ignored, so earlier selections stay intact.
        if (resultCode == RESULT_OK && data != null) {

            switch (requestCode) {
                case REQ_CODE_TEXT_GROUP:
                case REQ_CODE_SIZE_GROUP:
                case REQ_CODE_MULTIL_SELECT:
                    String labelTemp = data.getStringExtra("label");
                    // A new result replaces any earlier selection for the same label, so the map
                    // holds at most one entry per label.
                    selectResultList.put(labelTemp, (ArrayList<PropertyOptions>) data.getSerializableExtra("result"));
                    updateSelectData(labelTemp);
                    updateSkuUi();
                    break;

                case REQ_CODE_SKU_MANAGE:
                    // The package value is null when the manage screen saved none.
                    skuManagerView.setAllSku(data.getStringExtra("stock"), data.getStringExtra("price"),data.getStringExtra("package"));
                    break;

                default:
                    break;
            }

        }
    }

    /**
     * 更新自定义View
     */
    private void updateSkuUi() {
        // The SKU view appears and saving is enabled once the map has as many entries as there are
        // member labels. Nothing here hides the view or disables saving again, so later changes
        // only rebuild its data.
        if (nameList.size() == selectResultList.size()) {
            skuManagerView.setVisibility(View.VISIBLE);
            skuManagerView.setInitData(selectResultList, nameList,mSkuProductPropertyInfo.subProps);
            save.setClickable(true);
            save.setTextColor(getResources().getColor(ColorRes.qn_00bfc6));
        }
    }

    private void updateSelectData(String label) {
        // Only the first row whose member label matches is updated, because of the return below.
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            if (mRootView.getChildAt(i).getTag()!=null&&label.equals(((PropertyMember)mRootView.getChildAt(i).getTag()).label)) {

                TextView tv_variation_type = mRootView.getChildAt(i).findViewById(IdRes.tv_variation_type);
                tv_variation_type.setTextColor(getResources().getColor(ColorRes.qn_999999));
                tv_variation_type.setTextSize(14);
                TextView tv_content = mRootView.getChildAt(i).findViewById(IdRes.tv_content);
                tv_content.setVisibility(View.VISIBLE);

                String text = "";
                for (int j = 0; j < selectResultList.get(label).size(); j++) {
                    // Each option shows its label, followed by its subLabel in parentheses when
                    // subName is set, and every entry ends with a comma that is trimmed below;
                    // Red, plus M with subName set and subLabel EU, gives "Red,M(EU)," and then
                    // "Red,M(EU)".
                    text += (TextUtils.isEmpty(selectResultList.get(label).get(j).subName)?selectResultList.get(label).get(j).label:selectResultList.get(label).get(j).label + "(" + selectResultList.get(label).get(j).subLabel + ")") + ",";
                }
                tv_content.setText(text.substring(0, text.length() - 1));
                return;
            }
        }
    }

    private void initTitlebar() {
        setStatusBarTranslucent();
        findViewById(IdRes.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        save = (TextView) findViewById(IdRes.tv_next);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checkInput gates saving. The reply carries the SKU data and the selection map,
                // which has the same form that onCreate reads back from "skuEditHistory".
                if (skuManagerView.checkInput()) {
                    Intent intent = new Intent();
                    intent.putExtra("result", skuManagerView.getAllSkuData());
                    intent.putExtra("skuEditData",selectResultList);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        // setOnClickListener makes a view clickable, so the disable must come after it;
        // updateSkuUi re-enables it.
        save.setClickable(false);
    }
}
