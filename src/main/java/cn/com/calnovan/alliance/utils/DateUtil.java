package cn.com.calnovan.alliance.utils;

import android.content.Context;

import cn.com.calnovan.alliance.R;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers shared by the screens. Device and server times travel as "yyyy/MM/dd HH:mm:ss";
 * schedule times are minutes after midnight; day indexes run 0 = Monday to 6 = Sunday.
 */
public class DateUtil {
    private static final String DEVICE_FORMAT = "yyyy/MM/dd HH:mm:ss";
    private static final String DATE_FORMAT = "yyyy-MM-dd";
    private static final String TIME_FORMAT = "HH:mm";

    /** Calendar.DAY_OF_WEEK of the date: 1 = Sunday ... 7 = Saturday. */
    public static int getWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /** Parses a device or server time; an unreadable one gives the phone's current time. */
    public static Date getDeviceTime(String time) {
        try {
            return getDeviceTime_new(time);
        } catch (Exception e) {
            return new Date();
        }
    }

    public static Date getDeviceTime_new(String time) throws ParseException {
        return new SimpleDateFormat(DEVICE_FORMAT, Locale.ENGLISH).parse(time);
    }

    private static String weekdayName(int index, Context context, boolean shortName) {
        // index 0 = Monday; Calendar numbers Monday 2 ... Saturday 7, Sunday 1
        int calendarDay = (index % 7 + 7) % 7 + 2;
        if (calendarDay == 8) calendarDay = Calendar.SUNDAY;
        DateFormatSymbols symbols = DateFormatSymbols.getInstance(context.getResources().getConfiguration().locale);
        return shortName ? symbols.getShortWeekdays()[calendarDay] : symbols.getWeekdays()[calendarDay];
    }

    /** Short name of the day at index (0 = Monday), for "... until Tue" labels. */
    public static String getNextWeekStr(int index, Context context) {
        return weekdayName(index, context, true);
    }

    /** S725 schedule pages: 0 = weekdays, 1 = Saturday, 2 = Sunday. */
    public static String getNextWeekStr_07(int index, Context context) {
        switch (index) {
            case 1:
                return context.getString(R.string.heathome_schedule_sat);
            case 2:
                return context.getString(R.string.heathome_schedule_sun);
            default:
                return context.getString(R.string.schedule_weeddays);
        }
    }

    /** Full name of the day at index (0 = Monday), the title of a day's schedule editor. */
    public static String getWeekDayStr(int dayIndex, Context context) {
        return weekdayName(dayIndex, context, false);
    }

    /** Minutes after midnight as "HH:mm", e.g. 450 gives "07:30". */
    public static String intToTime(int minutes) {
        int dayMinutes = ((minutes % 1440) + 1440) % 1440;
        return String.format(Locale.ENGLISH, "%02d:%02d", dayMinutes / 60, dayMinutes % 60);
    }

    /** As intToTime, in 12-hour form with AM/PM when twelveHour is set. */
    public static String intToTime(int minutes, boolean twelveHour) {
        if (!twelveHour) return intToTime(minutes);
        int dayMinutes = ((minutes % 1440) + 1440) % 1440;
        int hour = dayMinutes / 60;
        int hour12 = hour % 12 == 0 ? 12 : hour % 12;
        return String.format(Locale.ENGLISH, "%02d:%02d %s", hour12, dayMinutes % 60, hour < 12 ? "AM" : "PM");
    }

    /** Parses getDateByTimeStamp(x) + " " + getTimeByTimeStamp(x) back to x. */
    public static long getTimeStampByFormatString(String dateTime) throws ParseException {
        return new SimpleDateFormat(DATE_FORMAT + " " + TIME_FORMAT, Locale.ENGLISH).parse(dateTime).getTime();
    }

    public static String getDateByTimeStamp(String millis) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH).format(new Date(Long.parseLong(millis)));
    }

    public static String getTimeByTimeStamp(String millis) {
        return new SimpleDateFormat(TIME_FORMAT, Locale.ENGLISH).format(new Date(Long.parseLong(millis)));
    }

    public static String getDayByTimeStamp(String millis) {
        return new SimpleDateFormat("dd", Locale.ENGLISH).format(new Date(Long.parseLong(millis)));
    }

    public static String getHolidayShowDateByTimeStamp(long millis) {
        return new SimpleDateFormat("MMM yyyy", Locale.ENGLISH).format(new Date(millis));
    }

    /** Whole calendar days from one date to the other. */
    public static long getBetweenDays(Date from, Date to) {
        Calendar start = Calendar.getInstance();
        start.setTime(from);
        Calendar end = Calendar.getInstance();
        end.setTime(to);
        for (Calendar c : new Calendar[]{start, end}) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        return Math.round((end.getTimeInMillis() - start.getTimeInMillis()) / 86400000.0);
    }
}
