/*
 * Shows a bottom dialog with year, month, day, hour and minute PickerView columns that only offer
 * instants between a minimum and a maximum timestamp. selectedCalendar is the shared state:
 * onSelect moves it by the chosen column, then a cascade refreshMonths, refreshDays, refreshHours,
 * refreshMinutes rebuilds each lower column's range, clamps the calendar into it and posts the
 * next step on the picker's handler after a delay. The constructors check their arguments and, on
 * failure, leave initialized false so canShow() blocks show, setTime, applyTime and the guarded
 * setters. Confirm reports selectedCalendar's millis to Callback, and each dialog dismissal calls
 * Callback.onDismiss.
 */
package com.sc.lazada.wallet.view.timepicker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sc.lazada.wallet.WalletResource;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * description: CustomDatePicker
 */
public class CustomDatePicker implements View.OnClickListener, PickerView.OnSelectListener {
    /**
     * Upper bounds for the month, hour and minute columns; month and day values are 1-based, hour
     * and minute values 0-based.
     */
    private static final int MAX_MONTH = 12;
    private static final int MAX_HOUR = 23;
    private static final int MAX_MINUTE = 59;
    /**
     * Bits of unitFlags: a set bit means the cascade rebuilds that column and it may scroll.
     */
    private static final int HOUR_FLAG = 1;
    private static final int MINUTE_FLAG = 1 << 1;
    // 级联刷新各列之间的延迟(毫秒)
    private static final long ANIM_DELAY = 100;
    private Context mContext;
    /**
     * Null after onDestroy, which makes canShow() false.
     */
    private Dialog dialog;

    /**
     * Each picker reports changes back to onSelect, which tells them apart by view id.
     */
    private PickerView yearPicker;
    private PickerView monthPicker;
    private PickerView dayPicker;
    private PickerView hourPicker;
    private PickerView minutePicker;
    /**
     * Labels beside the hour and minute columns, hidden together with them by setShowTime(false).
     */
    private TextView hourUnitView;
    private TextView minuteUnitView;
    private TextView mTitle;

    /**
     * Checked non-null in the constructor.
     */
    private Callback callback;
    /**
     * True only when the constructor got a context, a callback and 0 < min < max.
     */
    private boolean initialized;
    /**
     * The candidate result; every column change writes here and confirm reads it.
     */
    private Calendar selectedCalendar;
    /**
     * Inclusive bounds; initData copies their fields into the min and max ints below.
     */
    private Calendar startCalendar;
    private Calendar endCalendar;

    /**
     * Passed to DateFormatHelper2.parse2 by setTime, and tracks whether the hour and minute
     * columns are visible.
     */
    private boolean showTime;

    /**
     * Month is 1-based here, unlike Calendar.MONTH.
     */
    private int minYear;
    private int minMonth;
    private int minDay;
    private int minHour;
    private int minMinute;

    private int maxYear;
    private int maxMonth;
    private int maxDay;
    private int maxHour;
    private int maxMinute;
    /**
     * Backing lists handed to the pickers; the refresh methods clear and refill them in place.
     */
    private List<String> years = new ArrayList<>();
    private List<String> months = new ArrayList<>();
    private List<String> days = new ArrayList<>();
    private List<String> hours = new ArrayList<>();
    private List<String> minutes = new ArrayList<>();
    /**
     * Pads to two digits, e.g. 5 becomes 05; Integer.parseInt in onSelect turns it back into 5.
     */
    private DecimalFormat formatter = new DecimalFormat("00");
    /**
     * Both columns start enabled.
     */
    private int unitFlags = HOUR_FLAG | MINUTE_FLAG;

    /**
     * @param callback     回调
     * @param minTimestamp 时间最小值(毫秒值)
     * @param maxTimestamp 时间最大值(毫秒值)
     */
    public CustomDatePicker(Context context, Callback callback, long minTimestamp, long maxTimestamp) {
        // Any bad argument returns before views exist, leaving mContext and dialog null.
        if (context == null || callback == null || minTimestamp <= 0 || minTimestamp >= maxTimestamp) {
            this.initialized = false;
            return;
        }
        this.mContext = context;
        this.callback = callback;

        this.startCalendar = Calendar.getInstance();
        this.startCalendar.setTimeInMillis(minTimestamp);
        this.endCalendar = Calendar.getInstance();
        this.endCalendar.setTimeInMillis(maxTimestamp);
        // Set to the minimum instant by initData.
        this.selectedCalendar = Calendar.getInstance();

        // initView must run first because initData fills the pickers it finds.
        initView();
        initData();
        initialized = true;
    }

    public CustomDatePicker(Context context, Callback callback, String startTime, String endTime) {
        // The parsed values go through the same checks as the millisecond constructor.
        this(context, callback, DateFormatHelper2.parse2(startTime, true), DateFormatHelper2.parse2(endTime, true));
    }

    private void initView() {
        // Bottom-aligned, full-width window without dimming behind it.
        dialog = new Dialog(mContext, WalletResource.StyleIds.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(WalletResource.LayoutIds.dialog_date_picker);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setDimAmount(0f);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }

        // Cancel and confirm both go to onClick.
        dialog.findViewById(WalletResource.ViewIds.tv_cancel).setOnClickListener(this);
        dialog.findViewById(WalletResource.ViewIds.tv_confirm).setOnClickListener(this);

        hourUnitView = (TextView) dialog.findViewById(WalletResource.ViewIds.tv_hour_unit);
        minuteUnitView = (TextView) dialog.findViewById(WalletResource.ViewIds.tv_minute_unit);
        mTitle = (TextView) dialog.findViewById(WalletResource.ViewIds.tv_title);

        yearPicker = (PickerView) dialog.findViewById(WalletResource.ViewIds.dpv_year);
        yearPicker.setOnSelectListener(this);
        monthPicker = (PickerView) dialog.findViewById(WalletResource.ViewIds.dpv_month);
        monthPicker.setOnSelectListener(this);
        dayPicker = (PickerView) dialog.findViewById(WalletResource.ViewIds.dpv_day);
        dayPicker.setOnSelectListener(this);
        hourPicker = (PickerView) dialog.findViewById(WalletResource.ViewIds.dpv_hour);
        hourPicker.setOnSelectListener(this);
        minutePicker = (PickerView) dialog.findViewById(WalletResource.ViewIds.dpv_minute);
        minutePicker.setOnSelectListener(this);
        // Fires for every close of the dialog, including both buttons and onDestroy.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    callback.onDismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Only confirm reports a time; cancel just closes.
        if (i == WalletResource.ViewIds.tv_confirm) {
            if (callback != null) {
                callback.onTimeSelected(selectedCalendar.getTimeInMillis());  //回调接口，获得选中的时间
            }
        }
        // Dismissal here also triggers Callback.onDismiss through the dialog's listener.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onSelect(View view, String selected) {
        // Empty or non-numeric values are ignored; column values are plain digits such as 05.
        if (view == null || TextUtils.isEmpty(selected)) {
            return;
        }
        int value;
        try {
            value = Integer.parseInt(selected);
        } catch (Throwable e) {
            return;
        }
        int i = (view.getId());

        if (i == WalletResource.ViewIds.dpv_year) {
            // Moves by the difference instead of setting the field; Calendar.add pins the day to
            // the target month's length, e.g. day 29 of a 29-day February moved by one year lands
            // on day 28. All lower columns are then rebuilt.
            selectedCalendar.add(Calendar.YEAR, value - selectedCalendar.get(Calendar.YEAR));
            refreshMonths(true, ANIM_DELAY);

        } else if (i == WalletResource.ViewIds.dpv_month) {
            // Calendar.MONTH is 0-based, so 1 is added before comparing with the column value;
            // e.g. from day 31, moving one month into a 30-day month ends on day 30.
            int month = selectedCalendar.get(Calendar.MONTH) + 1;
            selectedCalendar.add(Calendar.MONTH, value - month);
            refreshDays(true, ANIM_DELAY);

        } else if (i == WalletResource.ViewIds.dpv_day) {
            // The day list only holds valid days of the current month, so set stays in range.
            selectedCalendar.set(Calendar.DAY_OF_MONTH, value);
            refreshHours(true, ANIM_DELAY);

        } else if (i == WalletResource.ViewIds.dpv_hour) {
            // An hour change only affects the minute column, refreshed at once without a delay.
            selectedCalendar.set(Calendar.HOUR_OF_DAY, value);
            refreshMinutes(true);

        } else if (i == WalletResource.ViewIds.dpv_minute) {
            selectedCalendar.set(Calendar.MINUTE, value);
        }
    }

    private void initData() {
        // The selection starts at the minimum instant, matching index 0 in each column below.
        selectedCalendar.setTimeInMillis(startCalendar.getTimeInMillis());

        minYear = startCalendar.get(Calendar.YEAR);
        minMonth = startCalendar.get(Calendar.MONTH) + 1;
        minDay = startCalendar.get(Calendar.DAY_OF_MONTH);
        minHour = startCalendar.get(Calendar.HOUR_OF_DAY);
        minMinute = startCalendar.get(Calendar.MINUTE);

        maxYear = endCalendar.get(Calendar.YEAR);
        maxMonth = endCalendar.get(Calendar.MONTH) + 1;
        maxDay = endCalendar.get(Calendar.DAY_OF_MONTH);
        maxHour = endCalendar.get(Calendar.HOUR_OF_DAY);
        maxMinute = endCalendar.get(Calendar.MINUTE);

        // The first unit where the bounds differ decides the lists: units above it hold one value,
        // the unit itself runs from min to max, and units below start at the minimum's value and
        // run to their natural maximum.
        boolean yearLarger = minYear != maxYear;
        boolean monthLarger = !yearLarger && minMonth != maxMonth;
        boolean dayLarger = !monthLarger && minDay != maxDay;
        boolean hourLarger = !dayLarger && minHour != maxHour;
        boolean minuteLarger = !hourLarger && minMinute != maxMinute;
        if (yearLarger) {
            // E.g. bounds in different years with the start at month 3, day 15, 10:30 in a 31-day
            // month give months 03 to 12, days 15 to 31, hours 10 to 23 and minutes 30 to 59.
            fillLists(MAX_MONTH, startCalendar.getActualMaximum(Calendar.DATE), MAX_HOUR, MAX_MINUTE);
        } else if (monthLarger) {
            fillLists(maxMonth, startCalendar.getActualMaximum(Calendar.DATE), MAX_HOUR, MAX_MINUTE);
        } else if (dayLarger) {
            fillLists(maxMonth, maxDay, MAX_HOUR, MAX_MINUTE);
        } else if (hourLarger) {
            fillLists(maxMonth, maxDay, maxHour, MAX_MINUTE);
        } else if (minuteLarger) {
            fillLists(maxMonth, maxDay, maxHour, maxMinute);
        }
    }

    private void fillLists(int maxM, int maxD, int maxH, int maxMi) {
        // Runs once, from the constructor, onto empty lists, so nothing is cleared first.
        for (int i = minYear; i <= maxYear; i++) {
            years.add(String.valueOf(i));
        }
        for (int i = minMonth; i <= maxM; i++) {
            months.add(formatter.format(i));
        }
        for (int i = minDay; i <= maxD; i++) {
            days.add(formatter.format(i));
        }
        // With a column disabled it holds just the minimum value.
        if ((unitFlags & HOUR_FLAG) != HOUR_FLAG) {
            hours.add(formatter.format(minHour));
        } else {
            for (int i = minHour; i <= maxH; i++) {
                hours.add(formatter.format(i));
            }
        }
        if ((unitFlags & MINUTE_FLAG) != MINUTE_FLAG) {
            minutes.add(formatter.format(minMinute));
        } else {
            for (int i = minMinute; i <= maxMi; i++) {
                minutes.add(formatter.format(i));
            }
        }

        yearPicker.setDataList(years);
        // Index 0 everywhere corresponds to startCalendar, where selectedCalendar was set.
        yearPicker.setSelected(0);
        monthPicker.setDataList(months);
        monthPicker.setSelected(0);
        dayPicker.setDataList(days);
        dayPicker.setSelected(0);
        hourPicker.setDataList(hours);
        hourPicker.setSelected(0);
        minutePicker.setDataList(minutes);
        minutePicker.setSelected(0);
        updateScrollable();
    }

    private void updateScrollable() {
        // A column with one entry, or a disabled hour or minute column, cannot scroll.
        yearPicker.setCanScroll(years.size() > 1);
        monthPicker.setCanScroll(months.size() > 1);
        dayPicker.setCanScroll(days.size() > 1);
        hourPicker.setCanScroll(hours.size() > 1 && (unitFlags & HOUR_FLAG) == HOUR_FLAG);
        minutePicker.setCanScroll(minutes.size() > 1 && (unitFlags & MINUTE_FLAG) == MINUTE_FLAG);
    }

    private void refreshMonths(final boolean animate, final long delay) {
        int selectedYear = selectedCalendar.get(Calendar.YEAR);
        int minMonth;
        int maxMonth;
        // Four cases: bounds in one year limit both ends; the first year starts at minMonth; the
        // last year ends at maxMonth; other years get 1 to 12. E.g. the first year with minMonth 3
        // offers 03 to 12.
        if (this.minYear == this.maxYear) {
            minMonth = this.minMonth;
            maxMonth = this.maxMonth;
        } else if (selectedYear == this.minYear) {
            minMonth = this.minMonth;
            maxMonth = MAX_MONTH;
        } else if (selectedYear == this.maxYear) {
            minMonth = 1;
            maxMonth = this.maxMonth;
        } else {
            minMonth = 1;
            maxMonth = MAX_MONTH;
        }

        months.clear();
        for (int i = minMonth; i <= maxMonth; i++) {
            months.add(formatter.format(i));
        }

        monthPicker.setDataList(months);
        // Keeps the selection inside the new range, e.g. month 1 in that first year becomes 3; the
        // picker index is the offset from the range start, here 3 - 3 = 0.
        int curMonth = clamp(selectedCalendar.get(Calendar.MONTH) + 1, minMonth, maxMonth);
        // add with the 0-based difference moves the month and pins a day past the new month's end.
        selectedCalendar.add(Calendar.MONTH, curMonth - 1 - selectedCalendar.get(Calendar.MONTH));
        monthPicker.setSelected(curMonth - minMonth);

        if (animate) {
            monthPicker.startAnim();
        }
        // The next column waits delay ms on the picker's handler so columns animate one after
        // another; with 0 it still runs after the current message.
        monthPicker.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshDays(animate, delay);
            }
        }, delay);
    }

    private void refreshDays(final boolean animate, final long delay) {
        int selectedYear = selectedCalendar.get(Calendar.YEAR);
        int selectedMonth = selectedCalendar.get(Calendar.MONTH) + 1;
        int minDay;
        int maxDay;
        // Same four cases as refreshMonths, one level down; getActualMaximum gives the selected
        // month's length, e.g. 28, 29, 30 or 31.
        if (minYear == maxYear && minMonth == maxMonth) {
            minDay = this.minDay;
            maxDay = this.maxDay;
        } else if (selectedYear == minYear && selectedMonth == minMonth) {
            minDay = this.minDay;
            maxDay = selectedCalendar.getActualMaximum(Calendar.DATE);
        } else if (selectedYear == maxYear && selectedMonth == maxMonth) {
            minDay = 1;
            maxDay = this.maxDay;
        } else {
            minDay = 1;
            maxDay = selectedCalendar.getActualMaximum(Calendar.DATE);
        }

        days.clear();
        for (int i = minDay; i <= maxDay; i++) {
            days.add(formatter.format(i));
        }

        dayPicker.setDataList(days);
        // E.g. day 31 after switching to a 30-day month clamps to 30, at index 30 - minDay.
        int curDay = clamp(selectedCalendar.get(Calendar.DAY_OF_MONTH), minDay, maxDay);
        selectedCalendar.set(Calendar.DAY_OF_MONTH, curDay);
        dayPicker.setSelected(curDay - minDay);

        if (animate) {
            dayPicker.startAnim();
        }
        dayPicker.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshHours(animate, delay);
            }
        }, delay);
    }

    private void refreshHours(final boolean animate, final long delay) {
        // A disabled hour column is left untouched, but the cascade still continues to minutes.
        if ((unitFlags & HOUR_FLAG) == HOUR_FLAG) {
            int selectedYear = selectedCalendar.get(Calendar.YEAR);
            int selectedMonth = selectedCalendar.get(Calendar.MONTH) + 1;
            int selectedDay = selectedCalendar.get(Calendar.DAY_OF_MONTH);
            int minHour;
            int maxHour;
            // The range narrows only on the exact first or last day of the bounds; other days
            // offer 00 to 23.
            if (minYear == maxYear && minMonth == maxMonth && minDay == maxDay) {
                minHour = this.minHour;
                maxHour = this.maxHour;
            } else if (selectedYear == this.minYear && selectedMonth == minMonth && selectedDay == minDay) {
                minHour = this.minHour;
                maxHour = MAX_HOUR;
            } else if (selectedYear == maxYear && selectedMonth == maxMonth && selectedDay == maxDay) {
                minHour = 0;
                maxHour = this.maxHour;
            } else {
                minHour = 0;
                maxHour = MAX_HOUR;
            }

            hours.clear();
            for (int i = minHour; i <= maxHour; i++) {
                hours.add(formatter.format(i));
            }

            hourPicker.setDataList(hours);
            int curHour = clamp(selectedCalendar.get(Calendar.HOUR_OF_DAY), minHour, maxHour);
            selectedCalendar.set(Calendar.HOUR_OF_DAY, curHour);
            hourPicker.setSelected(curHour - minHour);

            if (animate) {
                hourPicker.startAnim();
            }
        }
        // Posted even when the hour column is disabled, so minutes are always refreshed.
        hourPicker.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshMinutes(animate);
            }
        }, delay);
    }

    private void refreshMinutes(final boolean animate) {
        if ((unitFlags & MINUTE_FLAG) == MINUTE_FLAG) {
            int selectedYear = selectedCalendar.get(Calendar.YEAR);
            int selectedMonth = selectedCalendar.get(Calendar.MONTH) + 1;
            int selectedDay = selectedCalendar.get(Calendar.DAY_OF_MONTH);
            int selectedHour = selectedCalendar.get(Calendar.HOUR_OF_DAY);
            int minMinute;
            int maxMinute;
            // Narrowing needs year, month, day and hour all on a bound; otherwise 00 to 59 is
            // offered.
            if (minYear == maxYear && minMonth == maxMonth && minDay == maxDay && minHour == maxHour) {
                minMinute = this.minMinute;
                maxMinute = this.maxMinute;
            } else if (selectedYear == minYear && selectedMonth == minMonth && selectedDay == minDay && selectedHour == minHour) {
                minMinute = this.minMinute;
                maxMinute = MAX_MINUTE;
            } else if (selectedYear == maxYear && selectedMonth == maxMonth && selectedDay == maxDay && selectedHour == maxHour) {
                minMinute = 0;
                maxMinute = this.maxMinute;
            } else {
                minMinute = 0;
                maxMinute = MAX_MINUTE;
            }

            minutes.clear();
            for (int i = minMinute; i <= maxMinute; i++) {
                minutes.add(formatter.format(i));
            }

            minutePicker.setDataList(minutes);
            int curMinute = clamp(selectedCalendar.get(Calendar.MINUTE), minMinute, maxMinute);
            selectedCalendar.set(Calendar.MINUTE, curMinute);
            minutePicker.setSelected(curMinute - minMinute);

            if (animate) {
                minutePicker.startAnim();
            }
        }
        // Last step of the cascade, so scroll locks follow the final list sizes.
        updateScrollable();
    }

    public void show(String curTime) {
        // Shows the dialog only after the text was parsed and applied; the cascade keeps running
        // through posted callbacks after the dialog appears.
        if (!canShow() || TextUtils.isEmpty(curTime)) {
            return;
        }
        if (setTime(curTime, false)) {
            dialog.show();
        }
    }

    public void setTitle(String title) {
        if (mTitle != null) {
            mTitle.setText(title);
        }
    }

    private boolean canShow() {
        // False after failed construction or after onDestroy.
        return initialized && dialog != null;
    }

    public boolean setTime(String curTime, boolean animate) {
        if (!canShow() || TextUtils.isEmpty(curTime)) {
            return false;
        }
        // showTime decides the second argument of parse2.
        long curTimestamp = DateFormatHelper2.parse2(curTime, showTime);
        return applyTime(curTimestamp, animate);
    }

    public void showAtTime(long curTimestamp) {
        if (!canShow()) {
            return;
        }
        if (applyTime(curTimestamp, false)) {
            dialog.show();
        }
    }

    public boolean applyTime(long curTimestamp, boolean animate) {
        if (!canShow()) {
            return false;
        }
        // Out-of-range times are clamped to the nearest bound rather than rejected; since the
        // start is positive, a non-positive value also becomes the start.
        if (curTimestamp < startCalendar.getTimeInMillis()) {
            curTimestamp = startCalendar.getTimeInMillis();
        } else if (curTimestamp > endCalendar.getTimeInMillis()) {
            curTimestamp = endCalendar.getTimeInMillis();
        }
        selectedCalendar.setTimeInMillis(curTimestamp);

        // Years are rebuilt here because the cascade starts at months.
        years.clear();
        for (int year = minYear; year <= maxYear; year++) {
            years.add(String.valueOf(year));
        }
        yearPicker.setDataList(years);
        // The year index is the offset from minYear, e.g. minYear plus 2 selects index 2.
        yearPicker.setSelected(selectedCalendar.get(Calendar.YEAR) - minYear);
        // Without animation the cascade still posts each step, only with zero delay.
        refreshMonths(animate, animate ? ANIM_DELAY : 0);
        return true;
    }

    public void setCancelable(boolean cancelable) {
        if (!canShow()) {
            return;
        }
        dialog.setCancelable(cancelable);
    }

    public void setShowTime(boolean showTime) {
        if (!canShow()) {
            return;
        }
        // toggleUnits() with no argument re-enables both columns.
        if (showTime) {
            toggleUnits();
            hourPicker.setVisibility(View.VISIBLE);
            hourUnitView.setVisibility(View.VISIBLE);
            minutePicker.setVisibility(View.VISIBLE);
            minuteUnitView.setVisibility(View.VISIBLE);
        } else {
            // XOR flips each given bit; from the default both-set state this clears the hour and
            // minute bits, so the cascade stops rebuilding those columns.
            toggleUnits(HOUR_FLAG, MINUTE_FLAG);
            hourPicker.setVisibility(View.GONE);
            hourUnitView.setVisibility(View.GONE);
            minutePicker.setVisibility(View.GONE);
            minuteUnitView.setVisibility(View.GONE);
        }
        // Later setTime calls use this when parsing.
        this.showTime = showTime;
    }

    private void toggleUnits(Integer... units) {
        // No units resets to both enabled; otherwise each given bit is flipped.
        if (units == null || units.length == 0) {
            unitFlags = HOUR_FLAG | MINUTE_FLAG;
        } else {
            for (Integer i : units) {
                unitFlags ^= i;
            }
        }
    }

    /**
     * Applied to all five columns at once.
     */
    public void setScrollLoop(boolean canLoop) {
        if (!canShow()) {
            return;
        }
        yearPicker.setCanScrollLoop(canLoop);
        monthPicker.setCanScrollLoop(canLoop);
        dayPicker.setCanScrollLoop(canLoop);
        hourPicker.setCanScrollLoop(canLoop);
        minutePicker.setCanScrollLoop(canLoop);
    }

    public void setCanShowAnim(boolean canShowAnim) {
        if (!canShow()) {
            return;
        }
        yearPicker.setCanShowAnim(canShowAnim);
        monthPicker.setCanShowAnim(canShowAnim);
        dayPicker.setCanShowAnim(canShowAnim);
        hourPicker.setCanShowAnim(canShowAnim);
        minutePicker.setCanShowAnim(canShowAnim);
    }

    public void onDestroy() {
        // Guarded by dialog, so a second call, or one after failed construction, does nothing;
        // afterwards canShow() stays false.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
            yearPicker.onDestroy();
            monthPicker.onDestroy();
            dayPicker.onDestroy();
            hourPicker.onDestroy();
            minutePicker.onDestroy();
        }
    }

    private int clamp(int value, int min, int max) {
        // E.g. clamp(1, 3, 12) = 3 and clamp(14, 3, 12) = 12.
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    /**
     * onTimeSelected fires only on confirm, with selectedCalendar's millis; onDismiss fires after
     * every dialog close, including right after a confirm.
     */
    public interface Callback {
        /**
         * 回调接口
         *
         * @param timestamp 选中的时间戳
         */
        void onTimeSelected(long timestamp);

        void onDismiss();
    }
}
