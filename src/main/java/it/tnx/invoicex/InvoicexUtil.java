/*
 * Static helpers used across the program: icon lookup on the classpath, a reload of the open
 * invoice-list windows of one kind (sales or purchases) through one shared routine, and a test for
 * an Italian country code.
 */
package it.tnx.invoicex;

import calriFen.frmElenFatt;
import calriFen.main;

import it.tnx.commons.SwingUtils;

import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;

import org.apache.commons.lang.StringUtils;

/**
 * Program-wide helpers.
 */
public class InvoicexUtil {

    /**
     * The icon /res/icons/NAME.png.
     */
    public static ImageIcon getIcon(String name) {
        URL url = InvoicexUtil.class.getResource("/res/icons/" + name + ".png");
        // A missing resource gives null rather than an icon with no image, so callers must check
        // it.
        return url == null ? null : new ImageIcon(url);
    }

    public static void aggiornaElenchiFattureRefreshSelected() {
        aggiornaElenchi(frmElenFatt.TIPO_VENDITA);
    }

    public static void aggiornaElenchiFattureAcquisto() {
        aggiornaElenchi(frmElenFatt.TIPO_ACQUISTO);
    }

    /**
     * Reloads, on the event thread, the open invoice lists of that kind.
     */
    static void aggiornaElenchi(final String tipo) {
        SwingUtils.inEdt(new Runnable() {
            public void run() {
                // With main.menu unset there are no frames to scan.
                if (main.menu == null) {
                    return;
                }
                for (JInternalFrame f : main.menu.desktop.getAllFrames()) {
                    if (f instanceof frmElenFatt && ((frmElenFatt) f).tipo.equals(tipo)) {
                        ((frmElenFatt) f).dbRefresh();
                    }
                }
            }
        });
    }

    /**
     * A blank country is Italy.
     */
    public static boolean isIta(String paese) {
        // Example: null, "  " and " it " all count as Italy; "ITA" does not.
        return StringUtils.isBlank(paese) || paese.trim().equalsIgnoreCase("IT");
    }
}
