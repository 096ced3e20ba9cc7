package it.tnx.commons;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates in MySQL form and numbers in Italian form.
 */
public class FormatUtils {

    public static String formatMysqlDate(Date d) {
        // Default time zone. Used for MySQL date literals.
        return new SimpleDateFormat("yyyy-MM-dd").format(d);
    }

    public static String formatMysqlTimestamp(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
    }

    /**
     * Two decimals with thousands dots: 1234.5 gives "1.234,50".
     */
    public static String formatEuroIta(double v) {
        // Italian symbols: comma for decimals and dot for thousands, whatever the default locale.
        return new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.ITALY)).format(v);
    }

    /**
     * From none up to five decimals: 10 gives "10", 12.5 gives "12,5".
     */
    public static String formatNum0_5Dec(double v) {
        // Rounds at the fifth decimal: 1.1234567 gives "1,12346".
        return new DecimalFormat("#,##0.#####", DecimalFormatSymbols.getInstance(Locale.ITALY)).format(v);
    }
}
