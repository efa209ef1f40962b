package app.gif;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Makes the shared date formats of DateFormats: display formats in the device's locale, the HTTP
 * date format in English and GMT as RFC 1123 requires.
 */
final class DateFormatter {

    private DateFormatter() {
    }

    static SimpleDateFormat createFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    static SimpleDateFormat createHttpFormat(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format;
    }
}
