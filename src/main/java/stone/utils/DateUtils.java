/*
 * Formats and parses dates with one pattern chosen at construction, building a new
 * SimpleDateFormat with the default locale on every call. No formatter object is kept between
 * calls.
 */
package stone.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Used by the no-argument constructor, and therefore by PinpadObject.getLastConnectionAsDate,
     * so stored connection times must follow this month-first pattern.
     */
    private static final String DEFAULT_DATE_FORMAT = "MM/dd/yyyy HH:mm:ss";
    private String format = "";

    public DateUtils(String format) {
        this.format = format;
    }

    public DateUtils() {
        this(DateUtils.DEFAULT_DATE_FORMAT);
    }

    public Date now() {
        return Calendar.getInstance().getTime();
    }

    public String nowToString() {
        return new SimpleDateFormat(this.format, Locale.getDefault()).format(now());
    }

    public Date fromDate(String dateToParse) throws ParseException {
        // Text that does not fit the pattern makes parse throw ParseException instead of returning
        // null.
        return new SimpleDateFormat(this.format, Locale.getDefault()).parse(dateToParse);
    }

    public String formatDateToString(Date dateToFormat) {
        return new SimpleDateFormat(this.format, Locale.getDefault()).format(dateToFormat);
    }
}
