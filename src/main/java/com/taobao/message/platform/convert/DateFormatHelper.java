/*
 * Turns millisecond timestamps into short display strings for message lists and conversation lists
 * through a process-wide, lazily created singleton. The singleton owns five SimpleDateFormat
 * patterns that both inner convertors share. It exposes one convertor for messages, which callers
 * may replace, and one fixed convertor for conversations. Both convertors compare the timestamp
 * with the current time plus one second, then pick time only for today, a Yesterday form for the
 * previous local day, day and month within the current year, and a full date otherwise.
 */
package com.taobao.message.platform.convert;

import com.taobao.message.kit.util.TimeStamp;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormatHelper {
    /**
     * Durations in milliseconds; ONE_YEAR is a fixed 365 days.
     */
    public final static long ONE_MINUS = 60 * 1000L;
    public final static long ONE_HOUR = 60 * 60 * 1000L;
    public static final long ONE_DAY = 24 * ONE_HOUR;
    public static final long ONE_WEEK = 7 * ONE_DAY;
    public static final long ONE_YEAR = 365 * ONE_DAY;
    public static final String YESTERDAY = "Yesterday";

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialisation
     * makes that creation happen once.
     */
    private static class SingletonHolder {
        private static DateFormatHelper instance = new DateFormatHelper();
    }

    public static DateFormatHelper getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Created once with the default locale and shared by both convertors below; every pattern puts
     * the day before the month.
     */
    SimpleDateFormat mDateFormat1 = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
    SimpleDateFormat mDateFormat2 = new SimpleDateFormat("dd/MM HH:mm", Locale.getDefault());
    SimpleDateFormat mDateFormat3 = new SimpleDateFormat("HH:mm", Locale.getDefault());

    SimpleDateFormat mDateFormat4 = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    SimpleDateFormat mDateFormat5 = new SimpleDateFormat("dd/MM", Locale.getDefault());

    class DefaultConvertor implements DateFormatConvertor {

        @Override
        public String convert(long timeStamp) {
            // Zero means no time and yields null rather than a 1970 date.
            if (timeStamp == 0) {
                return null;
            }
            // One second of slack, so a timestamp equal to now, or up to a second ahead, still
            // falls into the past branches.
            long currentTimeStamp = TimeStamp.getCurrentTimeStamp() + 1000;
            Calendar date = Calendar.getInstance();
            date.setTimeInMillis(timeStamp);

            // More than one second in the future: show the full date and time.
            if (currentTimeStamp - timeStamp < 0) {
                return mDateFormat1.format(date.getTime());
            }
            // start of today in the default time zone
            long todayStart = currentTimeStamp - (TimeZone.getDefault().getOffset(currentTimeStamp) + currentTimeStamp) % (24 * 3600 * 1000);
            // Example for todayStart: with a +8h offset (28,800,000 ms) and a local time of 10:00,
            // (offset + now) mod 86,400,000 is 36,000,000, so subtracting it lands on local
            // midnight; anything from then on shows HH:mm.
            if (timeStamp - todayStart >= 0) {
                return mDateFormat3.format(date.getTime());
            } else if (todayStart - timeStamp < 24 * 3600 * 1000) {
                return YESTERDAY + " " + mDateFormat3.format(date.getTime());
            }
            // Reuses the calendar to find 1 January 00:00 of the current year: clear() drops every
            // field, then only YEAR is set, leaving month, day and time at their defaults.
            date.setTimeInMillis(currentTimeStamp);
            int thisYear = date.get(Calendar.YEAR);
            date.clear();
            date.set(Calendar.YEAR, thisYear);

            long thisYearStart = date.getTimeInMillis();
            // Puts the message time back into the calendar before formatting.
            date.setTimeInMillis(timeStamp);
            // Earlier this year: day, month and time without the year; older timestamps fall
            // through to the full date.
            if (timeStamp - thisYearStart >= 0) {
                return mDateFormat2.format(date.getTime());
            }
            return mDateFormat1.format(date.getTime());
        }
    }

    /**
     * Conversation list variant: up to one minute ahead of the slacked now still shows HH:mm,
     * yesterday shows the word alone, and older dates drop the time.
     */
    class DefaultConversationConvertor implements DateFormatConvertor {

        @Override
        public String convert(long timeStamp) {
            if (timeStamp == 0) {
                return null;
            }
            long currentTimeStamp = TimeStamp.getCurrentTimeStamp() + 1000;
            Calendar date = Calendar.getInstance();
            date.setTimeInMillis(timeStamp);

            long diff = currentTimeStamp - timeStamp;
            if (diff < 0) {
                // Example: a timestamp 30 s past the slacked now gives a diff of -30,000, which is
                // greater than -60,000, so HH:mm is shown; 2 minutes ahead gives the full date.
                if (diff > -ONE_MINUS) {
                    return mDateFormat3.format(date.getTime());
                } else {
                    return mDateFormat1.format(date.getTime());
                }
            }
            // start of today in the default time zone
            long todayStart = currentTimeStamp - (TimeZone.getDefault().getOffset(currentTimeStamp) + currentTimeStamp) % (24 * 3600 * 1000);
            if (timeStamp - todayStart >= 0) {
                return mDateFormat3.format(date.getTime());
            } else if (todayStart - timeStamp < 24 * 3600 * 1000) {
                return YESTERDAY;
            }
            date.setTimeInMillis(currentTimeStamp);
            int thisYear = date.get(Calendar.YEAR);
            date.clear();
            date.set(Calendar.YEAR, thisYear);

            long thisYearStart = date.getTimeInMillis();
            date.setTimeInMillis(timeStamp);
            if (timeStamp - thisYearStart >= 0) {
                return mDateFormat5.format(date.getTime());
            }
            return mDateFormat4.format(date.getTime());
        }
    }


    /**
     * The message convertor can be replaced through the setter; the conversation convertor cannot.
     */
    private DateFormatConvertor mConvertor = new DefaultConvertor();
    private DateFormatConvertor mConversationConvertor = new DefaultConversationConvertor();

    /**
     * Replaces the convertor that getConvertor returns, so later calls, such as the formatTime
     * filled in MessageConverter, use it; passing null makes getConvertor return null.
     */
    public void setDateFormatCovertor(DateFormatConvertor convertor) {
        mConvertor = convertor;
    }

    public DateFormatConvertor getConvertor() {
        return mConvertor;
    }

    public DateFormatConvertor getConversationConvertor() {
        return mConversationConvertor;
    }

    /**
     * Maps a millisecond timestamp to display text; both defaults return null for zero.
     */
    public interface DateFormatConvertor {
        String convert(long timeStamp);
    }
}
