/*
 * Builds and fills the views of the order detail screens from protocol models. bindItemView and
 * bindOrderView fill a shared item layout: title, status labels, info rows and icon. Info rows
 * come from populateInfoRows, which inflates each row with createInfoView and styles it through
 * applyStyle. Chat and copy links tag the clicked view with its ItemInfo and an action code before
 * calling the caller's listener. The class also shows a package's items in a bottom sheet, merges
 * a packages response into OrderDetailModel, and returns fixed sample data.
 */
package com.sc.lazada.order.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sc.lazada.alisdk.qap.QapInstance;
import com.sc.lazada.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.sc.lazada.common.ui.view.recyclerview.RecyclerViewHolder;
import com.sc.lazada.core.device.DisplayUtils;
import com.sc.lazada.order.OrderResources;
import com.sc.lazada.order.detail.protocol.InfoGroup;
import com.sc.lazada.order.detail.protocol.Item;
import com.sc.lazada.order.detail.protocol.ItemInfo;
import com.sc.lazada.order.detail.protocol.OrderDetailModel;
import com.sc.lazada.order.detail.protocol.OrderHistoryInfo;
import com.sc.lazada.order.detail.protocol.Style;
import com.sc.lazada.order.protocol.Order;
import com.sc.lazada.order.widgets.KeyValueTextView;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrderDetailViews {

  /**
   * A row with a chat link or a copy flag gets the link layout, which holds the key_value_tv_link
   * view that populateInfoRows fills; other rows get the plain layout. The view is inflated with
   * no parent, so the caller supplies layout params when adding it.
   */
  public static View createInfoView(LayoutInflater inflater, ItemInfo info) {
    View view;
    if (info.otherInfo != null && !TextUtils.isEmpty(info.otherInfo.imChatLink)) {
      view = inflater.inflate(OrderResources.layout.lyt_order_return_detail_item_info_link_content, null);
    } else if (info.otherInfo != null && info.otherInfo.showCopy) {
      view = inflater.inflate(OrderResources.layout.lyt_order_return_detail_item_info_link_content, null);
    } else {
      view = inflater.inflate(OrderResources.layout.lyt_order_return_detail_item_info_content, null);
    }
    return view;
  }

  public static int parseColor(String color) {
    return parseColorOrDefault(color, Color.BLACK);
  }

  /**
   * Accepts hex with or without a leading '#': "ff0000" becomes "#ff0000", which is red. An empty
   * or unparseable value returns def.
   */
  public static int parseColorOrDefault(String color, int def) {
    if (TextUtils.isEmpty(color)) {
      return def;
    }
    String temp = color;
    if (!color.startsWith("#")) {
      temp = "#" + color;
    }
    try {
      return Color.parseColor(temp);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return def;
  }

  /**
   * Draws an outline-only rounded rectangle: a 1dp stroke in borderColor (black if that is empty
   * or invalid) and the same radius for all eight corner values. Left and right padding equal the
   * radius in pixels.
   */
  public static Drawable createRoundRectBackground(float radius, String borderColor) {
    float[] radiusAry = {radius, radius, radius, radius, radius, radius, radius, radius};
    RoundRectShape rr1 = new RoundRectShape(radiusAry, null, null);
    ShapeDrawable d1 = new ShapeDrawable(rr1);
    d1.getPaint().setColor(parseColor(borderColor));
    d1.getPaint().setAntiAlias(true);
    d1.getPaint().setStyle(Paint.Style.STROKE);
    d1.getPaint().setStrokeWidth(DisplayUtils.dp2px(1));
    int padding = (int) radius;
    d1.setPadding(padding, 0, padding, 0);
    return d1;
  }

  /**
   * The action codes are stored on a clicked link view under ACTION_TYPE_TAG_KEY so a shared
   * listener can tell chat from copy.
   */
  public static final int ACTION_CHAT = 100;

  public static final int ACTION_COPY = 101;

  // view tag key under which the clicked action type is stored
  public static final int ACTION_TYPE_TAG_KEY = OrderResources.id.order_detail_action_type;

  /**
   * Fills only the child views the layout actually has and skips missing ones, so one method
   * serves several layouts. A null item leaves the view untouched.
   */
  public static void bindItemView(View view, Item item, boolean isSelectable) {
    if (item == null) {
      return;
    }

    TextView tvTitleTextView = (TextView) view.findViewById(OrderResources.id.tv_order_item_title);
    if (tvTitleTextView != null) {
      tvTitleTextView.setText(item.itemName);
      tvTitleTextView.setTextIsSelectable(isSelectable);
    }

    TextView tvStatusTextView = (TextView) view.findViewById(OrderResources.id.tv_order_item_status);
    if (tvStatusTextView != null) {
      // An empty status is set to GONE rather than left showing, so a reused view drops its old
      // text.
      if (item.status != null && !TextUtils.isEmpty(item.status.value)) {
        tvStatusTextView.setVisibility(View.VISIBLE);
        tvStatusTextView.setText(item.status.value);
        if (item.status != null) {
          applyStyle(tvStatusTextView, item.status.style);
        }
      } else {
        tvStatusTextView.setVisibility(View.GONE);
      }
    }

    LinearLayout tvStatusLinearLayout = (LinearLayout) view.findViewById(OrderResources.id.tv_order_item_status_container);
    // Labels are rebuilt only when statusList has entries; a null or empty list leaves the
    // container's existing children. Entries with an empty value are skipped. Each label uses 12dp
    // text and a 5dp right margin.
    if (tvStatusLinearLayout != null && item.statusList != null && item.statusList.size() > 0) {
      tvStatusLinearLayout.removeAllViews();
      for (ItemInfo info : item.statusList) {
        TextView tvStatus = new TextView(tvStatusLinearLayout.getContext());
        tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        if (!TextUtils.isEmpty(info.value)) {
          tvStatus.setText(info.value);
          applyStyle(tvStatus, info.style);
          LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
          layoutParams.rightMargin = DisplayUtils.dp2px(5);
          tvStatusLinearLayout.addView(tvStatus, layoutParams);
        }
      }
    }


    // Info rows are rebuilt only when itemInfos is non-null.
    if (item.itemInfos != null) {
      LinearLayout infoContainer = (LinearLayout) view.findViewById(OrderResources.id.order_return_detail_info_container);
      if (infoContainer != null) {
        populateInfoRows(view.getContext(), item.itemInfos, infoContainer, isSelectable);
      }
    }

    TUrlImageView ivOrderItemIconUrlImageView = (TUrlImageView) view.findViewById(OrderResources.id.iv_order_item_icon);
    if (ivOrderItemIconUrlImageView != null) {
      ivOrderItemIconUrlImageView.setImageUrl(item.picUrl);
    }
  }

  /**
   * Uses the same layout as bindItemView. The status is always hidden, and the info rows come from
   * the order's order-number rows.
   */
  public static void bindOrderView(View view, Order order){
    if (order == null) {
      return;
    }

    TextView tvTitleTextView = (TextView) view.findViewById(OrderResources.id.tv_order_item_title);
    if (tvTitleTextView != null) {
      tvTitleTextView.setText(order.orderName);
    }
    TextView tvStatusTextView = (TextView) view.findViewById(OrderResources.id.tv_order_item_status);
    if (tvStatusTextView != null) {
      tvStatusTextView.setVisibility(View.GONE);
    }
    if (order.rowGroups.getOrderNumberRows() != null) {
      LinearLayout infoContainer = (LinearLayout) view.findViewById(OrderResources.id.order_return_detail_info_container);
      if (infoContainer != null) {
        populateInfoRows(view.getContext(), order.rowGroups.getOrderNumberRows(), infoContainer);
      }
    }

    TUrlImageView ivOrderItemIconUrlImageView = (TUrlImageView) view.findViewById(OrderResources.id.iv_order_item_icon);
    if (ivOrderItemIconUrlImageView != null) {
      ivOrderItemIconUrlImageView.setImageUrl(order.picUrl);
    }
  }

  /**
   * A non-empty bgColor adds a rounded background. style.radius is read as dp and becomes 0 if
   * unparseable, so "4" gives dp2px(4). Horizontal padding is the larger of that radius and 3dp,
   * and stroke chooses outline or fill.
   */
  public static void applyStyle(TextView tv, final Style style) {
    if (style == null) {
      return;
    }
    if (!TextUtils.isEmpty(style.bgColor)) {
      float radius = 0;
      try {
        radius = Float.valueOf(style.radius);
      } catch (Exception e) {
      }
      radius = DisplayUtils.dp2px(radius);
      float[] radiusAry = {radius, radius, radius, radius, radius, radius, radius, radius};
      RoundRectShape rr1 = new RoundRectShape(radiusAry, null, null);
      ShapeDrawable d1 = new ShapeDrawable(rr1);
      d1.getPaint().setColor(parseColor(style.bgColor));
      d1.getPaint().setAntiAlias(true);
      d1.getPaint().setStyle(style.stroke ? Paint.Style.STROKE : Paint.Style.FILL);
      int padding = radius > DisplayUtils.dp2px(3) ? (int) radius : DisplayUtils.dp2px(3);
      d1.setPadding(padding, 0, padding, 0);
      tv.setBackgroundDrawable(d1);
    }

    // With stroke set, the text takes bgColor so it matches the outline; otherwise it takes
    // textColor. A KeyValueTextView also gets the same value color.
    if (style.stroke || !TextUtils.isEmpty(style.textColor)) {
      int color = parseColor(style.stroke ? style.bgColor : style.textColor);
      tv.setTextColor(color);
      if (tv instanceof KeyValueTextView) {
        ((KeyValueTextView) tv).setValueTextColor(color);
      }
    }

    // Bold is always applied, so false turns bold off again. Text size is set only when positive,
    // and a link makes the whole view open that URL on click.
    tv.getPaint().setFakeBoldText(style.bold);
    if (style.textSize > 0) {
      tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, style.textSize);
    }
    if (!TextUtils.isEmpty(style.link)) {
      tv.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          QapInstance.getInstance().openCommonUrlPage(view.getContext(), style.link);
        }
      });
    }
  }

  public static void populateInfoRows(Context context, List<ItemInfo> list, LinearLayout container, boolean isSelectable) {
    populateInfoRows(context, list, container, null, isSelectable);
  }

  public static void populateInfoRows(Context context, List<ItemInfo> list, LinearLayout container, View.OnClickListener listener) {
    populateInfoRows(context, list, container, listener, false);
  }

  public static void populateInfoRows(Context context, List<ItemInfo> list, LinearLayout container){
    populateInfoRows(context, list, container, null, false);
  }

  /**
   * Clears the container, then adds one row per ItemInfo. Default key and value colors are set
   * before applyStyle so a style can override them. The key is set to white when the style's
   * textColor is "ffffff".
   */
  public static void populateInfoRows(Context context, List<ItemInfo> list, LinearLayout container, View.OnClickListener listener, boolean isSelectable) {
    container.removeAllViews();
    LayoutInflater inflater = LayoutInflater.from(context);
    for (ItemInfo info : list) {

      View view = createInfoView(inflater, info);
      KeyValueTextView kvt = view.findViewById(OrderResources.id.key_value_tv);
      kvt.setKeyTextColor(0xFF5E676E).setValueTextColor(0xFF3A434D);
      if (info.style != null && "ffffff".equalsIgnoreCase(info.style.textColor)) {
        kvt.setKeyTextColor(Color.WHITE);
      }
      OrderDetailViews.applyStyle(kvt, info.style);
      kvt.setKeyText(info.name).setValueText(info.value);
      final LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

      // Rows are 4dp apart; a row with a chat or copy link gets a 0dp bottom margin.
      layoutParam.bottomMargin = DisplayUtils.dp2px(4);

      // A row can have both chat and copy. The copy block runs second on the same link view, so
      // its text, icon and click handler replace the chat ones. The icon is a square of the text
      // size plus 10px.
      if (info.otherInfo != null && !TextUtils.isEmpty(info.otherInfo.imChatLink)) {
        TextView tv = view.findViewById(OrderResources.id.key_value_tv_link);
        tv.setText(OrderResources.string.lazada_global_chat);
        Drawable drawable = context.getResources().getDrawable(OrderResources.drawable.icon_order_info_chat);
        drawable.setBounds(0, 0, (int) tv.getTextSize() + 10, (int) tv.getTextSize() + 10);
        tv.setCompoundDrawables(drawable, null, null, null);

        layoutParam.bottomMargin = DisplayUtils.dp2px(0);
        // The tags are set even when listener is null.
        tv.setOnClickListener(v -> onChatLinkClick(info, listener, v));
      }

      if (info.otherInfo != null && info.otherInfo.showCopy) {
        TextView tv = view.findViewById(OrderResources.id.key_value_tv_link);
        tv.setText(OrderResources.string.lazada_im_btn_copy);
        Drawable drawable = context.getResources().getDrawable(OrderResources.drawable.icon_order_info_copy);
        drawable.setBounds(0, 0, (int) tv.getTextSize() + 10, (int) tv.getTextSize() + 10);
        tv.setCompoundDrawables(drawable, null, null, null);

        layoutParam.bottomMargin = DisplayUtils.dp2px(0);
        tv.setOnClickListener(v -> onCopyClick(info, listener, v));
      }

      if (info.otherInfo != null && !TextUtils.isEmpty(info.otherInfo.extendText)) {
        kvt.setExtendText(info.otherInfo.extendText);
        if(!TextUtils.isEmpty(info.otherInfo.extendTextColor)){
          kvt.setExtendTextColor(parseColor(info.otherInfo.extendTextColor));
        }
      }

      // build() is called after every setter for the row.
      kvt.setTextIsSelectable(isSelectable);

      kvt.build();
      container.addView(view, layoutParam);
    }
  }

  /**
   * Stores the ItemInfo as the plain tag and ACTION_CHAT under ACTION_TYPE_TAG_KEY, so one
   * listener can read both which row was clicked and which link.
   */
  private static void onChatLinkClick(ItemInfo info, View.OnClickListener listener, View v) {
    v.setTag(info);
    v.setTag(ACTION_TYPE_TAG_KEY, ACTION_CHAT);
    if (listener != null) {
      listener.onClick(v);
    }
  }

  /**
   * Same as onChatLinkClick, but with ACTION_COPY.
   */
  private static void onCopyClick(ItemInfo info, View.OnClickListener listener, View v) {
    v.setTag(info);
    v.setTag(ACTION_TYPE_TAG_KEY, ACTION_COPY);
    if (listener != null) {
      listener.onClick(v);
    }
  }

  /**
   * Fixed sample data: the list holds the same group twice, and that group holds the same ItemInfo
   * three times, so changing one entry changes them all.
   */
  public static List<InfoGroup> sampleInfoGroups() {
    List<InfoGroup> out = new ArrayList<>();
    InfoGroup in = new InfoGroup();
    in.title = "hello world";
    in.rows = new ArrayList<>();
    ItemInfo ii = new ItemInfo();
    ii.name = "Order Id:";
    ii.value = "1203240134xadf";
    in.rows.add(ii);
    in.rows.add(ii);
    in.rows.add(ii);
    out.add(in);
    out.add(in);
    return out;
  }

  /**
   * Fixed sample history holding one entry object added five times.
   */
  public static OrderHistoryInfo sampleOrderHistory() {
    OrderHistoryInfo info = new OrderHistoryInfo();
    info.historyList = new ArrayList<>();
    OrderHistoryInfo.OrderHistoryItemInfo in = new OrderHistoryInfo.OrderHistoryItemInfo();
    in.time = "2018-09-15 18:23";
    in.status = "test status hahaha!!!";
    info.historyList.add(in);
    info.historyList.add(in);
    info.historyList.add(in);
    info.historyList.add(in);
    info.historyList.add(in);
    return info;
  }

  /**
   * Opens a bottom sheet listing the package's items in the detail list layout. Each item is
   * converted with toCommonItem and bound as non-selectable.
   */
  public static void showPackageSheet(final Context context, final OrderDetailModel.OrderPackage op) {
    final LayoutInflater inflater = LayoutInflater.from(context);

    final BottomSheetDialog dialog = new BottomSheetDialog(context);
    final View rootView = inflater.inflate(OrderResources.layout.lyt_order_detail_rts_show_package, null, false);
    dialog.setContentView(rootView);

    rootView.findViewById(OrderResources.id.pop_close).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (dialog.isShowing()) {
          dialog.dismiss();
        }
      }
    });

    final RecyclerView packageList = rootView.findViewById(OrderResources.id.order_detail_rts_show_package_container);
    packageList.setLayoutManager(new LinearLayoutManager(context));
    // While the list is touched, the parent is told not to intercept, so the list scrolls inside
    // the sheet; on ACTION_UP it may intercept again. Returning false leaves the event for the
    // RecyclerView. shouldIntercept always returns true.
    packageList.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (v == packageList) {
          boolean shouldIntercept = shouldIntercept(packageList);
          if (shouldIntercept) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
              v.getParent().requestDisallowInterceptTouchEvent(false);
            }
          }
        }
        return false;
      }

      private boolean shouldIntercept(View view) {
        return true;
      }
    });
    final BaseRecyclerAdapter<OrderDetailModel.Item> adapter = new BaseRecyclerAdapter<OrderDetailModel.Item>(context, OrderResources.layout.lyt_order_detail_list_content, op.items) {
      @Override
      public void convertView(RecyclerViewHolder holder, OrderDetailModel.Item item) {
        bindItemView(holder.getConvertView(), item.toCommonItem(), false);
      }
    };
    packageList.setAdapter(adapter);
    adapter.notifyDataSetChanged();

    // Runs after setContentView, since the content view's parent is the sheet container that
    // BottomSheetBehavior wraps. The peek height is 70% of the screen, e.g. 1920px gives 1344px.
    final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) rootView.getParent());
    bottomSheetBehavior.setPeekHeight((int) (0.7 * DisplayUtils.getScreenHeight()));
    dialog.show();
  }

  /**
   * True for confirmRts, confirmUpdateTrackingNumber and confirmCancel, compared without case.
   */
  public static boolean isConfirmAction(String nextAction) {
    return "confirmRts".equalsIgnoreCase(nextAction) || "confirmUpdateTrackingNumber".equalsIgnoreCase(nextAction)
      || "confirmCancel".equalsIgnoreCase(nextAction);
  }

  /**
   * Parses resData into Packages. For each entry that has a packageId, it copies the id, infos and
   * title onto the matching package. When the package is the "no_package" fallback from
   * findPackage, that package takes the entry's id.
   */
  public static void applyPackages(OrderDetailModel orderModel, JSONObject resData) {
    if (orderModel == null || orderModel.orderPackages == null) {
      return;
    }
    OrderDetailModel.Packages packages = JSON.parseObject(resData.toString(), OrderDetailModel.Packages.class);
    if (packages == null || packages.packagesInfoForRender == null) {
      return;
    }

    for (OrderDetailModel.PackagesInfo info : packages.packagesInfoForRender) {
      if (TextUtils.isEmpty(info.packageId)) {
        continue;
      }
      OrderDetailModel.OrderPackage op = findPackage(orderModel, info.packageId);
      if (op == null) {
        continue;
      }
      op.packageID = info.packageId;
      op.packageInfos = info.packageInfos;
      op.title = info.title;
      // The package's items are narrowed to the listed ids, in the listed order; unknown ids are
      // dropped. A missing or empty list leaves the items unchanged.
      if (info.items != null && info.items.size() > 0) {
        List<OrderDetailModel.Item> resultItems = new ArrayList<>();
        for (String itemId : info.items) {
          OrderDetailModel.Item item = findItem(op, itemId);
          if (item != null) {
            resultItems.add(item);
          }
        }
        op.items = resultItems;
      }
    }
  }

  /**
   * Compares against the string form of orderItemID, so "11" matches item id 11. Returns null if
   * the package or its items are null.
   */
  private static OrderDetailModel.Item findItem(OrderDetailModel.OrderPackage op, String itemId) {
    if (op == null || op.items == null) {
      return null;
    }
    for (OrderDetailModel.Item item : op.items) {
      if (itemId.equals(String.valueOf(item.orderItemID))) {
        return item;
      }
    }
    return null;
  }

  /**
   * 查找到Package，查找不到返回未合包的package
   */
  private static OrderDetailModel.OrderPackage findPackage(OrderDetailModel model, String packageId) {
    // Looks for an exact id match first, then the package whose id is "no_package", and returns
    // null if neither exists.
    for (OrderDetailModel.OrderPackage op : model.orderPackages) {
      if (packageId.equals(op.packageID)) {
        return op;
      }
    }
    // 如果没有找到，找出未合包的数据
    for (OrderDetailModel.OrderPackage op : model.orderPackages) {
      if ("no_package".equals(op.packageID)) {
        return op;
      }
    }
    return null;
  }
}
