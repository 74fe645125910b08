package com.sc.lazada.alisdk.qap.widget.timepicker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sc.lazada.alisdk.qap.AppResources;
import com.taobao.qianniu.qap.bridge.we.wheelview.adapters.BaseWheelTextAdapter;

import java.util.ArrayList;

/**
 * 日期控件
 */
public class DatePickerAdapter extends BaseWheelTextAdapter {
    private String[] values;
    private String selectedValue;
    private int selectedIndex;

    /**
     * Constructor
     *
     * @param values        input values
     * @param acquiescePos  acquiescePos
     * @param selectedValue selectedValue
     */
    protected DatePickerAdapter(Context context, String[] values, int acquiescePos, String selectedValue) {
        super(context, AppResources.layout.lyt_date_picker_item, 0, acquiescePos, 18, 18);
        this.values = values;
        this.selectedValue = selectedValue;
        setItemTextResource(AppResources.id.tempValue);
    }

    @Override
    public int getItemsCount() {
        return values.length;
    }

    /**
     * 根据当前的position来得到对应的CharSequence
     *
     * @param index 当前position
     */
    @Override
    protected CharSequence getItemText(int index) {
        return values[index];
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        View currentItemView = super.getItem(index, cachedView, parent);
        // The item layout must contain a TextView with id tempValue, because the cast and the tag
        // below depend on it.
        TextView textView = (TextView) currentItemView.findViewById(AppResources.id.tempValue);
        // The tag holds the list position, so selectIndex can tell which item a reused view is
        // showing at the moment.
        textView.setTag(index);
        // Highlighting matches by text, not by position; with a null selectedValue, equals is
        // always false and no item is highlighted.
        setTextSelected(textView, getItemText(index).equals(selectedValue));
        return currentItemView;
    }

    /**
     * Recolours every view from getItemViews; each must be a TextView already tagged by getItem.
     * For example, selectIndex(3) highlights the view tagged 3 (3 - 3 = 0) and dims the others.
     * selectedValue is not updated, so views built later by getItem are still matched against the
     * old text.
     */
    public void selectIndex(int index) {
        ArrayList<View> list = getItemViews();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            TextView textView = (TextView) list.get(i);
            setTextSelected(textView, (index - ((Integer) textView.getTag()).intValue()) == 0);
        }
    }

    /**
     * The colour is the only visual difference between selected and unselected items.
     */
    public void setTextSelected(TextView view, boolean isSelected) {
        if (isSelected) {
            view.setTextColor(context.getResources().getColor(AppResources.color.qn_3a434d));
        } else {
            view.setTextColor(context.getResources().getColor(AppResources.color.qn_8e969c));
        }
    }
}
