package it.tnx.commons;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.net.URL;
import java.util.concurrent.ExecutionException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Swing helpers: messages, cursor and colours.
 */
public class SwingUtils {

    /**
     * Runs r now on the event thread, or queues it there from any other thread.
     */
    public static void inEdt(Runnable r) {
        // On the event thread r runs before this returns. From other threads it runs later, so
        // callers can't rely on it having run.
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }
    }

    public static void showErrorMessage(Component parent, String msg) {
        JOptionPane.showMessageDialog(parent, msg, "Errore", JOptionPane.ERROR_MESSAGE);
    }

    public static void showInfoMessage(Component parent, String msg) {
        JOptionPane.showMessageDialog(parent, msg, "Informazione", JOptionPane.INFORMATION_MESSAGE);
    }

    public static boolean showYesNoMessage(Component parent, String msg) {
        return JOptionPane.showConfirmDialog(parent, msg, "Attenzione", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }

    /**
     * Prints the trace and shows the exception's message; for a background job's failure, that of
     * its cause.
     */
    public static void showExceptionMessage(Component parent, Exception e) {
        // Unwraps one level only, and only when the cause is an Exception; an Error cause leaves e
        // as it is.
        if (e instanceof ExecutionException && e.getCause() instanceof Exception) {
            e = (Exception) e.getCause();
        }
        e.printStackTrace();
        // A null message falls back to toString, which gives the class name.
        showErrorMessage(parent, e.getMessage() == null ? e.toString() : e.getMessage());
    }

    /**
     * The average of the colours.
     */
    public static Color mixColours(Color[] colours) {
        int r = 0, g = 0, b = 0;
        for (Color c : colours) {
            r += c.getRed();
            g += c.getGreen();
            b += c.getBlue();
        }
        // Integer division truncates: red (255,0,0) and blue (0,0,255) give (127,0,127). Alpha is
        // ignored. An empty array divides by zero and throws ArithmeticException.
        return new Color(r / colours.length, g / colours.length, b / colours.length);
    }

    public static void openUrl(URL url) throws Exception {
        Desktop.getDesktop().browse(url.toURI());
    }

    /**
     * Pair with mouse_def, or the wait cursor stays on c.
     */
    public static void mouse_wait(Component c) {
        c.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public static void mouse_def(Component c) {
        c.setCursor(Cursor.getDefaultCursor());
    }
}
