/*
 * Reads and writes the device calendar through the ContentResolver and the CalendarContract
 * tables. addEvent picks a calendar, inserts an event row flagged as having an alarm, then inserts
 * a reminder row tied to the new event's id taken from the returned Uri. checkEvent and delEvent
 * match events only by exact title, start millis and end millis, so the same Calendar values used
 * when adding are needed to find or remove an event. The provider requires the calendar
 * permissions, and without them these calls throw.
 */
package com.taobao.windmill.api.basic.calendar;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Adds, finds and removes events with a reminder in the device calendar (CalendarContract).
 */
public class CalendarEvents {

    /**
     * Returns the _ID of the first row the Calendars table yields in the provider's default order,
     * or -1 when there is no calendar or the query returns null; the cursor is closed on every
     * path by the finally block.
     */
    private static long calendarId(Context context) {
        Cursor c = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null);
        try {
            if (c != null && c.moveToFirst()) {
                return c.getLong(0);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return -1;
    }

    public static boolean addEvent(Context context, String title, String note, Calendar begin, Calendar end, int remindMinutes) {
        long calId = calendarId(context);
        // -1 means no calendar exists to hold the event, so nothing is inserted.
        if (calId < 0) {
            return false;
        }
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, calId);
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, note);
        event.put(CalendarContract.Events.DTSTART, begin.getTimeInMillis());
        event.put(CalendarContract.Events.DTEND, end.getTimeInMillis());
        // Marks the event as having reminders; the reminder row itself is added after the event
        // insert succeeds.
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        // DTSTART and DTEND are UTC millis; the provider needs a timezone for events that are not
        // all-day, so the device's default zone id is stored with them.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        Uri uri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
        // A null Uri means the provider did not insert the event, and no reminder is attempted.
        if (uri == null) {
            return false;
        }
        ContentValues reminder = new ContentValues();
        // The inserted event's Uri ends with its row id, for example .../events/42 gives 42, which
        // links the reminder to that event.
        reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(uri.getLastPathSegment()));
        reminder.put(CalendarContract.Reminders.MINUTES, remindMinutes);
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        // The result reflects only the reminder insert; the event row inserted above stays in the
        // calendar even when this returns false.
        return context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder) != null;
    }

    /**
     * True when at least one event has exactly this title, begin and end; a null cursor counts as
     * not found, and the cursor is closed after counting.
     */
    public static boolean checkEvent(Context context, String title, String note, Calendar begin, Calendar end) {
        Cursor c = query(context, title, begin, end);
        try {
            return c != null && c.getCount() > 0;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Deletes every event whose title, DTSTART and DTEND equal the given ones and returns true if
     * at least one row was removed; the millis are bound as strings in the selection args.
     */
    public static boolean delEvent(Context context, String title, Calendar begin, Calendar end) {
        ContentResolver resolver = context.getContentResolver();
        return resolver.delete(CalendarContract.Events.CONTENT_URI,
                CalendarContract.Events.TITLE + "=? AND " + CalendarContract.Events.DTSTART + "=? AND "
                        + CalendarContract.Events.DTEND + "=?",
                new String[]{title, String.valueOf(begin.getTimeInMillis()), String.valueOf(end.getTimeInMillis())}) > 0;
    }

    /**
     * Same selection as delEvent, projected to _ID only since the caller just counts rows; whoever
     * calls this must close the returned cursor.
     */
    private static Cursor query(Context context, String title, Calendar begin, Calendar end) {
        return context.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events._ID},
                CalendarContract.Events.TITLE + "=? AND " + CalendarContract.Events.DTSTART + "=? AND "
                        + CalendarContract.Events.DTEND + "=?",
                new String[]{title, String.valueOf(begin.getTimeInMillis()), String.valueOf(end.getTimeInMillis())}, null);
    }
}
