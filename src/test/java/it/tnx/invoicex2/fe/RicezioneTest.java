/*
 * Tests the reception of suppliers' invoices from end to end. Each test starts from a new database
 * with SimulazioneSdi parameters, series FE, stock movements switched on and the article ART1.
 * Invoice XML from the resources is copied into temporary folders with a chosen modified time. The
 * reception dialog is opened on the event thread, and importa picks a registration date, presses
 * import and waits for the dialog to close. A daemon thread started for each test reads and closes
 * every other dialog and stores its text in visti, so tests check both the database rows and what
 * was shown to the user.
 */
package it.tnx.invoicex2.fe;

import calriFen.TestDb;
import calriFen.main;

import it.tnx.commons.cu;
import it.tnx.commons.dbu;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.apache.commons.io.FileUtils;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.SortOrder;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Reception of suppliers' invoices: the dialog as the toolbar opens it, on a folder and on
 * SimulazioneSdi, and the import with its outcome.
 */
public class RicezioneTest {

    /**
     * Resource file names. cartellaConTre registers A beforehand under supplier IT01111111111; B1
     * and B2 come from Beta Componenti.
     */
    static final String A = "IT01111111111_A0001.xml", B1 = "IT02222222222_B0001.xml", B2 = "IT02222222222_B0002.xml";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    Connection conn;
    /**
     * The current year, from which the expected registration dates and rows are built.
     */
    final int anno = Calendar.getInstance().get(Calendar.YEAR);
    /** What the modal dialogs opened during a test showed: the outcome's rows, or a message. */
    final List<String> visti = new CopyOnWriteArrayList<String>();
    /**
     * Stops the watcher loop. It is volatile so that the watcher thread sees the write made by
     * dopo on the test thread.
     */
    volatile boolean fine = false;

    @Before
    public void prima() throws Exception {
        conn = TestDb.nuovo();
        TestDb.parametri("SimulazioneSdi");
        dbu.tryExecQuery(conn, "update export_xml_pa_parametri set serie_fatt_acq = 'FE', fe_genera_movimenti = 'S'");
        dbu.tryExecQuery(conn, "insert into articoli (codice, descrizione) values ('ART1', 'Viti inox')");
        // the modal dialogs that end an import are read and closed here
        Thread t = new Thread() {
            public void run() {
                while (!fine) {
                    for (final Window w : Window.getWindows()) {
                        if (w instanceof JDialog && w.isShowing() && !(w instanceof JDialogRicezione)) {
                            try {
                                edt(() -> {
                                    // An outcome dialog becomes its header label followed by one
                                    // pipe-joined line per table row. Any other dialog gives its
                                    // JOptionPane message.
                                    visti.add(w instanceof JDialogEsitoRicezione ? leggiEsito(w) : cu.s(trova(w, JOptionPane.class).getMessage()));
                                    w.dispose();
                                    return null;
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                    }
                }
            }
        };
        // It is a daemon so that a watcher still running cannot keep the JVM alive.
        t.setDaemon(true);
        t.start();
    }

    @After
    public void dopo() {
        // The loop ends at its next check, within about 100 ms. The thread is not joined.
        fine = true;
    }

    @Test
    public void elencoDaCartellaSegnaLaGiaRegistrata() throws Exception {
        // cartellaConTre registers A as FE 1 on 05/01, so A's row shows that registration and is
        // not marked for import. B1 and B2 are marked, so the totals read 3 with 2 selected.
        JDialogRicezione d = apri(cartellaConTre());
        DefaultTableModel t = (DefaultTableModel) ((JTable) campo(d, "tabFatture")).getModel();
        assertEquals(3, t.getRowCount());
        for (int r = 0; r < 3; r++) {
            boolean registrata = t.getValueAt(r, t.findColumn("ID Provider")).equals(A);
            assertEquals(registrata ? "FE1 05/01/" + anno : "", cu.s(t.getValueAt(r, t.findColumn("Già registrata"))));
            assertEquals(!registrata, t.getValueAt(r, t.findColumn("Importare")));
        }
        assertEquals("Totale fatture 3, selezionate 2", ((JLabel) campo(d, "labTotali")).getText());
        // The dialog is disposed on the event thread, since its components belong to it.
        edt(() -> {
            d.dispose();
            return null;
        });
    }

    @Test
    public void importaLeDueNonRegistrate() throws Exception {
        File cartella = cartellaConTre();
        JDialogRicezione d = apri(cartella);
        importa(d, "Data ricezione");

        // imported by reception date: B2 (10/01) before B1 (11/01), numbers after FE 1
        assertEquals(Arrays.asList(
                "FE|2|" + anno + "|" + anno + "-01-10|2|FT-102|2025-02-20|20.00|4.40|24.40",
                "FE|3|" + anno + "|" + anno + "-01-11|2|FT-101|2025-02-10|35.00|7.70|42.70"),
                righe("select concat_ws('|', serie, numero, anno, data, fornitore, numero_doc, data_doc, totale_imponibile, totale_iva, totale) from test_fatt_acquisto where id > 1 order by id"));
        // Alfa stays as supplier 1. Beta is added as 2, with its VAT code stored without the IT
        // prefix.
        assertEquals(Arrays.asList("1|Alfa Forniture S.r.l.|IT01111111111", "2|Beta Componenti S.p.A.|02222222222"),
                righe("select concat_ws('|', codice, ragione_sociale, piva_cfiscale) from clie_forn order by codice"));
        // Invoice 2 has a transport line with no article and no quantity, shown as '-'. Invoice 3
        // has ART1 (3 × 10 = 30.00) and ART9 (1 × 5 = 5.00).
        assertEquals(Arrays.asList("2|1||Trasporto|-|20.00000|22.00|20.00", "3|1|ART1|Viti inox|3.00000|10.00000|22.00|30.00", "3|2|ART9|Bulloni|1.00000|5.00000|22.00|5.00"),
                righe("select concat_ws('|', id_fattura, riga, ifnull(codice_articolo, ''), descrizione, ifnull(quantita, '-'), prezzo, iva, totale) from test_fatt_acquisto_righe order by id_fattura, riga"));
        // Each imported invoice keeps the name of its file.
        assertEquals(Arrays.asList("2|" + B2, "3|" + B1), righe("select concat_ws('|', id_fattura, file_xml_nome) from test_fatt_acquisto_xmlpa order by id_fattura"));
        // The stored XML must equal the resource text exactly.
        assertEquals(Arrays.asList(leggi(B2), leggi(B1)), righe("select file_xml from test_fatt_acquisto_xmlpa order by id_fattura"));
        // Only ART1 exists among the articles, so only its line gives a CARICO movement, dated on
        // invoice 3's registration date of 11/01 and linked to id 3.
        assertEquals(Arrays.asList(anno + "-01-11|CARICO|ART1|3.00000|test_fatt_acquisto|3"),
                righe("select concat_ws('|', data, causale, articolo, quantita, da_tabella, da_id) from movimenti_magazzino"));
        // supplier added once, ART9 missing among articles: the outcome dialog shows the warnings
        assertEquals(1, visti.size());
        // The outcome lists a header and then one line per invoice in import order: number,
        // supplier, result and notes.
        String esito = visti.get(0);
        assertTrue(esito, esito.startsWith("Fatture da importare 2, importate 2\nFT-102|Beta Componenti S.p.A.|Importata come FE/2 del 10/01/" + anno + "|Fornitore Beta Componenti S.p.A. aggiunto in anagrafica\n"));
        assertTrue(esito, esito.endsWith("\nFT-101|Beta Componenti S.p.A.|Importata come FE/3 del 11/01/" + anno + "|Articolo ART9 non trovato: nessun movimento di magazzino"));

        // reopened, all three are registered
        DefaultTableModel t = (DefaultTableModel) ((JTable) campo(apri(cartella), "tabFatture")).getModel();
        for (int r = 0; r < 3; r++) {
            assertFalse(cu.sIsBlank(t.getValueAt(r, t.findColumn("Già registrata"))));
        }
    }

    /** Many invoices received on the same days, in the order of the file names the user sorted on. */
    @Test
    public void importaLeRicevuteNegliStessiGiorni() throws Exception {
        File cartella = tmp.newFolder();
        // 32 copies of B1, named F00 to F31 and dated 10, 11 or 12 January by giorno, so the dates
        // repeat and interleave with the names.
        int[] giorno = {2, 1, 2, 0, 0, 2, 2, 0, 1, 2, 1, 0, 1, 0, 2, 0, 2, 0, 2, 0, 1, 1, 2, 2, 2, 1, 1, 1, 2, 2, 0, 1};
        for (int i = 0; i < giorno.length; i++) {
            copia(B1, cartella, LocalDate.of(anno, 1, 10 + giorno[i]));
            // copia always writes B1 under its own name, so each copy is renamed before the next
            // one would overwrite it.
            new File(cartella, B1).renameTo(new File(cartella, String.format("F%02d.xml", i)));
        }
        JDialogRicezione d = apri(cartella);
        edt(() -> {
            ((JXTable) campo(d, "tabFatture")).setSortOrder("ID Provider", SortOrder.ASCENDING);
            return null;
        });
        importa(d, "Data ricezione");
        assertEquals(1, visti.size());
        // All 32 must be imported even though they share three days. Only the header is checked.
        assertTrue(visti.get(0), visti.get(0).startsWith("Fatture da importare 32, importate 32\n"));
    }

    @Test
    public void unFileRottoFallisceGliAltriSiImportano() throws Exception {
        File cartella = tmp.newFolder();
        // B1 is dated 2001. rotta.xml stops after the header's opening tag, and notifica.xml is a
        // receipt rather than an invoice; the outcome below counts two received.
        copia(B1, cartella, LocalDate.of(2001, 2, 3));
        FileUtils.writeStringToFile(new File(cartella, "rotta.xml"), "<p:FatturaElettronica xmlns:p=\"x\"><FatturaElettronicaHeader>", StandardCharsets.UTF_8);
        FileUtils.writeStringToFile(new File(cartella, "notifica.xml"), "<RicevutaConsegna/>", StandardCharsets.UTF_8);
        // The Folder provider is used directly, without the dialog, and its folder is passed
        // through param.
        Sdi sdi = FEUtils.getSdiImpl("Folder");
        sdi.param.put("cartella", cartella);
        List<Sdi.FatturaSdi> fatture = new ArrayList<Sdi.FatturaSdi>();
        // Each listed map becomes a FatturaSdi holding its id and its raw data.
        for (Map m : sdi.riceviElencoDaSdi(null, null).fatture) {
            Sdi.FatturaSdi f = new Sdi.FatturaSdi();
            f.id = cu.s(m.get("id"));
            f.dati = m;
            fatture.add(f);
        }
        // With Data odierna the readable invoice is registered today, as number 1 with an empty
        // series.
        Sdi.EsitoImportDaSdi esito = sdi.riceviDaSdiImporta(fatture, null, true, false, false, "", "Data odierna", null);

        String oggi = LocalDate.now().toString();
        assertEquals(2, esito.fatture_ricevute);
        assertEquals(1, esito.fatture_importate);
        // Today's ISO date is turned into dd/mm/yyyy by taking characters 8–9, 5–6 and 0–3.
        assertEquals("Importata come 1 del " + oggi.substring(8) + "/" + oggi.substring(5, 7) + "/" + oggi.substring(0, 4), esito.esiti.get(0).get("esito"));
        assertEquals("rotta.xml", esito.esiti.get(1).get("numero"));
        assertTrue(cu.s(esito.esiti.get(1).get("esito")).startsWith("Non importata: file XML non leggibile"));
        assertEquals(Arrays.asList("|1|" + oggi + "|FT-101"), righe("select concat_ws('|', serie, numero, data, numero_doc) from test_fatt_acquisto"));
        // count(*) comes back as text through righe, hence "0".
        assertEquals("0", righe("select count(*) from movimenti_magazzino").get(0));
    }

    @Test
    public void simulazioneSdiSenzaDataRicezioneImportaLeDue() throws Exception {
        // The simulation's answers are written to these two JSON files: a list of invoices and the
        // content of one file. They are deleted in finally even when the import fails.
        File elenco = new File("C:\\temp\\findByUsername1.txt.json"), fattura = new File("C:\\temp\\getByFilename1.txt.json");
        // Both list entries differ only in their filename and carry no reception date.
        String invio = "{\"filename\": \"%s\", \"sender\": {\"description\": \"Beta Componenti S.p.A.\", \"vatCode\": \"02222222222\", \"fiscalCode\": \"02222222222\"},"
                + " \"invoices\": [{\"invoiceDate\": \"2025-02-10T00:00:00.000+01:00\", \"number\": \"FT-101\"}]}";
        try {
            FileUtils.writeStringToFile(elenco, "{\"content\": [" + String.format(invio, "S1.xml") + ", " + String.format(invio, "S2.xml") + "]}", StandardCharsets.UTF_8);
            // Whichever filename is asked for, the content is B1's XML, encoded in base64 inside
            // the JSON.
            FileUtils.writeStringToFile(fattura, "{\"file\": \"" + Base64.getEncoder().encodeToString(leggi(B1).getBytes(StandardCharsets.UTF_8)) + "\"}", StandardCharsets.UTF_8);
            // apri(null) opens the dialog on the configured provider instead of on a folder.
            importa(apri(null), "Data ricezione");
        } finally {
            elenco.delete();
            fattura.delete();
        }
        assertEquals(Arrays.asList("S1.xml", "S2.xml"), righe("select file_xml_nome from test_fatt_acquisto_xmlpa order by id"));
        assertEquals(1, visti.size());
        assertTrue(visti.get(0), visti.get(0).startsWith("Fatture da importare 2, importate 2\n"));
    }

    // --- helpers

    File cartellaConTre() throws Exception {
        // B1 and B2 are dated 11/01 and 10/01, so B2 comes first when sorted by reception date.
        File cartella = tmp.newFolder();
        copia(A, cartella, LocalDate.of(anno, 1, 5));
        copia(B1, cartella, LocalDate.of(anno, 1, 11));
        copia(B2, cartella, LocalDate.of(anno, 1, 10));
        dbu.tryExecQuery(conn, "insert into clie_forn (ragione_sociale, piva_cfiscale) values ('Alfa Forniture S.r.l.', 'IT01111111111')");
        // A is registered beforehand as FE 1 of this year, dated 05/01 and with supplier 1, and
        // the year and date are passed as parameters. This lets the dialog show it as already
        // registered.
        PreparedStatement ps = conn.prepareStatement("insert into test_fatt_acquisto (serie, numero, anno, data, fornitore, numero_doc, data_doc) values ('FE', 1, ?, ?, 1, 'A/15', '2025-01-03')");
        ps.setInt(1, anno);
        ps.setObject(2, LocalDate.of(anno, 1, 5));
        ps.executeUpdate();
        ps.close();
        return cartella;
    }

    /**
     * Writes the resource under its own name and sets the modified time to noon, Rome time, on the
     * given day. The tests treat this time as the reception date.
     */
    static void copia(String nome, File cartella, LocalDate ricevuta) throws Exception {
        File f = new File(cartella, nome);
        FileUtils.writeStringToFile(f, leggi(nome), StandardCharsets.UTF_8);
        f.setLastModified(ricevuta.atTime(12, 0).atZone(ZoneId.of("Europe/Rome")).toInstant().toEpochMilli());
    }

    /**
     * Reads a resource from /fatture as UTF-8 text.
     */
    static String leggi(String nome) throws Exception {
        InputStream in = RicezioneTest.class.getResourceAsStream("/fatture/" + nome);
        try {
            return new String(org.apache.commons.io.IOUtils.toByteArray(in), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    /** The dialog as the toolbar builds it, once its list is loaded. */
    static JDialogRicezione apri(File cartella) throws Exception {
        // The dialog is built on the event thread. The code then waits until myGlassPane, shown
        // while the list loads, is hidden again.
        JDialogRicezione d = edt(() -> cartella == null ? new JDialogRicezione(main.getPadreFrame(), true) : new JDialogRicezione(main.getPadreFrame(), true, cartella));
        aspetta(() -> !d.myGlassPane.isVisible());
        return d;
    }

    /** Importa with that registration date; the dialog closes itself at the end. */
    static void importa(JDialogRicezione d, String data_registrazione) throws Exception {
        // The date choice and the click happen in one event-thread call, so the import starts with
        // that date already selected.
        edt(() -> {
            ((JComboBox) campo(d, "comDataRegistrazione")).setSelectedItem(data_registrazione);
            ((JButton) campo(d, "butImporta")).doClick();
            return null;
        });
        // The import has ended once the dialog is no longer displayable, waiting up to 30 s.
        aspetta(() -> !d.isDisplayable());
    }

    String leggiEsito(Window w) {
        // The first JLabel found depth-first is taken as the header. Each table row follows on its
        // own line, with its cells joined by |.
        StringBuilder sb = new StringBuilder(trova(w, JLabel.class).getText());
        JTable t = trova(w, JTable.class);
        for (int r = 0; r < t.getRowCount(); r++) {
            sb.append("\n");
            for (int c = 0; c < t.getColumnCount(); c++) {
                sb.append(c > 0 ? "|" : "").append(cu.s(t.getValueAt(r, c)));
            }
        }
        return sb.toString();
    }

    /**
     * Returns the first column of each row as text. The queries select a single column, often
     * built with concat_ws.
     */
    List<String> righe(String sql) throws Exception {
        List<String> l = new ArrayList<String>();
        for (Map m : dbu.getListMap(conn, sql)) {
            l.add(cu.s(m.values().iterator().next()));
        }
        return l;
    }

    /**
     * Reads a private field by reflection. Only fields declared on the object's own class are
     * found.
     */
    static Object campo(Object o, String nome) throws Exception {
        Field f = o.getClass().getDeclaredField(nome);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Searches depth-first for the first component of the class, returning null when there is
     * none. A hit inside a child container is looked up a second time to return it.
     */
    static <T> T trova(Container c, Class<T> cls) {
        for (Component k : c.getComponents()) {
            if (cls.isInstance(k)) {
                return cls.cast(k);
            }
            if (k instanceof Container && trova((Container) k, cls) != null) {
                return trova((Container) k, cls);
            }
        }
        return null;
    }

    /**
     * Runs the callable on the event thread and returns its result. An exception thrown inside
     * comes back from get wrapped in an ExecutionException.
     */
    static <T> T edt(Callable<T> c) throws Exception {
        FutureTask<T> t = new FutureTask<T>(c);
        SwingUtilities.invokeAndWait(t);
        return t.get();
    }

    /**
     * Checks the condition on the event thread every 50 ms and fails after 30 s.
     */
    static void aspetta(Callable<Boolean> c) throws Exception {
        long fino = System.currentTimeMillis() + 30000;
        while (!edt(c)) {
            if (System.currentTimeMillis() > fino) {
                fail("tempo scaduto");
            }
            Thread.sleep(50);
        }
    }
}
