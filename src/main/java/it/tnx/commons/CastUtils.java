package it.tnx.commons;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

/**
 * Conversions of the loosely typed values read from the database, JSON and Swing tables.
 */
public class CastUtils {

    /**
     * null gives "", anything else its text.
     */
    public static String s(Object o) {
        return o == null ? "" : o.toString();
    }

    public static boolean sIsBlank(Object o) {
        return StringUtils.isBlank(s(o));
    }

    /**
     * null, blank or unparsable text gives null.
     */
    public static Integer i(Object o) {
        // Numbers are truncated, not rounded: 3.9 gives 3. A long beyond the int range wraps
        // around.
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        try {
            // Only whole decimal text parses: "12.0" and "" give null, while " 42 " gives 42.
            return Integer.valueOf(s(o).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Like i, but null, blank or unparsable text gives 0, so a real 0 can't be told from a missing
     * value.
     */
    public static int toInteger0(Object o) {
        Integer i = i(o);
        return i == null ? 0 : i;
    }

    /**
     * null or unparsable text gives 0; the decimal separator may be a comma.
     */
    public static double d0(Object o) {
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        try {
            // Only a single comma is handled. "1.234,5" becomes "1.234.5", which doesn't parse, so
            // it gives 0.
            return Double.parseDouble(s(o).trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Unlike i, failure gives 0, not null. "12.5" gives 0.
     */
    public static long l(Object o) {
        if (o instanceof Number) {
            return ((Number) o).longValue();
        }
        try {
            return Long.parseLong(s(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Booleans as they are, numbers other than 0, and the texts true, 1, s, si, y, yes.
     */
    public static boolean toBoolean(Object o) {
        if (o instanceof Boolean) {
            return (Boolean) o;
        }
        if (o instanceof Number) {
            // Compared after truncation, so 0.5 gives false.
            return ((Number) o).intValue() != 0;
        }
        String v = s(o).trim().toLowerCase();
        return v.equals("true") || v.equals("1") || v.equals("s") || v.equals("si") || v.equals("y") || v.equals("yes");
    }

    /**
     * Order matters. SimpleDateFormat.parse may stop before the end of the text, so "yyyy-MM-dd"
     * would accept "2020-01-02T10:00:00" and drop the time; the fuller patterns must come first.
     */
    static final String[] formati_data = {"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "dd/MM/yyyy"};

    /**
     * A Date (Timestamp and java.sql.Date included) as it is, a text in one of formati_data, or
     * null.
     */
    public static Date toDate(Object o) {
        if (o instanceof Date) {
            return (Date) o;
        }
        String v = s(o).trim();
        for (String f : formati_data) {
            try {
                // A new formatter for each try, since SimpleDateFormat is not thread-safe.
                // Patterns without a zone use the default time zone.
                SimpleDateFormat sdf = new SimpleDateFormat(f);
                // Strict parsing rejects impossible dates such as 31/02/2020 rather than rolling
                // them over.
                sdf.setLenient(false);
                return sdf.parse(v);
            } catch (ParseException e) {
            }
        }
        // Reached for null, blank or text matching no pattern.
        return null;
    }
}
