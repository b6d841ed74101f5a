// Stand-in for the Basic4Android runtime's DateTime keyword: dates as SimpleDateFormat gives them.
package anywheresoftware.b4a.keywords;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateTime {
    private static String dateFormat = "MM/dd/yyyy";
    private static String timeFormat = "HH:mm:ss";

    public static long getNow() {
        return System.currentTimeMillis();
    }

    public static String getDateFormat() {
        return dateFormat;
    }

    public static void setDateFormat(String format) {
        dateFormat = format;
    }

    public static String getTimeFormat() {
        return timeFormat;
    }

    public static void setTimeFormat(String format) {
        timeFormat = format;
    }

    public static String Time(long ticks) {
        return new SimpleDateFormat(timeFormat).format(ticks);
    }

    public static long DateParse(String date) throws ParseException {
        return new SimpleDateFormat(dateFormat).parse(date).getTime();
    }

    public static long DateTimeParse(String date, String time) throws ParseException {
        return new SimpleDateFormat(dateFormat + " " + timeFormat).parse(date + " " + time).getTime();
    }

    private static int get(long ticks, int field) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ticks);
        return c.get(field);
    }

    public static int GetYear(long ticks) {
        return get(ticks, Calendar.YEAR);
    }

    public static int GetDayOfYear(long ticks) {
        return get(ticks, Calendar.DAY_OF_YEAR);
    }

    /** 1 = Sunday. */
    public static int GetDayOfWeek(long ticks) {
        return get(ticks, Calendar.DAY_OF_WEEK);
    }
}
