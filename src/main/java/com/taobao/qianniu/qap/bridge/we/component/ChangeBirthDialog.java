/*
 * Shows a bottom-anchored picker with scrolling wheels for year, month, day, hour, minute and
 * optionally second, optionally limited to a min/max range, and hands the chosen moment to an
 * OnBirthListener. Setters called before the first show fill the current* fields and options that
 * onCreate reads to build the wheels. Each wheel change stores its value, rebuilds the shared
 * calendar with updateCalendar, and then regenerates every finer list through the init* methods,
 * so range limits cascade from year down to second. The confirm button builds its result from the
 * current* fields, not from the shared calendar.
 */
package com.taobao.qianniu.qap.bridge.we.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.taobao.qianniu.qap.AppResources;
import com.taobao.qianniu.qap.bridge.we.wheelview.adapters.BaseWheelTextAdapter;
import com.taobao.qianniu.qap.bridge.we.wheelview.views.OnWheelChangedListener;
import com.taobao.qianniu.qap.bridge.we.wheelview.views.OnWheelScrollListener;
import com.taobao.qianniu.qap.bridge.we.wheelview.views.WheelView;
import com.taobao.qianniu.qap.utils.QapLogUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Acts as its own click handler for four views: the outer layout, the inner panel and the two
 * buttons, told apart in onClick by identity.
 */
public class ChangeBirthDialog extends Dialog implements View.OnClickListener {

    private static final String TAG                   = "ChangeBirthDialog";

    /**
     * onSelected receives a newly built Calendar on each confirm; onCancel fires only from the
     * cancel button, not when the user taps outside the panel.
     */
    public interface OnBirthListener {
        public void onCancel();

        public void onSelected(Calendar dateTime);
    }

    /**
     * Taps on rootLayout close the dialog, while taps on childLayout are swallowed in onClick, so
     * only touches outside the inner panel dismiss it.
     */
    private View                    rootLayout;
    private View                    childLayout;

    /**
     * All six wheels are always looked up and filled with data; applyTypeVisibility only hides the
     * ones the current type does not use.
     */
    private WheelView               yearWheel;
    private WheelView               monthWheel;
    private WheelView               dayWheel;
    private WheelView               hourWheel;
    private WheelView	            minuteWheel;
    private WheelView               secondWheel;

    private View                    yearDivider;
    private View                    monthDivider;
    private View                    dayDivider;
    private View                    hourDivider;
    private View                    minuteDivider;
    private TextView                sureButton;
    private TextView                cancelButton;
    private TextView                titleView;

    private Context                 context;
    /**
     * Each adapter field is replaced whenever its list is rebuilt, and the change listeners read
     * item text through the field, so they always see the newest adapter.
     */
    private DateWheelAdapter        yearAdapter;
    private DateWheelAdapter        monthAdapter;
    private DateWheelAdapter        dayAdapter;
    private DateWheelAdapter        hourAdapter;
    private DateWheelAdapter        minuteAdapter;
    private DateWheelAdapter        secondAdapter;


    /**
     * Wheel listeners store zero-padded text such as "05" here, while setDate and setTime store
     * unpadded numbers such as "5".
     */
    private String                  selectedYear;
    private String                  selectedMonth;
    private String                  selectedDay;
    private String                  selectedHour;
    private String                  selectedMinute;
    private String                  selectedSecond;


    private int                     reservedCount;
    private int                     month;
    private int                     day;
    private int                     hour;

    /**
     * Each list is cleared and refilled in place by its init method and then handed by reference
     * to the new adapter built right after it.
     */
    private ArrayList<String>       years                     = new ArrayList<String>();          // 年
    private ArrayList<String>       months                    = new ArrayList<String>();          // 月
    private ArrayList<String>       days                      = new ArrayList<String>();          // 日
    private ArrayList<String>       hours                     = new ArrayList<String>();          // 时
    private ArrayList<String>       minutes                   = new ArrayList<String>();          //分
    private ArrayList<String>       seconds                   = new ArrayList<String>();          //秒

    protected final int             visibleItemCount          = 3;

    /**
     * These hold the chosen value of each field, with months counted from 1. They start from the
     * clock at construction, except seconds, which start at 1; onClick reads them to build the
     * result.
     */
    private int                     currentYear               = getYear();
    private int                     currentMonth              = getMonth();
    private int                     currentDay                = getDay();
    private int                     currentHour               = getHour();
    private int                     currentMinute             = getMinute();
    private int                     currentSecond             = 1;

    private Window                  window;
    private View                    contentView;
    /**
     * A shared working calendar: updateCalendar rewrites it from the current* fields, each init*
     * moves it to its own chosen entry, and the next finer list tests its candidates against it.
     */
    private Calendar                calendar                  = Calendar.getInstance();
    /**
     * Each adapter takes these sizes when it is constructed, so the smaller sizes that
     * applyTypeVisibility sets for "datetime" only take effect because it runs before any adapter
     * is built.
     */
    private int                     selectedTextSize          = 18;
    private int                     normalTextSize            = 16;
    /**
     * Set only by setDate. When it is still false at onCreate, the date fields are reset to today.
     */
    private boolean                 initialized               = false;

    /**
     * mTitle and mType are read once, in onCreate, so changing them after the first show has no
     * visible effect.
     */
    private String                  mTitle                    = "";
    private String                  mType                     = "datetime";
    /**
     * Range limiting applies only when both bounds are non-null. Each init* checks this on every
     * rebuild, so a range set after showing affects later wheel changes.
     */
    private Calendar                minDate                   = null;
    private Calendar                maxDate                   = null;
    private boolean                 showSeconds               = false;

    private OnBirthListener         birthListener;

    /**
     * Only stores the context and applies the picker dialog style; the views do not exist until
     * onCreate runs on the first show.
     */
    public ChangeBirthDialog(Context context) {
        super(context, AppResources.StyleRes2.datePickerDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters here: view lookups first, then applyTypeVisibility (which may change
        // text sizes), then the lists and adapters, and only then the listeners.
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes2.dialog_myinfo_changebirth);
        yearWheel = (WheelView) findViewById(AppResources.IdRes2.wv_birth_year);
        monthWheel = (WheelView) findViewById(AppResources.IdRes2.wv_birth_month);
        dayWheel = (WheelView) findViewById(AppResources.IdRes2.wv_birth_day);
        hourWheel = (WheelView) findViewById(AppResources.IdRes2.wv_hour);
        minuteWheel = (WheelView) findViewById(AppResources.IdRes2.wv_minus);
        secondWheel = (WheelView) findViewById(AppResources.IdRes2.wv_second);

        yearDivider = findViewById(AppResources.IdRes2.yearDivider);
        monthDivider = findViewById(AppResources.IdRes2.monthDivider);
        dayDivider = findViewById(AppResources.IdRes2.dayDivider);
        hourDivider = findViewById(AppResources.IdRes2.hourDivider);
        minuteDivider = findViewById(AppResources.IdRes2.minusDivider);

        rootLayout = findViewById(AppResources.IdRes2.ly_myinfo_changebirth);
        childLayout = findViewById(AppResources.IdRes2.ly_myinfo_changebirth_child);
        sureButton = (TextView) findViewById(AppResources.IdRes2.btn_myinfo_sure);
        cancelButton = (TextView) findViewById(AppResources.IdRes2.btn_myinfo_cancel);

        contentView = findViewById(AppResources.IdRes2.content);
        applyTypeVisibility();
        titleView = (TextView)findViewById(AppResources.IdRes2.tv_share_title);
        titleView.setText(mTitle);

        rootLayout.setOnClickListener(this);
        childLayout.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Keeps a date given earlier through setDate; otherwise it starts from today and rebuilds
        // the calendar from it.
        if (!initialized) {
            initData();
        }

        initYears();
        int thisIndex = getYearIndex(currentYear);
        // The year list runs downward from years.get(0), so the first year minus the chosen year
        // is the chosen year's index. With the default list, which starts at the current year plus
        // 3, today's year gives index 3.
        thisIndex = Integer.parseInt(years.get(0)) - currentYear ;
        yearAdapter = new DateWheelAdapter(context, years, thisIndex , selectedTextSize,
                normalTextSize, AppResources.LayoutRes2.date_picker_item_year);
        yearWheel.setVisibleItems(visibleItemCount);
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.setCurrentItem(thisIndex);

        // initMonths must run before the day count is read, because it leaves the chosen month in
        // calendar, and getActualMaximum then gives that month's length.
        initMonths(12);
        initDays(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));  // 所在月的天数
        initHours(24);
        // initHours has already placed the wheel on its computed cursor; that position is read
        // back so the adapter installed here highlights the same entry.
        int hourIndex = hourWheel.getCurrentItem();
        hourAdapter = new DateWheelAdapter(context, hours, hourIndex, selectedTextSize, normalTextSize);
        hourWheel.setVisibleItems(visibleItemCount);
        hourWheel.setViewAdapter(hourAdapter);
        hourWheel.setCurrentItem(hourIndex);

        initMinutes(60);
        int minuteIndex = minuteWheel.getCurrentItem();
        minuteAdapter = new DateWheelAdapter(context, minutes, minuteIndex, selectedTextSize, normalTextSize);
        minuteWheel.setVisibleItems(visibleItemCount);
        minuteWheel.setViewAdapter(minuteAdapter);
        minuteWheel.setCurrentItem(minuteIndex);

        initSeconds(60);
        int secondIndex = secondWheel.getCurrentItem();
        secondAdapter = new DateWheelAdapter(context, seconds,secondIndex,selectedTextSize,normalTextSize);
        secondWheel.setVisibleItems(visibleItemCount);
        secondWheel.setViewAdapter(secondAdapter);
        secondWheel.setCurrentItem(secondIndex);

        // A year change cascades downward: months, days, hours, minutes and seconds are all
        // rebuilt, because the range limits and month lengths depend on the year.
        yearWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentYearText = (String) yearAdapter.getItemText(wheel.getCurrentItem());
                selectedYear = currentYearText;
                updateTextSizes(selectedYear, yearAdapter);
                currentYear = Integer.parseInt(currentYearText);
                getYearIndex(currentYear);
                // Each init* call moves calendar to its own chosen entry, so updateCalendar runs
                // before the next one to rebuild calendar from the current* fields, and each finer
                // list is then tested against the user's chosen higher fields.
                updateCalendar();
                initMonths(12);
                updateCalendar();
                initDays(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                updateCalendar();
                initHours(24);
                updateCalendar();
                initMinutes(60);
                updateCalendar();
                initSeconds(60);
            }
        });

        // When a fling stops, the entry matching the wheel's final item is highlighted again with
        // the larger text size.
        yearWheel.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentYearText = (String) yearAdapter.getItemText(wheel.getCurrentItem());
                updateTextSizes(currentYearText, yearAdapter);
            }
        });

        monthWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentMonthText = (String) monthAdapter.getItemText(wheel.getCurrentItem());
                selectedMonth = currentMonthText;
                // Parses the padded wheel text, so "05" becomes month 5, counted from 1, which is
                // what updateCalendar and onClick expect.
                currentMonth = Integer.parseInt(currentMonthText);
                updateTextSizes(selectedMonth, monthAdapter);
                updateCalendar();
                initDays(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                updateCalendar();
                initHours(24);
                updateCalendar();
                initMinutes(60);
                updateCalendar();
                initSeconds(60);

            }
        });

        monthWheel.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentMonthText = (String) monthAdapter.getItemText(wheel.getCurrentItem());
                updateTextSizes(currentMonthText, monthAdapter);
            }
        });

        dayWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // A day change only rebuilds hours, minutes and seconds; months and years cannot
                // depend on the day.
                String currentDayText = (String) dayAdapter.getItemText(wheel.getCurrentItem());
                updateTextSizes(currentDayText, dayAdapter);
                selectedDay = currentDayText;
                currentDay = Integer.parseInt(currentDayText);
                updateCalendar();
                initHours(24);
                updateCalendar();
                initMinutes(60);
                updateCalendar();
                initSeconds(60);
            }
        });

        dayWheel.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentDayText = (String) dayAdapter.getItemText(wheel.getCurrentItem());
                updateTextSizes(currentDayText, dayAdapter);
            }
        });

        hourWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentHourText = (String) hourAdapter.getItemText(wheel.getCurrentItem());
                updateTextSizes(currentHourText, hourAdapter);
                selectedHour = currentHourText;
                // An hour change rebuilds minutes and then seconds, each time against a calendar
                // refreshed from the current* fields.
                currentHour = Integer.parseInt(currentHourText);
                updateCalendar();
                initMinutes(60);
                updateCalendar();
                initSeconds(60);
            }
        });

        minuteWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentMinuteText = (String) minuteAdapter.getItemText(wheel.getCurrentItem());
                updateTextSizes(currentMinuteText, minuteAdapter);
                selectedMinute = currentMinuteText;
                currentMinute = Integer.parseInt(currentMinuteText);
                updateCalendar();
                initSeconds(60);
            }
        });

        // Seconds are the finest wheel, so the listener only records the value and updates the
        // highlight; the calendar is not touched.
        secondWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentSecondText = (String) secondAdapter.getItemText(wheel.getCurrentItem());
                updateTextSizes(currentSecondText, secondAdapter);
                selectedSecond = currentSecondText;
                currentSecond = Integer.parseInt(currentSecondText);
            }
        });

    }

    /**
     * Rebuilds calendar from the current* fields and returns that same shared instance, so changes
     * a caller makes to it affect the dialog.
     */
    public Calendar updateCalendar() {
        calendar.set(Calendar.YEAR, currentYear);
        // The day is set to 1 before the month changes, so an old day that the new month lacks
        // cannot roll the calendar into the following month.
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.MONTH, this.currentMonth - 1);
        //解决闰月次日越界问题
        int currMois = this.calendar.getActualMaximum(5);
        if (this.currentDay > currMois) {
            this.calendar.set(5, currMois);
            this.currentDay = currMois;
        } else {
            this.calendar.set(5, this.currentDay);
        }

        calendar.set(Calendar.HOUR_OF_DAY, this.currentHour);
        calendar.set(Calendar.MINUTE, this.currentMinute);
        calendar.set(Calendar.SECOND, this.currentSecond);

        return calendar;
    }

    /**
     * Fills the year list newest first. It uses maxYear down to minYear only when both bounds are
     * set, minYear is at least 1950 and maxYear is not below minYear.
     */
    public void initYears() {
        int minYear = minDate != null ? minDate.get(Calendar.YEAR) : -1;
        int maxYear = maxDate != null ? maxDate.get(Calendar.YEAR) : -1;
        if (minYear < 1950 || maxYear < minYear) {
            // The fallback runs from the current year plus 3 down to 1951, since the loop stops
            // before reaching 1950; a missing bound gives -1, which also lands here.
            for (int i = this.getYear() + 3; i > 1950; i--) {
                years.add(i + "");
            }
        } else {
            for (int i = maxYear; i >= minYear; i--) {
                years.add(i + "");
            }
        }
    }

    // 根据当前时间显示一年内的月份天数
    public void initMonths(int months_number) {
        // Builds the month list for calendar's year. In range mode, month i is kept when the last
        // day of month i-1 at midnight falls on or after the last day of the month before
        // minDate's month, and strictly before maxDate.
        this.months.clear();
        Calendar foo = Calendar.getInstance();
        foo.setTimeInMillis(this.calendar.getTimeInMillis());
        // A lenient Calendar treats day 0 as the last day of the previous month, which is how each
        // month is tested through the day just before it.
        foo.set(Calendar.DATE, 0);
        foo.set(Calendar.HOUR_OF_DAY, 0);
        foo.set(Calendar.MINUTE, 0);
        foo.set(Calendar.SECOND, 0);
        foo.set(Calendar.MILLISECOND, 0);

        // This defaults to the current time when minDate is null, but it is only compared in range
        // mode, where both bounds are set.
        Calendar minCalendar = Calendar.getInstance();
        if (this.minDate != null) {
            minCalendar.setTimeInMillis(this.minDate.getTimeInMillis());
            minCalendar.set(Calendar.DAY_OF_MONTH, 0);
            minCalendar.set(Calendar.HOUR_OF_DAY, 0);
            minCalendar.set(Calendar.MINUTE, 0);
            minCalendar.set(Calendar.SECOND, 0);
            minCalendar.set(Calendar.MILLISECOND, 0);
        }

        int firstCursor = -1;
        for (int i = 1; i <= months_number; i++) {
            if (this.minDate != null && this.maxDate != null) {
                foo.set(Calendar.MONTH, i - 1);
                foo.set(Calendar.YEAR, this.calendar.get(Calendar.YEAR));
                foo.set(Calendar.DATE, 0);
                // Example within one year: with minDate on the 15th of month 3 and maxDate on the
                // 10th of month 6, month 2 fails the lower test, months 3 to 6 pass, and month 7
                // fails because the last day of month 6 is not before maxDate.
                if (foo.getTimeInMillis() < this.maxDate.getTimeInMillis()
                        && foo.getTimeInMillis() >= minCalendar.getTimeInMillis()) {
                    this.months.add(String.format("%02d", i));
                    if (firstCursor < 0) {
                        firstCursor = i;
                    }
                }
            } else {
                this.months.add(String.format("%02d", i));
            }
        }

        // Without a range the list always starts at "01", so the offset is 1.
        if (this.minDate == null || this.maxDate == null) {
            firstCursor = (firstCursor < 0) ? 1 : firstCursor;
        }
        // The cursor is the chosen month's offset from the first listed month, clamped to the
        // list. With months 03 to 06 and currentMonth 5, the cursor is 2 ("05"); a currentMonth
        // below the first listed month gives cursor 0.
        int cursor = Math.min(this.currentMonth - firstCursor >= 0 ? this.currentMonth - firstCursor : 0,
                this.months.size() - 1);
        this.monthAdapter = new DateWheelAdapter(this.context, this.months, cursor, this.selectedTextSize, this.normalTextSize);
        this.monthWheel.setVisibleItems(3);
        this.monthWheel.setViewAdapter(this.monthAdapter);
        this.monthWheel.setCurrentItem(cursor);
        this.monthWheel.invalidate();
        // The month the wheel actually lands on is written into calendar, so the day count and the
        // day checks that follow use it.
        this.calendar.set(Calendar.MONTH, Integer.parseInt(this.months.get(cursor)) - 1);
    }

    // 依据当前月，重新构造日
    public void initDays(int days_number) {
        // Builds one entry per day of calendar's month. In range mode a day is kept when its
        // midnight lies between the midnights of minDate's day and maxDate's day, both ends
        // included.
        this.days.clear();
        Calendar foo = Calendar.getInstance();
        foo.setTimeInMillis(this.calendar.getTimeInMillis());
        foo.set(Calendar.HOUR_OF_DAY, 0);
        foo.set(Calendar.MINUTE, 0);
        foo.set(Calendar.SECOND, 0);
        foo.set(Calendar.MILLISECOND, 0);

        int firstCursor = -1;
        for (int i = 1; i <= days_number; i++) {

            if (this.minDate != null && this.maxDate != null) {
                foo.set(Calendar.DATE, i);
                Calendar bar = (Calendar) this.maxDate.clone();
                bar.set(Calendar.HOUR_OF_DAY, 0);
                bar.set(Calendar.MINUTE, 0);
                bar.set(Calendar.SECOND, 0);
                bar.set(Calendar.MILLISECOND, 0);

                Calendar minCalendar = (Calendar) this.minDate.clone();
                minCalendar.set(Calendar.HOUR_OF_DAY, 0);
                minCalendar.set(Calendar.MINUTE, 0);
                minCalendar.set(Calendar.SECOND, 0);
                minCalendar.set(Calendar.MILLISECOND, 0);
                if (foo.getTimeInMillis() <= bar.getTimeInMillis()
                        && foo.getTimeInMillis() >= minCalendar.getTimeInMillis()) {
                    this.days.add(String.format("%02d", i));
                    if (firstCursor < 0) {
                        firstCursor = i;
                    }
                }
            } else {
                days.add(String.format("%02d", i));
            }
        }

        if (this.minDate == null || this.maxDate == null) {
            firstCursor = (firstCursor < 0) ? 1 : firstCursor;
        }
        // For example, if the first allowed day is 10 and currentDay is 14, the cursor is 4
        // ("14"); the cursor is then clamped to the last entry when the list is shorter.
        int cursor = Math.min(this.currentDay - firstCursor >= 0 ? this.currentDay - firstCursor : 0,
                this.days.size() - 1);
        this.dayAdapter = new DateWheelAdapter(this.context, this.days, cursor, this.selectedTextSize, this.normalTextSize);
        this.dayWheel.setVisibleItems(3);
        this.dayWheel.setViewAdapter(this.dayAdapter);
        this.dayWheel.setCurrentItem(cursor);
        this.dayWheel.invalidate();
        if (this.hours.size() > 0) {
            this.calendar.set(Calendar.DATE, Integer.parseInt(this.days.get(cursor)) - 1);
        } else {
            QapLogUtils.error("ChangeBirthDialog","initDays: array days is null");
        }

    }

    // 依据当前日，重新构造时
    public void initHours(int hours_number) {
        // Builds hours "00" to "23" for calendar's day. In range mode both bounds are cut down to
        // the whole hour, and an hour is kept when it lies between them, both ends included.
        this.hours.clear();
        Calendar foo = Calendar.getInstance();
        foo.setTimeInMillis(this.calendar.getTimeInMillis());
        foo.set(Calendar.MINUTE, 0);
        foo.set(Calendar.SECOND, 0);
        foo.set(Calendar.MILLISECOND, 0);

        int firstCursor = -1;
        if (this.minDate != null && this.maxDate != null) {
            Calendar bar = (Calendar) this.maxDate.clone();
            bar.set(Calendar.MINUTE, 0);
            bar.set(Calendar.SECOND, 0);
            bar.set(Calendar.MILLISECOND, 0);
            Calendar minCalendar = (Calendar) this.minDate.clone();
            minCalendar.set(Calendar.MINUTE, 0);
            minCalendar.set(Calendar.SECOND, 0);
            minCalendar.set(Calendar.MILLISECOND, 0);
            // Example: on the same day as both bounds, with minDate at 09:30 and maxDate at 17:45,
            // the bounds become 09:00 and 17:00, so hours 09 to 17 are listed, and currentHour 12
            // gives cursor 3.
            for (int i = 0; i <= hours_number - 1; i++) {
                foo.set(Calendar.HOUR_OF_DAY, i);
                if (foo.getTimeInMillis() <= bar.getTimeInMillis() && foo.getTimeInMillis() >= minCalendar.getTimeInMillis()) {
                    this.hours.add(String.format("%02d", i));
                    if (firstCursor < 0) {
                        firstCursor = i;
                    }
                }
            }

        } else {
            for (int i = 0; i <= hours_number - 1; i++) {
                this.hours.add(String.format("%02d", i));
            }
        }

        if (this.minDate == null || this.maxDate == null) {
            // Hours start at "00", so without a range the offset is 0 and the cursor equals
            // currentHour.
            firstCursor = (firstCursor < 0) ? 0 : firstCursor;
        }
        int cursor = Math.min(this.currentHour - firstCursor >= 0 ? this.currentHour - firstCursor : 0,
                this.hours.size() - 1);
        this.hourAdapter = new DateWheelAdapter(this.context, this.hours, cursor, this.selectedTextSize, this.normalTextSize);
        this.hourWheel.setVisibleItems(3);
        this.hourWheel.setViewAdapter(this.hourAdapter);
        this.hourWheel.setCurrentItem(cursor);
        this.hourWheel.invalidate();
        if (this.hours.size() > 0) {
            // The hour the wheel lands on goes into calendar, so the minute range check that
            // follows is made within that hour.
            this.calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(this.hours.get(cursor)));
        } else {
            QapLogUtils.error("ChangeBirthDialog","initHours: array hours is null");
        }

    }

    // 依据当前时，重新构造分
    public void initMinutes(int minute_number) {
        // Works like initHours one level down: candidate minutes within calendar's hour are
        // checked against bounds cut to the whole minute, both ends included.
        this.minutes.clear();
        Calendar foo = Calendar.getInstance();
        foo.setTimeInMillis(this.calendar.getTimeInMillis());
        foo.set(Calendar.SECOND, 0);
        foo.set(Calendar.MILLISECOND, 0);

        int firstCursor = -1;
        if (this.minDate != null && this.maxDate != null) {
            Calendar bar = (Calendar) this.maxDate.clone();
            bar.set(Calendar.SECOND, 0);
            bar.set(Calendar.MILLISECOND, 0);
            Calendar minCalendar = (Calendar) this.minDate.clone();
            minCalendar.set(Calendar.SECOND, 0);
            minCalendar.set(Calendar.MILLISECOND, 0);
            for (int i = 0; i <= minute_number - 1; i++) {
                foo.set(Calendar.MINUTE, i);
                if (foo.getTimeInMillis() <= bar.getTimeInMillis() && foo.getTimeInMillis() >= minCalendar.getTimeInMillis()) {
                    this.minutes.add(String.format("%02d", i));
                    if (firstCursor < 0) {
                        firstCursor = i;
                    }
                }
            }

        } else {
            for (int i = 0; i <= minute_number - 1; i++) {
                this.minutes.add(String.format("%02d", i));
            }
        }

        if (this.minDate == null || this.maxDate == null) {
            firstCursor = (firstCursor < 0) ? 0 : firstCursor;
        }
        int cursor = Math.min(this.currentMinute - firstCursor >= 0 ? this.currentMinute - firstCursor : 0,
                this.minutes.size() - 1);
        this.minuteAdapter = new DateWheelAdapter(this.context, this.minutes, cursor, this.selectedTextSize, this.normalTextSize);
        this.minuteWheel.setVisibleItems(3);
        this.minuteWheel.setViewAdapter(this.minuteAdapter);
        this.minuteWheel.setCurrentItem(cursor);
        this.minuteWheel.invalidate();
        if (this.minutes.size() > 0) {
            // The minute the wheel lands on goes into calendar, so the seconds range check is made
            // within that minute.
            this.calendar.set(Calendar.MINUTE, Integer.parseInt(this.minutes.get(cursor)));
        } else {
            QapLogUtils.error("ChangeBirthDialog","initHours: array hours is null");
        }
    }

    /**
     * Works like initMinutes one level down: seconds are checked against bounds whose milliseconds
     * are zeroed, both ends included.
     */
    public void initSeconds(int second_number) {
        this.seconds.clear();
        Calendar foo = Calendar.getInstance();
        foo.setTimeInMillis(this.calendar.getTimeInMillis());
        foo.set(Calendar.MILLISECOND, 0);

        int firstCursor = -1;
        if (this.minDate != null && this.maxDate != null) {
            Calendar bar = (Calendar) this.maxDate.clone();
            bar.set(Calendar.MILLISECOND, 0);
            Calendar minCalendar = (Calendar) this.minDate.clone();
            minCalendar.set(Calendar.MILLISECOND, 0);
            for (int i = 0; i <= second_number - 1; i++) {
                foo.set(Calendar.SECOND, i);
                if (foo.getTimeInMillis() <= bar.getTimeInMillis() && foo.getTimeInMillis() >= minCalendar.getTimeInMillis()) {
                    this.seconds.add(String.format("%02d", i));
                    if (firstCursor < 0) {
                        firstCursor = i;
                    }
                }
            }

        } else {
            for (int i = 0; i <= second_number - 1; i++) {
                this.seconds.add(String.format("%02d", i));
            }
        }

        if (this.minDate == null || this.maxDate == null) {
            firstCursor = (firstCursor < 0) ? 0 : firstCursor;
        }
        // Since currentSecond starts at 1, a wheel that has never moved without a range sits on
        // "01".
        int cursor = Math.min(this.currentSecond - firstCursor >= 0 ? this.currentSecond - firstCursor : 0,
                this.seconds.size() - 1);
        this.secondAdapter = new DateWheelAdapter(this.context, this.seconds, cursor, this.selectedTextSize, this.normalTextSize);
        this.secondWheel.setVisibleItems(3);
        this.secondWheel.setViewAdapter(this.secondAdapter);
        this.secondWheel.setCurrentItem(cursor);
        this.secondWheel.invalidate();
        if (this.seconds.size() > 0) {
            this.calendar.set(Calendar.SECOND, Integer.parseInt(this.seconds.get(cursor)));
        } else {
            QapLogUtils.error("ChangeBirthDialog","initHours: array hours is null");
        }
    }

    /**
     * Replaces any earlier listener; with none set, confirm and cancel just dismiss.
     */
    public void setBirthListener(OnBirthListener onBirthListener) {
        birthListener = onBirthListener;
    }

    @Override
    public void onClick(View v) {
        if (v == sureButton) {
            if (birthListener != null) {
                Calendar dateTime = Calendar.getInstance();
                // Calendar.set with six fields leaves milliseconds untouched, so the result
                // carries the milliseconds of the moment the button was pressed.
                dateTime.set(currentYear, currentMonth - 1, currentDay, currentHour, currentMinute, currentSecond);
                birthListener.onSelected(dateTime);
            }
        } else if (v == cancelButton) {
            if (birthListener != null) {
                birthListener.onCancel();
            }
        } else if (v == childLayout) {
            return;
        } else {
            // v is rootLayout
            dismiss();
        }
        // Reached after confirm, cancel or an outside tap, so each of these closes the dialog.
        dismiss();
    }

    /**
     * Updates differently WheelView"Text sizes. Selected WheeView"Text is
     * enlarged
     */
    public void updateTextSizes(String selectedItem, DateWheelAdapter adapterView) {
        // Compares the display text of every item view the adapter holds with the selected text,
        // such as "05", and enlarges only the matching view.
        ArrayList<View> dateViews = adapterView.getItemViews();
        for (int i = 0; i < dateViews.size(); i++) {
            TextView tempText = (TextView) dateViews.get(i);
            if (selectedItem.equals(tempText.getText().toString())) {
                tempText.setTextSize(selectedTextSize);
            } else {
                tempText.setTextSize(normalTextSize);
            }

        }
    }

    /**
     * Each of these getters reads a fresh Calendar in the default time zone at call time, so the
     * field initializers capture the moment the dialog is constructed.
     */
    public int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public int getDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public int getHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public int getMinute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    /**
     * Resets the date fields to today and marks the dialog initialized, but leaves the time fields
     * as they are.
     */
    public void initData() {
        setDate(getYear(), getMonth(), getDay());
    }

    /**
     * Must be called before the first show for the wheels to start at this time. Unlike setDate,
     * it does not set initialized.
     */
    public void setTime(int hour, int minute, int second) {
        selectedHour = hour + "";
        selectedMinute = minute + "";
        selectedSecond = second + "";

        currentHour = hour;
        currentMinute = minute;
        currentSecond = second;

        updateCalendar();
    }

    /**
     * The month is counted from 1. Calling this before the first show stops onCreate from
     * resetting the date to today.
     */
    public void setDate(int year, int month, int day) {
        selectedYear = year + "";
        selectedMonth = month + "";
        selectedDay = day + "";
        initialized = true;

        currentYear = year;
        currentMonth = month;
        currentDay = day;
        this.month = 12;

        updateCalendar();
    }

    /**
     * Needs the dividers, wheels and content view already looked up, and must run before any
     * adapter is built, because "datetime" changes the text sizes the adapters copy. Padding
     * values are raw pixels, and an unknown type leaves the layout as inflated.
     */
    protected void applyTypeVisibility() {
        if ("date".equals(mType)) {
            this.dayDivider.setVisibility(View.GONE);
            this.hourDivider.setVisibility(View.GONE);
            this.minuteDivider.setVisibility(View.GONE);
            this.hourWheel.setVisibility(View.GONE);
            this.minuteWheel.setVisibility(View.GONE);
            this.secondWheel.setVisibility(View.GONE);
            this.contentView.setPadding(50, 0, 50, 0);
        } else if ("time".equals(mType)) {
            this.yearDivider.setVisibility(View.GONE);
            this.monthDivider.setVisibility(View.GONE);
            this.dayDivider.setVisibility(View.GONE);
            this.yearWheel.setVisibility(View.GONE);
            this.monthWheel.setVisibility(View.GONE);
            this.dayWheel.setVisibility(View.GONE);
            this.contentView.setPadding(50, 0, 50, 0);
            if( !showSeconds ){
                this.minuteDivider.setVisibility(View.GONE);
                this.secondWheel.setVisibility(View.GONE);
            }
        } else if ("datetime".equals(mType)) {
            // Six wheels share the width in this mode, so both text sizes are made 2 points
            // smaller.
            this.selectedTextSize = 16;
            this.normalTextSize = 14;
            this.yearDivider.setVisibility(View.VISIBLE);
            this.monthDivider.setVisibility(View.VISIBLE);
            this.dayDivider.setVisibility(View.VISIBLE);
            this.hourDivider.setVisibility(View.VISIBLE);
            this.minuteDivider.setVisibility(View.VISIBLE);
            if( !showSeconds ){
                this.minuteDivider.setVisibility(View.GONE);
                this.secondWheel.setVisibility(View.GONE);
            }

        } else if ("month".equals(mType)) {
            this.monthDivider.setVisibility(View.GONE);
            this.dayDivider.setVisibility(View.GONE);
            this.hourDivider.setVisibility(View.GONE);
            this.minuteDivider.setVisibility(View.GONE);
            this.dayWheel.setVisibility(View.GONE);
            this.hourWheel.setVisibility(View.GONE);
            this.minuteWheel.setVisibility(View.GONE);
            this.secondWheel.setVisibility(View.GONE);
            this.contentView.setPadding(50, 0, 50, 0);
        }
    }

    /**
     * type: date, time, datetime, month
     */
    public void setType(String type) {
        // Equivalent to setTypeAndSeconds with seconds hidden; it takes effect only if called
        // before the first show.
        setTypeAndSeconds(type, false);
    }


    public void setTypeAndSeconds(String type, boolean showSeconds) {
        this.mType = type;
        this.showSeconds = showSeconds;
    }

    /**
     * Both bounds are kept by reference and read again on every list rebuild; range limits apply
     * only when neither is null.
     */
    public void setDateRange(Calendar minDate, Calendar maxDate) {
        this.minDate = minDate;
        this.maxDate = maxDate;
    }


    /**
     * Counts down from the current year to 1951 and returns how far pointYear lies below the
     * current year; for example, two years back gives 2. When no year matches, it returns the
     * number of years scanned. It also sets month to 12.
     */
    public int getYearIndex(int pointYear) {
        int i = 0;
        this.month = 12;
        int inputYear = this.getYear();
        while (inputYear > 1950) {
            if (inputYear == pointYear) {
                return i;
            } else {
                i++;
            }
            inputYear--;
        }

        return i;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * Displays a list of strings on a wheel, inflating date_picker_item (or the given layout) and
     * writing each string into its tempValue view.
     */
    private class DateWheelAdapter extends BaseWheelTextAdapter {
        protected DateWheelAdapter(Context context, ArrayList<String> list, int currentItem, int selectedTextSize,
                                   int normalTextSize) {
            super(context, AppResources.LayoutRes2.date_picker_item, 0, currentItem, selectedTextSize, normalTextSize);
            // The list is kept by reference, so it shares its contents with the dialog's list
            // field that the matching init method refills.
            this.list = list;
            setItemTextResource(AppResources.IdRes2.tempValue);
        }

        protected DateWheelAdapter(Context context, ArrayList<String> list, int currentItem, int selectedTextSize,
                                   int normalTextSize, int resource) {
            super(context, resource, 0, currentItem, selectedTextSize, normalTextSize);
            this.list = list;
            setItemTextResource(AppResources.IdRes2.tempValue);
        }

        ArrayList<String> list;

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            return list.size();
        }

        /**
         * Listeners cast this text back to String and parse it, so entries must remain plain
         * numbers such as "05".
         */
        @Override
        protected CharSequence getItemText(int index) {
            return list.get(index) + "";
        }
    }

    /**
     * Spans the full screen width, uses the content's own height (-2 is WRAP_CONTENT), anchors to
     * the bottom, and applies the slide animation on a transparent background before showing.
     */
    public void showAtBottom() {
        this.window = this.getWindow();
        this.window.setWindowAnimations(AppResources.StyleRes2.dialogWindowAnim);
        this.window.setBackgroundDrawableResource(AppResources.ColorRes2.transparent);
        WindowManager.LayoutParams wl = this.window.getAttributes();
        wl.x = 0;
        wl.y = 0;

        wl.width = this.getContext().getResources().getDisplayMetrics().widthPixels;
        wl.height = -2;


        wl.gravity = Gravity.BOTTOM;
        this.window.setAttributes(wl);
        // The first show runs onCreate, so every setter meant to shape the wheels must be called
        // before this.
        this.show();
    }
}
