/*
 * Tests the variant choice dialog. Before each test, a new database is filled from stubs/demo.sql,
 * and the dialog is loaded for MAGLIA on the event thread. Tests click radio buttons by their
 * text, then read the price label and the fields the dialog sets once every variant type has a
 * value. When a type is left unchosen, confirming shows a message and confirmato stays false.
 */
package it.tnx.invoicex.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import calriFen.TestDb;
import calriFen.TestUi;

import it.tnx.commons.dbu;

import java.awt.Component;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;

/**
 * The variant choice on the demo article MAGLIA of stubs/demo.sql: Colore (Rosso, Blu) and Taglia
 * (M, L; no English labels).
 */
public class JDialogSceltaVarianteTest {

    JDialogSceltaVariante d;

    @Before
    public void carica() throws Exception {
        Connection c = TestDb.nuovo();
        // The script is split at each semicolon followed by whitespace and a newline. Empty
        // pieces, such as the one after the last statement, are skipped.
        for (String sql : FileUtils.readFileToString(new File("stubs/demo.sql"), StandardCharsets.UTF_8).split(";\\s*\n")) {
            if (sql.trim().length() > 0) {
                dbu.tryExecQuery(c, sql);
            }
        }
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                d = new JDialogSceltaVariante(null, true);
                d.load("MAGLIA", "Cotton sweater", true);
            }
        });
    }

    /**
     * Clicks every radio button with this text in each type's panel. Rosso, Blu, M and L each
     * belong to a single type.
     */
    void clicca(final String valore) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (Component tipo : d.panTipiVarianti.getComponents()) {
                    for (Component c : ((JPanel) tipo).getComponents()) {
                        if (c instanceof JRadioButton && ((JRadioButton) c).getText().equals(valore)) {
                            ((JRadioButton) c).doClick();
                        }
                    }
                }
            }
        });
    }

    @Test
    public void conTuttiITipiIlPrezzoScontatoELaVariante() throws Exception {
        clicca("Blu");
        clicca("M");
        // 20,00 less 10% gives 18,00, and less 5% gives 17,10, the prezzo finale shown, so the two
        // discounts are applied one after the other.
        assertEquals("20,00 € -10% -5% prezzo finale 17,10 €", d.labPrezzo.getText());
        assertEquals(Integer.valueOf(3), d.variante_id);
        assertEquals(20.0, d.prezzo_lordo, 0);
        assertEquals(10.0, d.sconto1, 0);
        assertEquals(5.0, d.sconto2, 0);
        // Colore's value comes out with its English labels, Colour: Blue, while Taglia has none
        // and stays in Italian.
        assertTrue(d.descAggiuntiva.contains("\nColour: Blue"));
        assertTrue(d.descAggiuntiva.contains("\nTaglia: M"));

        // The Blu and L combination has no discounts, so the label shows only the price 22,00 €.
        clicca("L");
        assertEquals("22,00 €", d.labPrezzo.getText());
    }

    @Test
    public void conUnTipoNonSceltoConfermaRifiuta() throws Exception {
        clicca("Rosso");
        // While Taglia is unchosen, the label stays empty.
        assertEquals("", d.labPrezzo.getText());
        // invokeLater is used because the message box opened by the click would hold an
        // invokeAndWait until it is closed.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                d.butConferma.doClick();
            }
        });
        assertEquals("Seleziona tutti i tipi di variante", TestUi.chiudiMessaggio());
        assertFalse(d.confermato);
    }
}
