/*
 * Builds an editable table with one row per combination of sale property options, then reads it
 * back as SkuData. Each row holds stock, price and an optional comma-separated package-dimension
 * entry. setInitData must run first: it stores the option map and package sub-properties, builds
 * sections through the recursive initSkuView, and tags every row with its option path. setAllSku,
 * setAllSkuData, checkInput and getAllSkuData all walk sections and rows in the same order, so
 * list positions match across them. A package entry counts as filled when its text view is
 * selected.
 */
package com.sc.lazada.component.addproduct.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sc.lazada.component.addproduct.bean.PropertyMember;
import com.sc.lazada.component.addproduct.bean.PropertyOptions;
import com.sc.lazada.component.addproduct.bean.SkuData;
import com.sc.lazada.component.ComponentResources.ColorRes;
import com.sc.lazada.component.ComponentResources.IdRes2;
import com.sc.lazada.component.ComponentResources.LayoutRes2;
import com.sc.lazada.component.ComponentResources.StyleRes;
import com.sc.lazada.core.device.DisplayUtils;
import com.sc.lazada.core.device.ToastUtil;
import com.sc.lazada.kit.impl.CountryConfig;

import java.util.ArrayList;
import java.util.HashMap;

public class SkuManagerView extends LinearLayout {

  /**
   * Holds one inflated section per combination of all keys but the last, or a single section when
   * there is one key. Each section's sku_edit_container holds the rows.
   */
  private LinearLayout skuManagerContainer;
  private OnManageClickListener onManageClickListener;
  /**
   * Maps a row's tag to the option of the last key in that row. getAllSkuData copies that option's
   * sub fields into every level, and a repeated tag overwrites the earlier entry.
   */
  private HashMap<String, PropertyOptions> lastSkuItem = new HashMap<>();
  /**
   * Package sub-properties. Their order fixes the order of values in each row's comma-separated
   * package text, both when the dialog saves it and when it is split or rebuilt.
   */
  private ArrayList<PropertyMember> subProps;
  /**
   * The same map as the data passed to setInitData; initSkuView reads options from either.
   */
  private HashMap<String, ArrayList<PropertyOptions>> dataList;
  private boolean showPackageInput = false;

  public SkuManagerView(Context context) {
    this(context, null);
  }

  public SkuManagerView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SkuManagerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  private void initView() {
    LayoutInflater.from(getContext()).inflate(LayoutRes2.layout_sku_manage, this);

    skuManagerContainer = (LinearLayout) findViewById(IdRes2.manage_container);
  }

  /**
   * Writes the same stock and price into every row of every section. Package text is replaced and
   * marked selected only when packageInfo is non-null, and the visibility of each row's package
   * area is left unchanged.
   */
  public void setAllSku(String stock, String price, @Nullable String packageInfo) {
    for (int i = 0; i < skuManagerContainer.getChildCount(); i++) {
      LinearLayout linearLayout = (LinearLayout) skuManagerContainer.getChildAt(i)
          .findViewById(IdRes2.sku_edit_container);
      for (int j = 0; j < linearLayout.getChildCount(); j++) {
        View parentView = linearLayout.getChildAt(j);
        ((EditText) parentView.findViewById(IdRes2.et_stock)).setText(stock);
        ((EditText) parentView.findViewById(IdRes2.et_price)).setText(price);
        if (packageInfo != null) {
          parentView.findViewById(IdRes2.tv_package_info).setSelected(true);
          ((TextView) parentView.findViewById(IdRes2.tv_package_info)).setText(packageInfo);
        }
      }
    }
  }

  /**
   * Rebuilds one SkuData per row, in section-then-row order, from the row tag, the stock and price
   * fields and the package text. An empty stock or price becomes "0".
   */
  public ArrayList<SkuData> getAllSkuData() {
    ArrayList<SkuData> skuDataList = new ArrayList<>();
    for (int i = 0; i < skuManagerContainer.getChildCount(); i++) {
      LinearLayout linearLayout = (LinearLayout) skuManagerContainer.getChildAt(i)
          .findViewById(IdRes2.sku_edit_container);
      for (int j = 0; j < linearLayout.getChildCount(); j++) {
        SkuData skuData = new SkuData();
        View parentView = linearLayout.getChildAt(j);
        String item_tag = (String) parentView.getTag();
        // The tag holds three '#'-separated parts (labels, values and names), each listing one
        // entry per key joined by "<br/>". For two keys a tag such as
        // "Red<br/>S#11<br/>21#r<br/>s" gives labels [Red, S], values [11, 21] and names [r, s],
        // so none of these may contain '#' or "<br/>".
        String[] tagList = ((String) parentView.getTag()).split("#");
        String[] label_list = tagList[0].split("<br/>");
        String[] value_list = tagList[1].split("<br/>");
        String[] value_name_list = tagList[2].split("<br/>");

        // Creates one PropertyOptions per key level. Each copies the sub fields of the row's
        // last-level option from lastSkuItem, so all levels in a row share the same subValue,
        // subLabel and subName.
        for (int k = 0; k < label_list.length; k++) {
          PropertyOptions skuOption = new PropertyOptions();
          skuOption.label = label_list[k];
          // The value part must be numeric; anything else throws NumberFormatException here.
          skuOption.value = Long.valueOf(value_list[k]);
          skuOption.name = value_name_list[k];
          PropertyOptions lastOption = lastSkuItem.get(item_tag);
          skuOption.subValue = lastOption.subValue;
          skuOption.subLabel = lastOption.subLabel;
          skuOption.subName = lastOption.subName;
          skuData.skuList.add(skuOption);
        }

        String stock = ((EditText) parentView.findViewById(IdRes2.et_stock)).getText().toString();
        String price = ((EditText) parentView.findViewById(IdRes2.et_price)).getText().toString();
        if (TextUtils.isEmpty(stock)) {
          stock = "0";
        }
        skuData.stock = stock;
        if (TextUtils.isEmpty(price)) {
          price = "0";
        }
        skuData.price = price;
        // The package text is split on commas and assigned by position: the k-th value goes to
        // whichever dimension subProps[k] names. A selected entry saved from the dialog has
        // exactly one value per sub-property, and checkInput rejects a visible entry that is not
        // selected.
        if (parentView.findViewById(IdRes2.layout_package).getVisibility() == View.VISIBLE) {
          String temp = ((TextView) parentView.findViewById(IdRes2.tv_package_info)).getText()
              .toString();
          String[] inputList = temp.split(",");
          for (int k = 0; k < subProps.size(); k++) {
            if ("package_weight".equals(subProps.get(k).name)) {
              skuData.mWeight = inputList[k];
            } else if ("package_length".equals(subProps.get(k).name)) {
              skuData.mLength = inputList[k];
            } else if ("package_width".equals(subProps.get(k).name)) {
              skuData.mWidth = inputList[k];
            } else if ("package_height".equals(subProps.get(k).name)) {
              skuData.mHeight = inputList[k];
            }
          }
        }
        skuDataList.add(skuData);
      }
    }
    return skuDataList;
  }

  /**
   * Restores values into rows in the same section-then-row order that getAllSkuData produces,
   * using ms as a running index across sections. skuDataList therefore needs at least as many
   * entries as there are rows.
   */
  public void setAllSkuData(ArrayList<SkuData> skuDataList) {
    int ms = 0;
    for (int i = 0; i < skuManagerContainer.getChildCount(); i++) {
      LinearLayout linearLayout = (LinearLayout) skuManagerContainer.getChildAt(i)
          .findViewById(IdRes2.sku_edit_container);
      for (int j = 0; j < linearLayout.getChildCount(); j++) {
        SkuData skuData = skuDataList.get(ms);
        View parentView = linearLayout.getChildAt(j);
        ((EditText) parentView.findViewById(IdRes2.et_stock)).setText(skuData.stock);
        ((EditText) parentView.findViewById(IdRes2.et_price)).setText(skuData.price);

        // A row gets a package entry only if at least one dimension is non-empty. It is then made
        // visible and marked selected as filled.
        if (!TextUtils.isEmpty(skuData.mHeight)
            || !TextUtils.isEmpty(skuData.mWidth)
            || !TextUtils.isEmpty(skuData.mLength)
            || !TextUtils.isEmpty(skuData.mWeight)) {
          parentView.findViewById(IdRes2.layout_package).setVisibility(View.VISIBLE);
          String packageInf = "";
          // Dimensions are joined in subProps order, matching the split in getAllSkuData. For
          // example, weight 2 then length 10 builds ",2,10", which is trimmed to "2,10".
          for (int k = 0; k < subProps.size(); k++) {
            if ("package_weight".equals(subProps.get(k).name)) {
              packageInf += "," + skuData.mWeight;
            } else if ("package_length".equals(subProps.get(k).name)) {
              packageInf += "," + skuData.mLength;
            } else if ("package_width".equals(subProps.get(k).name)) {
              packageInf += "," + skuData.mWidth;
            } else if ("package_height".equals(subProps.get(k).name)) {
              packageInf += "," + skuData.mHeight;
            }
          }
          if (packageInf.startsWith(",")) {
            packageInf = packageInf.substring(1);
          }
          parentView.findViewById(IdRes2.tv_package_info).setSelected(true);
          ((TextView) parentView.findViewById(IdRes2.tv_package_info)).setText(packageInf);
        }
        ms++;
      }
    }
  }

  /**
   * Checks rows in display order and stops at the first problem. An empty trimmed stock field is
   * checked first, then an empty price field, and each gets focus; a visible package entry not yet
   * selected shows a toast. Returns true when every row passes or there are no rows.
   */
  public boolean checkInput() {
    for (int i = 0; i < skuManagerContainer.getChildCount(); i++) {
      LinearLayout linearLayout = (LinearLayout) skuManagerContainer.getChildAt(i)
          .findViewById(IdRes2.sku_edit_container);
      for (int j = 0; j < linearLayout.getChildCount(); j++) {
        View parentView = linearLayout.getChildAt(j);
        if (((EditText) parentView.findViewById(IdRes2.et_stock)).getText().toString().trim()
            .length()
            == 0) {
          parentView.findViewById(IdRes2.et_stock).requestFocus();
          return false;
        } else if (((EditText) parentView.findViewById(IdRes2.et_price)).getText().toString().trim()
            .length()
            == 0) {
          parentView.findViewById(IdRes2.et_price).requestFocus();
          return false;
        } else {
          if (parentView.findViewById(IdRes2.layout_package).getVisibility() == View.VISIBLE) {
            if (!parentView.findViewById(IdRes2.tv_package_info).isSelected()) {
              ToastUtil.showTextMessage(getContext(), "Please input the package information");
              return false;
            }
          }
        }
      }
    }
    return true;
  }

  /**
   * Rebuilds all sections from data, reading its keys in keyList order, so keyList must name every
   * key of data. With empty data the recursive path reads keyList.get(-1) and throws.
   */
  public void setInitData(HashMap<String, ArrayList<PropertyOptions>> data,
      ArrayList<String> keyList, ArrayList<PropertyMember> subProps) {
    this.dataList = data;
    this.subProps = subProps;
    showPackageInput = false;
    // Package input is offered only when subProps is non-null and non-empty.
    if (subProps != null && subProps.size() > 0) {
      showPackageInput = true;
    }

    skuManagerContainer.removeAllViews();
    // With one key there is a single section labelled by that key, and its rows are that key's
    // options. Each tag then holds just one option's label, value and name, so getAllSkuData
    // builds one level per row.
    if (data.size() == 1) {
      String key = keyList.get(0);
      ArrayList<PropertyOptions> contentList = data.get(key);
      View skuView = LayoutInflater.from(getContext())
          .inflate(LayoutRes2.item_sku_manage, null);
      TextView btnMange = (TextView) skuView.findViewById(IdRes2.btn_manage);
      btnMange.setVisibility(View.VISIBLE);
      btnMange.setOnClickListener(v -> {
        if (onManageClickListener != null) {
          onManageClickListener.onClick();
        }
      });

      ((TextView) skuView.findViewById(IdRes2.tv_label)).setText(key);
      skuManagerContainer.addView(skuView);

      LinearLayout linearLayout = (LinearLayout) skuView
          .findViewById(IdRes2.sku_edit_container);
      for (int i = 0; i < contentList.size(); i++) {
        View itemSkuRow = LayoutInflater.from(getContext())
            .inflate(LayoutRes2.item_row_sku_manage, null);
        ((TextView) itemSkuRow.findViewById(IdRes2.tv_content))
            .setText(contentList.get(i).label);
        ((EditText) itemSkuRow.findViewById(IdRes2.et_price))
            .setHint(CountryConfig.getCurrencyCode());

        ifShowPackageInfoDialog(i, itemSkuRow);
        itemSkuRow.setTag(
            contentList.get(i).label + "#" + contentList.get(i).value + "#"
                + contentList.get(i).name);
        lastSkuItem.put((String) itemSkuRow.getTag(), contentList.get(i));
        linearLayout.addView(itemSkuRow);
      }
    } else {
      // With several keys the recursion creates the sections, and the manage button is shown only
      // on the first one.
      initSkuView(null, keyList, data, 0, 0, "", "", "");
      TextView btnMange = (TextView) skuManagerContainer.getChildAt(0)
          .findViewById(IdRes2.btn_manage);
      btnMange.setVisibility(View.VISIBLE);
      btnMange.setOnClickListener(v -> {
        if (onManageClickListener != null) {
          onManageClickListener.onClick();
        }
      });
    }
  }

  /**
   * Recursive builder. keyIndex counts the key levels already entered and is incremented on entry,
   * so keyList.get(keyIndex - 1) is the key this call handles. label_name, value_name and
   * value_name_name carry the "<br/>"-joined path of options chosen at earlier levels. Earlier
   * levels only extend the path, the second-to-last level adds one section per option, and the
   * last level adds one row per option to the section passed as parentView.
   */
  private void initSkuView(View parentView, ArrayList<String> keyList,
      HashMap<String, ArrayList<PropertyOptions>> data,
      int keyIndex, int cIndex, String label_name, String value_name, String value_name_name) {
    // keyIndex stops at the key count, so the row recursion below can call back at the last level
    // without moving on.
    if (keyIndex < data.size()) {
      keyIndex = keyIndex + 1;
    }
    // At the last level, cIndex selects which option of the last key this call adds as a row. The
    // call where cIndex equals the option count adds nothing and ends the chain.
    if (keyIndex == data.size()) {
      if (cIndex < data.get(keyList.get(keyIndex - 1)).size()) {
        final View finalParentView = parentView;
        LinearLayout linearLayout = (LinearLayout) finalParentView
            .findViewById(IdRes2.sku_edit_container);

        View itemSkuRow = LayoutInflater.from(getContext())
            .inflate(LayoutRes2.item_row_sku_manage, null);
        String tag = label_name + "<br/>" + data
            .get(keyList.get(keyIndex - 1)).get(cIndex).label
            + "#"
            + value_name
            + "<br/>"
            + data.get(keyList.get(keyIndex - 1)).get(cIndex).value
            + "#"
            + value_name_name
            + "<br/>"
            + data.get(keyList.get(keyIndex - 1)).get(cIndex).name;
        itemSkuRow.setTag(tag);
        // The stored option is the last-level one, whose sub fields getAllSkuData later copies.
        lastSkuItem.put(tag, dataList.get(keyList.get(keyIndex - 1)).get(cIndex));
        ((TextView) itemSkuRow.findViewById(IdRes2.tv_content)).setText(
            dataList.get(keyList.get(keyIndex - 1)).get(cIndex).label);
        ((EditText) itemSkuRow.findViewById(IdRes2.et_price))
            .setHint(CountryConfig.getCurrencyCode());

        ifShowPackageInfoDialog(cIndex, itemSkuRow);
        linearLayout.addView(itemSkuRow);
        // Recursion walks the remaining options instead of a loop: keyIndex stays at the key count
        // while cIndex advances by one per call.
        initSkuView(parentView, keyList, data, keyIndex, cIndex + 1, label_name, value_name,
            value_name_name);
      }
      return;
    }

    // At the second-to-last level, each option of this key gets its own section. The section title
    // is the path so far rendered as HTML, so "<br/>" shows as a line break, and its label is this
    // key's name. With keys Color [Red, Blue] and Size [S, M], this gives sections Red and Blue,
    // each with rows S and M.
    if (keyIndex == data.size() - 1) {
      for (int i = 0; i < data.get(keyList.get(keyIndex - 1)).size(); i++) {
        View skuView = LayoutInflater.from(getContext())
            .inflate(LayoutRes2.item_sku_manage, null);
        if (i == 0) {
        } else {
          // From the second option on, the previous sibling's label is dropped from the end of the
          // path before this one is appended. So "Red<br/>S" becomes "Red" and then "Red<br/>M",
          // while a one-entry path such as "Red" becomes empty and then "Blue".
          String[] name_label_list = label_name.split("<br/>");
          String[] value_list = value_name.split("<br/>");
          String[] value_name_list = value_name_name.split("<br/>");
          if (name_label_list.length > 1) {
            label_name = name_label_list[0];
            value_name = value_list[0];
            value_name_name = value_name_list[0];

            for (int index = 1; index < name_label_list.length - 1; index++) {
              label_name += "<br/>" + name_label_list[index];
              value_name += "<br/>" + value_list[index];
              value_name_name += "<br/>" + value_name_list[index];
            }
          } else {
            label_name = "";
            value_name = "";
            value_name_name = "";
          }
        }
        label_name = label_name + "<br/>" + data
            .get(keyList.get(keyIndex - 1)).get(i).label;
        value_name = value_name + "<br/>" + data
            .get(keyList.get(keyIndex - 1)).get(i).value;
        value_name_name = value_name_name + "<br/>" + data
            .get(keyList.get(keyIndex - 1)).get(i).name;
        // Removes the separator added when the path was empty; 5 is the length of "<br/>".
        if (label_name.startsWith("<br/>")) {
          label_name = label_name.substring(5);
          value_name = value_name.substring(5);
          value_name_name = value_name_name.substring(5);
        }
        skuView.findViewById(IdRes2.tv_title).setVisibility(View.VISIBLE);
        ((TextView) skuView.findViewById(IdRes2.tv_title))
            .setText(Html.fromHtml(label_name));
        ((TextView) skuView.findViewById(IdRes2.tv_label))
            .setText(keyList.get(keyIndex - 1));
        skuManagerContainer.addView(skuView);
        initSkuView(skuView, keyList, data, keyIndex, 0, label_name, value_name, value_name_name);
      }
    } else {
      // Earlier levels add no views: each option extends the path and passes on the same
      // parentView. That parentView is null from setInitData and is replaced by a real section
      // only at the second-to-last level, before rows are added.
      for (int i = 0; i < data.get(keyList.get(keyIndex - 1)).size(); i++) {
        if (i == 0) {
        } else {
          String[] name_label_list = label_name.split("<br/>");
          String[] value_list = value_name.split("<br/>");
          String[] value_name_list = value_name_name.split("<br/>");
          if (name_label_list.length > 1) {
            label_name = name_label_list[0];
            value_name = value_list[0];
            value_name_name = value_name_list[0];

            for (int index = 1; index < name_label_list.length - 1; index++) {
              label_name += "<br/>" + name_label_list[index];
              value_name += "<br/>" + value_list[index];
              value_name_name += "<br/>" + value_name_list[index];
            }
          } else {
            label_name = "";
            value_name = "";
            value_name_name = "";
          }
        }
        label_name = label_name + "<br/>" + data
            .get(keyList.get(keyIndex - 1)).get(i).label;
        value_name = value_name + "<br/>" + data
            .get(keyList.get(keyIndex - 1)).get(i).value;
        value_name_name = value_name_name + "<br/>" + data
            .get(keyList.get(keyIndex - 1)).get(i).name;
        if (label_name.startsWith("<br/>")) {
          label_name = label_name.substring(5);
          value_name = value_name.substring(5);
          value_name_name = value_name_name.substring(5);
        }
        initSkuView(parentView, keyList, data, keyIndex, i, label_name, value_name,
            value_name_name);
      }
    }
  }

  /**
   * Whether to display the package information
   *
   * @param position the currently is index, index % 2 == 0 need replace item background
   */
  private void ifShowPackageInfoDialog(int position, final View item) {
    // When package input is on, tapping the row's package area opens a bottom dialog at full
    // screen width, with one input per sub-property tagged by its name. Otherwise the area is
    // hidden.
    if (showPackageInput) {
      View tvPackageInfo = item
          .findViewById(IdRes2.layout_package);
      tvPackageInfo.setVisibility(View.VISIBLE);
      tvPackageInfo.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          TextView textView = (TextView) item
              .findViewById(IdRes2.tv_package_info);
          // A selected text view holds saved values, so they are split back out to prefill the
          // inputs. They are used only when their count equals the number of sub-properties.
          String[] list = null;
          if (textView.isSelected()) {
            list = textView.getText().toString().split(",");
          }
          final Dialog dialog = new Dialog(v.getContext(), StyleRes.BottomDialog);
          View layout = LayoutInflater.from(v.getContext())
              .inflate(LayoutRes2.dialog_product_package_info, null);
          dialog.setContentView(layout);
          Window window = dialog.getWindow();
          window.setGravity(Gravity.BOTTOM);
          WindowManager.LayoutParams attributes = window.getAttributes();
          attributes.width = DisplayUtils.getScreenWidth();
          window.setAttributes(attributes);

          layout.findViewById(IdRes2.iv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
              dialog.dismiss();
            }
          });

          final LinearLayout linearLayout = (LinearLayout) layout
              .findViewById(IdRes2.layout_item);
          for (int i = 0; i < subProps.size(); i++) {
            PropertyMember property = subProps.get(i);
            View inputLayout = LayoutInflater.from(getContext())
                .inflate(LayoutRes2.item_package_input, null);
            inputLayout.setTag(property.name);
            TextView tvTitle = (TextView) inputLayout.findViewById(IdRes2.tv_title);
            tvTitle.setText(property.label);
            linearLayout.addView(inputLayout);
            if (list != null) {
              if (list.length == subProps.size()) {
                ((EditText) inputLayout.findViewById(IdRes2.et_input)).setText(list[i]);
              }
            }
          }

          // Saving joins the inputs with commas in sub-property order; for example, weight 2 and
          // length 10 gives "2,10". Any empty input returns early, which leaves the dialog open
          // and the row's text and selected state unchanged.
          layout.findViewById(IdRes2.btn_save).setOnClickListener(v1 -> {
            String weight = "";
            for (int i = 0; i < linearLayout.getChildCount(); i++) {
              View inputLayout = linearLayout.getChildAt(i);
              EditText editText = (EditText) inputLayout.findViewById(IdRes2.et_input);
              if (TextUtils.isEmpty(editText.getText().toString())) {
                return;
              } else {
                weight += "," + editText.getText().toString();
              }
            }
            textView.setText(weight.startsWith(",") ? weight.substring(1) : weight);
            textView.setSelected(true);
            dialog.dismiss();
          });
          dialog.show();
        }
      });
      // position is the row's index within its section, so rows alternate white and light gray,
      // starting with white. This applies only when package input is on.
      if (position % 2 == 0) {
        item.setBackgroundColor(getResources().getColor(ColorRes.white));
      } else {
        item.setBackgroundColor(getResources().getColor(ColorRes.qn_f8f8f8));
      }
    } else {
      item.findViewById(IdRes2.layout_package).setVisibility(View.GONE);
    }
  }


  public void setOnManageClickListener(OnManageClickListener onManageClickListener) {
    this.onManageClickListener = onManageClickListener;
  }

  public interface OnManageClickListener {
    void onClick();
  }

}
