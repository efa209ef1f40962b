/*
 * Formats and parses timestamps with a fixed set of shared SimpleDateFormat patterns, and builds a
 * relative chat-style date label. formatRelative picks a pattern from how far the date lies from
 * now, then hands the text and the start of its trailing time part to SpannableUtils. The today
 * and yesterday tests compare calendar fields in the default time zone. The week and half-year
 * tests compare whole elapsed days.
 */
package app.gif;

import android.content.res.Resources;

import co.briroto.x.R;
import app.ui.text.SpannableUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class DateFormats {
    private static final long HALF_HOUR_MILLIS;
    private static final long DAY_MILLIS;
    private static final SimpleDateFormat TIME_FORMAT;
    private static final SimpleDateFormat DATE_TIME_FORMAT;
    private static final SimpleDateFormat ISO_DATE_FORMAT;
    private static final SimpleDateFormat SLASH_DATE_FORMAT;
    private static final SimpleDateFormat WEEKDAY_TIME_FORMAT;
    private static final SimpleDateFormat DAY_TIME_FORMAT;
    private static final SimpleDateFormat MONTH_TIME_FORMAT;
    public static final SimpleDateFormat HTTP_DATE_FORMAT;
    public static final SimpleDateFormat ZONE_FORMAT;

    static {
        // isHalfHourApart divides by this value, and isYesterday shifts dates by DAY_MILLIS.
        HALF_HOUR_MILLIS = TimeUnit.MINUTES.toMillis(30L);
        DAY_MILLIS = TimeUnit.DAYS.toMillis(1L);
        // hh:mm a gives a 12-hour time such as 03:45 PM, which is eight characters with a
        // two-letter marker. Each of the three patterns that formatRelative picks directly ends
        // with this time.
        TIME_FORMAT = DateFormatter.createFormat("hh:mm a");
        DATE_TIME_FORMAT = DateFormatter.createFormat("dd MMM yyyy hh:mm a");
        ISO_DATE_FORMAT = DateFormatter.createFormat("yyyy-MM-dd");
        SLASH_DATE_FORMAT = DateFormatter.createFormat("yyyy/MM/dd");
        WEEKDAY_TIME_FORMAT = DateFormatter.createFormat("EEE, dd MMM hh:mm a");
        DAY_TIME_FORMAT = DateFormatter.createFormat("dd MMM hh:mm a");
        MONTH_TIME_FORMAT = DateFormatter.createFormat("MMM dd, hh:mm a");
        HTTP_DATE_FORMAT = DateFormatter.createHttpFormat("EEE, dd MMM yyyy HH:mm:ss z");
        ZONE_FORMAT = DateFormatter.createFormat("z");
    }

    private static String formatDayTime(long date) {
        return DAY_TIME_FORMAT.format(date);
    }

    public static Calendar toCalendar(long d) {
        return toCalendarFromDate(new Date(d));
    }

    public static Calendar toCalendarFromDate(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return c;
    }

    public static String formatDateTime(long date) {
        return DATE_TIME_FORMAT.format(date);
    }

    public static String formatMonthTime(long date) {
        return MONTH_TIME_FORMAT.format(date);
    }

    private static String formatWeekdayTime(long date) {
        return WEEKDAY_TIME_FORMAT.format(date);
    }

    public static String formatIsoDate(long date) {
        return ISO_DATE_FORMAT.format(date);
    }

    public static String formatSlashDate(long date) {
        return SLASH_DATE_FORMAT.format(date);
    }

    /**
     * Checks run from narrowest to widest: today, yesterday, within 7 days (weekday and time),
     * within 180 days (day, month and time), and otherwise the full date with year. A date 3 days
     * ago fails the first two checks and gets the weekday pattern.
     */
    public static CharSequence formatRelative(Resources res, long date) {
        String value;
        int timeOffset;
        if (isToday(date)) {
            value = res.getString(R.string.chat_message_today_date, new Object[]{formatTime(date)});
            // The offset marks the last eight characters, the length of an hh:mm a time, so the
            // span starts where the time begins. For the two resource strings this holds only when
            // the formatted time comes last.
            timeOffset = value.length() - 8;
        } else if (isYesterday(date)) {
            value = res.getString(R.string.chat_message_yesterday_date, new Object[]{formatTime(date)});
            timeOffset = value.length() - 8;
        } else if (isWithinWeek(date)) {
            value = formatWeekdayTime(date);
            timeOffset = value.length() - 8;
        } else if (isWithinHalfYear(date)) {
            value = formatDayTime(date);
            timeOffset = value.length() - 8;
        } else {
            value = formatDateTime(date);
            timeOffset = value.length() - 8;
        }
        return SpannableUtils.createMediumSpannable(value, timeOffset);
    }

    public static String formatTime(long date) {
        return TIME_FORMAT.format(date);
    }

    /**
     * Any failure, including unparseable or null text, yields -1 instead of an exception. A
     * successful parse gives the start of that day in the formatter's time zone.
     */
    public static long parseIsoDate(String text) {
        try {
            return ISO_DATE_FORMAT.parse(text).getTime();
        } catch (Exception e) {
            return -1;
        }
    }

    public static String formatZone(long date) {
        return ZONE_FORMAT.format(date);
    }

    /**
     * True only when t1 is at least 30 minutes after t2. A difference of 1,800,000 ms divides to
     * 1, and 1,799,999 ms divides to 0. A negative difference truncates to 0 or below, so argument
     * order matters.
     */
    public static boolean isHalfHourApart(long t1, long t2) {
        return (t1 - t2) / HALF_HOUR_MILLIS >= 1;
    }

    /**
     * toDays truncates, so 7 days 23 hours still counts as 7 and passes. A future date gives a
     * negative count and also passes.
     */
    private static boolean isWithinWeek(long date) {
        return TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - date) <= 7;
    }

    private static boolean isSameDay(long t1, long t2) {
        Calendar c1 = toCalendar(t1);
        Calendar c2 = toCalendar(t2);
        // Calendar fields 1 and 6 are YEAR and DAY_OF_YEAR, so two times match when they fall on
        // the same calendar day in the default time zone.
        return c1.get(1) == c2.get(1) && c1.get(6) == c2.get(6);
    }

    private static boolean isWithinHalfYear(long date) {
        return TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - date) <= 180;
    }

    private static boolean isToday(long date) {
        return isSameDay(date, System.currentTimeMillis());
    }

    /**
     * Shifting the date forward one day and testing it against now means 23:00 yesterday becomes
     * 23:00 today and matches.
     */
    private static boolean isYesterday(long date) {
        return isSameDay(date + DAY_MILLIS, System.currentTimeMillis());
    }
}
