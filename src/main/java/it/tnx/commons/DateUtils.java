/*
 * Formats dates as day/month/year text, making a new SimpleDateFormat on each call so no formatter
 * is shared between threads.
 */
package it.tnx.commons;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates in Italian form.
 */
public class DateUtils {

    /**
     * dd/MM/yyyy, or "" for null.
     */
    public static String formatDateIta(Date d) {
        return d == null ? "" : new SimpleDateFormat("dd/MM/yyyy").format(d);
    }

    public static String formatDateTime(long ms) {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date(ms));
    }
}
