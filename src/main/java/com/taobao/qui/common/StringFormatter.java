/*
 * Static helpers that turn millisecond timestamps, durations and counts into display strings,
 * mostly with Chinese units. Date output goes through getDateFormat, which hands each thread its
 * own SimpleDateFormat per pattern, fixed to GMT+8. Number output goes through getDecimalFormat,
 * which does the same for DecimalFormat with FLOOR rounding. formatRelativeTime picks a pattern by
 * comparing the timestamp with the start of this year and with yesterday's bounds, all recomputed
 * from the clock on each call. The two pattern caches are the only shared state.
 */
package com.taobao.qui.common;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

public class StringFormatter {

    private static final String TAG = "QuStringFormater";

    public static final long MILLIS_PER_MINUTE = 60 * 1000;
    public static final long MILLIS_PER_HOUR = MILLIS_PER_MINUTE * 60;
    public static final long MILLIS_PER_DAY = MILLIS_PER_HOUR * 24;

    /**
     * 10000 * 10000 is 100,000,000, which still fits in int arithmetic before it is widened to
     * long.
     */
    public static final long ONE_YI = 10000 * 10000;
    public static final long TEN_THOUSAND = 10000;

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) maps to index 0.
     */
    public static final String[] WEEKDAY_NAMES = {
            "周日", "周一", "周二", "周三", "周四", "周五", "周六"
    };

    public static final long ONE_MILLISECOND = 1;
    public static final long MILLIS_PER_SECOND = 1000 * ONE_MILLISECOND;

    public enum TimeUnitType {
        SECOND,
        MILLISECOND
    }

    public enum LanguageStyle {
        CHARACTER_CN,
        CHARACTER_EN
    }

    /**
     * Each constant's dateStr is the pattern handed to getDateFormat, and it is also the cache key
     * there.
     */
    public enum DatePattern {
        yyyy_M_D("yyyy/M/d"),
        yyyy_M("yyyy年M月"),
        M_d("M月d日"),
        yyyy_M_d_HH_mm("yyyy/M/d HH:mm"),
        HH_mm_ss("HH:mm:ss"),
        M_d_HH_mm("M月d日 HH:mm"),
        HH_mm("HH:mm"),
        ;

        public String dateStr;

        DatePattern(String dateStr) {
            this.dateStr = dateStr;
        }

    }

    private static final Object DATE_FORMAT_LOCK = new Object();

    /**
     * Maps a pattern to a ThreadLocal, because one SimpleDateFormat must not be shared between
     * threads.
     */
    private static Map<String, ThreadLocal<SimpleDateFormat>> DATE_FORMAT_CACHE = new ConcurrentHashMap<>();

    /**
     * The first lookup takes no lock; on a miss it locks and looks again, so two racing threads
     * store only one ThreadLocal per pattern. Each thread then builds its own formatter lazily on
     * its first get().
     */
    private static SimpleDateFormat getDateFormat(final String pattern) {
        ThreadLocal<SimpleDateFormat> sdf = DATE_FORMAT_CACHE.get(pattern);
        if (sdf == null) {
            synchronized (DATE_FORMAT_LOCK) {
                sdf = DATE_FORMAT_CACHE.get(pattern);
                if (sdf == null) {
                    sdf = new ThreadLocal<SimpleDateFormat>() {
                        @Override
                        protected SimpleDateFormat initialValue() {
                            return newDateFormat();
                        }

                        protected SimpleDateFormat newDateFormat() {
                            SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
                            // Every date string is rendered in GMT+8, whatever the device zone is.
                            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                            return dateFormat;
                        }
                    };
                    DATE_FORMAT_CACHE.put(pattern, sdf);
                }
            }
        }
        return sdf.get();
    }

    /**
     * @param date 毫秒
     *
     * @return yyyy/M/d
     */
    public static String formatYearMonthDay(long date) {
        return getDateFormat(DatePattern.yyyy_M_D.dateStr).format(new Date(date));
    }

    /**
     * @param date 毫秒
     *
     * @return yyyy年M月
     */
    public static String formatYearMonth(long date) {
        return getDateFormat(DatePattern.yyyy_M.dateStr).format(new Date(date));
    }

    /**
     * @param date 毫秒
     *
     * @return M月d日
     */
    public static String formatMonthDay(long date) {
        return getDateFormat(DatePattern.M_d.dateStr).format(new Date(date));
    }

    /**
     * @param date 毫秒
     *
     * @return 周日-周六
     */
    public static String getWeekdayName(long date) {
        // Uses GMT+8 too, so the weekday matches the dates the formatters print.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        calendar.setTime(new Date(date));
        int index = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        // DAY_OF_WEEK runs from 1 to 7, so the index is 0 to 6; the clamp only stops a negative
        // index.
        if (index < 0) {
            index = 0;
        }
        return WEEKDAY_NAMES[index];
    }

    /**
     * @param date 毫秒
     *
     * @return HH:mm:ss
     */
    public static String formatTimeWithSeconds(long date) {
        return getDateFormat(DatePattern.HH_mm_ss.dateStr).format(new Date(date));
    }

    /**
     * @param date 毫秒
     *
     * @return HH:mm
     */
    public static String formatHourMinute(long date) {
        return getDateFormat(DatePattern.HH_mm.dateStr).format(new Date(date));
    }

    /**
     * @param date 毫秒
     */
    public static String formatDurationCn(long date) {
        return formatDuration(date, LanguageStyle.CHARACTER_CN);
    }

    /**
     * @param date 毫秒
     */
    public static String formatDuration(long date, LanguageStyle languageStyle) {
        // Splits the value into days, hours, minutes and seconds, then builds the format string
        // and its argument list side by side for a single String.format call. For example,
        // 90061000 ms gives "1天1小时1分钟1秒".
        StringBuilder sb = new StringBuilder();
        List<Object> list = new ArrayList<>();
        long day = date / MILLIS_PER_DAY;
        long dayReminder = date - (day * MILLIS_PER_DAY);
        long hour = dayReminder / MILLIS_PER_HOUR;
        long hourReminder = dayReminder - (hour * MILLIS_PER_HOUR);
        long minute = hourReminder / MILLIS_PER_MINUTE;
        long minuteReminder = hourReminder - (minute * MILLIS_PER_MINUTE);
        // Milliseconds left over below one second are dropped, so 1500 ms counts as 1 second.
        long second = minuteReminder / MILLIS_PER_SECOND;
        if (day != 0) {
            if (languageStyle == LanguageStyle.CHARACTER_CN) {
                sb.append("%d天");
            } else {
                sb.append("%dd");
            }
            list.add(day);
        }
        // Hours also appear as 0 when there are days and a smaller unit follows. For example,
        // 86460000 ms (one day, one minute) gives "1天0小时1分钟".
        if (hour != 0 || (day != 0 && (minute != 0 || second != 0))) {
            if (languageStyle == LanguageStyle.CHARACTER_CN) {
                sb.append("%d小时");
            } else {
                sb.append("%dh");
            }
            list.add(hour);
        }
        // Zero minutes appear only when there are days and seconds. For example, one day and one
        // second gives "1天0小时0分钟1秒", but one hour and one second gives "1小时1秒".
        if (minute != 0 || ((day != 0 || minute != 0) && second != 0)) {
            if (languageStyle == LanguageStyle.CHARACTER_CN) {
                sb.append("%d分钟");
            } else {
                sb.append("%dmin");
            }
            list.add(minute);
        }
        if (second != 0) {
            if (languageStyle == LanguageStyle.CHARACTER_CN) {
                sb.append("%d秒");
            } else {
                sb.append("%ds");
            }
            list.add(second);
        } else if (day == 0 && hour == 0 && minute == 0) {
            if (languageStyle == LanguageStyle.CHARACTER_CN) {
                sb.append("%d秒");
            } else {
                sb.append("%ds");
            }
            list.add(second);
        }
        return String.format(sb.toString(), list.toArray());
    }

    /**
     * @param date 毫秒
     *
     * @return 同 formatRelativeTime(date, showTimeForToday, false)
     */
    public static String formatSmartTime(long date, boolean showTimeForToday) {
        return formatRelativeTime(date, showTimeForToday, false);
    }

    /**
     * @param timeStamp       毫秒
     * @param showTimeForTody 今天以内是否显示 HH:mm，否则显示 n分钟前 / n小时前
     * @param showYear        true 时只显示日期：今年以前 yyyy/M/d，今年内 M月d日
     */
    public static String formatRelativeTime(long timeStamp, boolean showTimeForTody, boolean showYear) {
        // The three bounds come from separate Calendar reads of the current clock at call time.
        long yearStart = getYearStartMillis();
        long yesterdayStart = getYesterdayStartMillis();
        long yesterdayEnd = getYesterdayEndMillis();
        long currentTime = System.currentTimeMillis();
        // Timestamps in the future always get the full date and time, whatever the flags say.
        if (timeStamp > currentTime) {
            return getDateFormat(DatePattern.yyyy_M_d_HH_mm.dateStr).format(new Date(timeStamp));
        }
        if (timeStamp < yearStart) {
            if (showYear) {
                return getDateFormat(DatePattern.yyyy_M_D.dateStr).format(new Date(timeStamp));
            }
            return getDateFormat(DatePattern.yyyy_M_d_HH_mm.dateStr).format(new Date(timeStamp));
        } else if (timeStamp < yesterdayStart) {
            if (showYear) {
                return getDateFormat(DatePattern.M_d.dateStr).format(new Date(timeStamp));
            }
            return getDateFormat(DatePattern.M_d_HH_mm.dateStr).format(new Date(timeStamp));
        } else if (timeStamp < yesterdayEnd) {
            return "昨天 " + getDateFormat(DatePattern.HH_mm.dateStr).format(new Date(timeStamp));
        }
        if (showTimeForTody) {
            return getDateFormat(DatePattern.HH_mm.dateStr).format(new Date(timeStamp));
        }
        // Elapsed time is truncated. For example, 5400000 ms (90 minutes) gives "1小时前", and
        // anything under an hour, such as 59.9 minutes, gives "59分钟前".
        long d = currentTime - timeStamp;
        if (d < MILLIS_PER_HOUR) {
            return d / MILLIS_PER_MINUTE + "分钟前";
        }
        return d / MILLIS_PER_HOUR + "小时前";
    }

    /**
     * @param patternEnum 日期格式，起止时间都在今年时省略年份
     */
    public static String formatDateRange(long startTime, long endTime, DatePattern patternEnum) {
        long start = startTime;
        long end = endTime;
        final Date startDate = new Date(start);
        final Date endDate = new Date(end);
        // The year check uses the default-zone Calendar from Calendar.getInstance(), while the
        // output below is formatted in GMT+8.
        final Calendar calendar = Calendar.getInstance();
        final int thisYear = calendar.get(Calendar.YEAR);
        calendar.clear();

        calendar.setTime(startDate);
        final int startYear = calendar.get(Calendar.YEAR);
        calendar.clear();

        calendar.setTime(endDate);
        final int endYear = calendar.get(Calendar.YEAR);
        calendar.clear();

        String pattern = patternEnum.dateStr;
        // When both ends fall in the current year, the year prefix is removed. For example,
        // "yyyy/M/d" becomes "M/d" and "yyyy年M月" becomes "M月". The shortened pattern then gets its
        // own cache entry.
        if (startYear == thisYear && endYear == thisYear) {
            pattern = pattern.replaceAll("yyyy/", "");
            pattern = pattern.replace("yyyy年", "");
        }

        // DateFormat.format(Object) accepts the long millis directly as a Number.
        return getDateFormat(pattern).format(startTime) + " - " + getDateFormat(pattern).format(endTime);
    }

    /**
     * 获取当天年初的毫秒值
     *
     * @return ms
     */
    private static long getYearStartMillis() {
        // Keeps the current year and resets month, day and time to 1 January 00:00:00.000 in
        // GMT+8.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime().getTime();
    }

    private static long getYesterdayEndMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        // Subtracting a day through add() rolls the month and year back correctly, for example
        // from 1 January to 31 December.
        calendar.add(Calendar.DATE, -1);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTime().getTime();
    }

    private static long getYesterdayStartMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        calendar.add(Calendar.DATE, -1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime().getTime();
    }

    private static final Object DECIMAL_FORMAT_LOCK = new Object();

    /**
     * Same caching scheme as the date formats. The FLOOR mode set below truncates toward negative
     * infinity, so no value is rounded up.
     */
    private static Map<String, ThreadLocal<DecimalFormat>> DECIMAL_FORMAT_CACHE = new ConcurrentHashMap<>();

    private static DecimalFormat getDecimalFormat(final String pattern) {
        ThreadLocal<DecimalFormat> df = DECIMAL_FORMAT_CACHE.get(pattern);
        if (df == null) {
            synchronized (DECIMAL_FORMAT_LOCK) {
                df = DECIMAL_FORMAT_CACHE.get(pattern);
                if (df == null) {
                    df = new ThreadLocal<DecimalFormat>() {
                        @Override
                        protected DecimalFormat initialValue() {
                            return newDecimalFormat();
                        }

                        protected DecimalFormat newDecimalFormat() {
                            DecimalFormat decimalFormat = new DecimalFormat(pattern);
                            decimalFormat.setRoundingMode(RoundingMode.FLOOR);
                            return decimalFormat;
                        }
                    };
                    DECIMAL_FORMAT_CACHE.put(pattern, df);
                }
            }
        }
        return df.get();
    }

    /**
     * 将大额数字转换为字符串显示
     *
     * @param value      大额数字
     * @param uniteByYi  是否统一为以亿为单位
     * @param needDigits 是否需要保留两位小数
     *
     * @return 转换后的字符串
     */
    public static String formatLargeNumber(long value, boolean uniteByYi, boolean needDigits) {
        String returnStr;
        if (uniteByYi) {
            // This divide needs no MathContext, because dividing by 10^8 always gives a
            // terminating decimal. For example, 123456789 becomes 1.23456789, which prints as
            // "1.23亿", or as "1亿" without digits.
            BigDecimal valueYi = BigDecimal.valueOf(value).divide(BigDecimal.valueOf(ONE_YI));
            if (needDigits) {
                returnStr = getDecimalFormat("0.00亿").format(valueYi);
            } else {
                returnStr = getDecimalFormat("#亿").format(valueYi);
            }
        } else {
            // Grouping by thousands: 1234567 becomes "1,234,567".
            returnStr = getDecimalFormat(",###").format(value);
        }

        return returnStr;
    }

    /**
     * 将大额数字转换为单位字符串显示
     * <p>
     * 小于 1 万时原样返回数字；
     * <p>
     * 如果 uniteByYi = true 以亿为单位表示，返回 n.n亿；如果 uniteByYi = false 以万为单位表示，返回 n.n万
     */
    public static String formatCompactNumber(long value, boolean uniteByYi) {
        String returnStr;

        // Values below ten thousand, negatives included, come back as plain digits.
        if (value < TEN_THOUSAND) {
            return "" + value;
        }

        if (uniteByYi) {
            // For example, 123456 becomes 0.00123456, which prints as "0.0亿"; with uniteByYi false
            // it becomes 12.3456, which prints as "12.3万", truncated by FLOOR.
            double valueYi = value * 1.0 / ONE_YI;
            returnStr = getDecimalFormat("#0.0亿").format(valueYi);
        } else {
            double value10K = value * 1.0 / TEN_THOUSAND;
            returnStr = getDecimalFormat("#.0万").format(value10K);
        }

        return returnStr;
    }

    /**
     * Whole units only: 100 becomes "100元" for CHARACTER_CN and "¥100" otherwise.
     */
    public static String formatMoney(long money, LanguageStyle languageStyle) {
        String res = "";
        if (languageStyle == LanguageStyle.CHARACTER_CN) {
            res = money + "元";
        } else {
            res = "¥" + money;
        }
        return res;
    }

}
