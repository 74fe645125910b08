/*
 * Turns millisecond timestamps into display strings relative to the current time, through a
 * singleton that holds two converters. Each converter picks one of the shared date formats by
 * checking, in order, whether the time is zero, in the future, today, yesterday, earlier this
 * year, or before this year. The detailed converter keeps the hour and minute on every branch
 * except zero, while the short one drops them on the yesterday and older branches. setConvertor
 * replaces only the detailed converter.
 */
package com.zalnotra.msg.ui.util;

import com.zalnotra.msg.ui.UiResources;
import com.taobao.message.kit.util.TimeStamp;
import com.taobao.message.opensdk.UIConfigManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * <p/>
 * 用于日期显示格式转换
 */

public class DateFormatHelper {
    /**
     * Durations in milliseconds, for example ONE_DAY = 24 * 60 * 60000 = 86,400,000.
     */
    public static final long ONE_MINUS = 1000 * 60;
    public static final long ONE_HOUR = 60 * ONE_MINUS;
    public static final long ONE_DAY = 24 * ONE_HOUR;
    public static final long ONE_WEEK = 7 * ONE_DAY;
    public static final long ONE_YEAR = 365 * ONE_DAY;

    /**
     * Formatters take the default locale and time zone once, when the singleton is created. Both
     * converters share them as inner-class instances.
     */
    SimpleDateFormat mDateFormat1 = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
    SimpleDateFormat mDateFormat2 = new SimpleDateFormat("dd/MM HH:mm", Locale.getDefault());
    SimpleDateFormat mDateFormat3 = new SimpleDateFormat("HH:mm", Locale.getDefault());
    SimpleDateFormat mDateFormat4 = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    SimpleDateFormat mDateFormat5 = new SimpleDateFormat("dd/MM", Locale.getDefault());

    private DateFormatConvertor detailedConvertor = new DetailedDateConvertor();

    private DateFormatConvertor shortConvertor = new ShortDateConvertor();

    public static DateFormatHelper getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Only the detailed converter can be swapped; getShortConvertor always returns the built-in
     * short one.
     */
    public void setConvertor(DateFormatConvertor convertor) {
        detailedConvertor = convertor;
    }

    public DateFormatConvertor getConvertor() {
        return detailedConvertor;
    }

    public DateFormatConvertor getShortConvertor() {
        return shortConvertor;
    }

    class DetailedDateConvertor implements DateFormatConvertor{

        @Override
        public String convert(long data) {
            // Zero means no timestamp and yields null, so callers must handle a null label.
            if(data == 0){
                return null;
            }

            // Adding one second makes a timestamp taken just now compare as not in the future, so
            // it goes to the today branch.
            long cur = TimeStamp.getCurrentTimeStamp() + 1000 ;
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(data);

            // A time more than a second ahead of now is shown with full date and time.
            if((cur - data) < 0){
                return mDateFormat1.format(cal.getTime());
            }

            // Local midnight of the current day. With a +8h offset at local 10:00, (offset + cur)
            // % ONE_DAY is 36,000,000, and subtracting it leaves 00:00 local.
            long today = cur - (TimeZone.getDefault().getOffset(cur) + cur) % ONE_DAY;  //取今天00:00:00 时间戳.

            // Anything from local midnight onward shows only HH:mm.
            if((data - today) >= 0){//当天
                return mDateFormat3.format(cal.getTime());

            }else if((today - data) < ONE_DAY){//天内
                // Covers the 24 hours before midnight, so a message at 23:00 the day before shows
                // the yesterday resource string, a space, then 23:00.
                return UIConfigManager.getInstance().getLocalContext().getResources().getString( UiResources.StringRes2.lazada_im_yesterday)+" "
                        +mDateFormat3.format(cal.getTime());
            }else{
                // Finds 00:00 on the first day of the current year. clear() resets every field, so
                // setting only YEAR leaves January 1 at midnight in the default zone.
                cal.setTimeInMillis(cur);
                int currentYear = cal.get(Calendar.YEAR);
                cal.clear();
                cal.set(Calendar.YEAR, currentYear);
                long time = cal.getTimeInMillis();

                // The calendar has to go back to the message time before formatting, or the output
                // would show the start of the year.
                cal.setTimeInMillis(data);
                if((data - time) >= 0){//今年以内
                    return mDateFormat2.format(cal.getTime());
                }else{
                    return mDateFormat1.format(cal.getTime());
                }
            }
        }
    }

    class ShortDateConvertor implements DateFormatConvertor{

        @Override
        public String convert(long data) {
            // Same branch order as the detailed converter. The yesterday branch returns the label
            // alone, and the dated branches drop the time.
            if(data == 0){
                return null;
            }

            long cur = TimeStamp.getCurrentTimeStamp() + 1000 ;
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(data);

            if((cur - data) < 0){
                return mDateFormat1.format(cal.getTime());
            }

            long today = cur - (TimeZone.getDefault().getOffset(cur) + cur) % ONE_DAY;  //取今天00:00:00 时间戳.

            if((data - today) >= 0){//当天
                return mDateFormat3.format(cal.getTime());

            }else if((today - data) < ONE_DAY){//天内
                // No time follows the yesterday string here, unlike the detailed form.
                return UIConfigManager.getInstance().getLocalContext().getResources().getString( UiResources.StringRes2.lazada_im_yesterday);

            }else{
                cal.setTimeInMillis(cur);
                int currentYear = cal.get(Calendar.YEAR);
                cal.clear();
                cal.set(Calendar.YEAR, currentYear);
                long time = cal.getTimeInMillis();

                cal.setTimeInMillis(data);
                if((data - time) >= 0){//今年以内
                    return mDateFormat5.format(cal.getTime());
                }else{
                    return mDateFormat4.format(cal.getTime());
                }
            }
        }
    }

    public interface DateFormatConvertor{
        public String convert(long data);
    }

    /**
     * Holder class: the singleton is created on the first getInstance call, and class
     * initialization makes it happen once.
     */
    private static class InstanceHolder {
        private static DateFormatHelper instance = new DateFormatHelper();
    }
}
