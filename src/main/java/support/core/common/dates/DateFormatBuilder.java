/*
 * Builds a new SimpleDateFormat on each call, so callers such as Message.getDateText never share a
 * formatter, which matters because SimpleDateFormat is not thread-safe.
 */
package support.core.common.dates;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateFormatBuilder {
    private DateFormatBuilder() {
    }

    public static DateFormat create(String pattern, Locale locale) {
        return new SimpleDateFormat(pattern, locale);
    }
}
