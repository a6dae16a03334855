/*
 * Every call builds a fresh SimpleDateFormat in English and the device's default time zone. No
 * formatter is shared between threads, and month, weekday and AM/PM names stay English whatever
 * the device language. All the overloads funnel into parse and format.
 */
package app.core.client.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date text to and from the server and the screens. Parsing gives null for text that does not
 * match, and formatting gives "" for a null date.
 */
public class DateUtils {
    /** Dates as the server sends them. */
    public static final String SERVER_DATE = "yyyy-MM-dd";
    /** Date and time as the server sends them. */
    public static final String SERVER_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    /** Dates as the screens show them. */
    public static final String DISPLAY_DATE = "dd/MM/yyyy";

    public static Date parse(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            // SimpleDateFormat is lenient by default and parses from the start without needing to
            // consume all the text. Trailing characters are ignored, and an out-of-range field
            // such as month 13 rolls into the next year rather than failing.
            return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String format(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    public static Date parseDate(String text) {
        return parse(text, SERVER_DATE);
    }

    public static Date parseDate(String text, String pattern) {
        return parse(text, pattern);
    }

    public static String formatDate(Date date) {
        return format(date, DISPLAY_DATE);
    }

    public static String formatDate(Date date, String pattern) {
        return format(date, pattern);
    }

    /**
     * Server date-time text shown as day/month/year and 12-hour time; text that does not parse is
     * shown as it is.
     */
    public static String formatDate(String text) {
        Date date = parse(text, SERVER_DATE_TIME);
        // Null text also comes back as null here.
        return date == null ? text : format(date, "dd/MM/yyyy, h:mma");
    }

    public static String formatDateTime(Date date) {
        return format(date, "EEEE, dd MMMM yyyy");
    }
}
