/*
 * Tests the SDI actions of the sales invoice list. Each test builds a new database holding one
 * customer and invoice 5 under a chosen provider, then opens the list window on the event thread.
 * It calls send or status update and checks the grid's status column and the rows written to the
 * xmlpa tables. With the simulation provider, a send records the upload, its time, the provider
 * and one history row, and an update brings the state to delivered. With the folder provider, a
 * send ends in a message and leaves the state and history as they were.
 */
package calriFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import it.tnx.commons.cu;
import it.tnx.commons.dbu;

import java.io.File;
import java.sql.Connection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The sales list's own actions: send to SDI and read the delivery status.
 */
public class FrmElenFattTest {

    frmElenFatt frm;

    /**
     * Call this before using frm. The database is recreated first, and the window is built on the
     * event thread afterwards, so its list reads the new rows.
     */
    Connection fattura(String provider) throws Exception {
        Connection c = TestDb.nuovo();
        TestDb.parametri(provider);
        dbu.tryExecQuery(c, "insert into clie_forn (codice, ragione_sociale, piva_cfiscale) values (1, 'Rossi srl', '02345678901')");
        dbu.tryExecQuery(c, "insert into test_fatt (id, numero, anno, data, cliente, totale) values (5, 5, 2026, '2026-12-01', 1, 122)");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frm = new frmElenFatt(frmElenFatt.TIPO_VENDITA);
            }
        });
        return c;
    }

    /**
     * Polls through TestUi.attendi, for up to 20 s, until column 5 of the grid's first row equals
     * stato. The list may show the old value right after the action.
     */
    void attendiStatoInElenco(final String stato) throws Exception {
        TestUi.attendi(new Callable<Boolean>() {
            public Boolean call() {
                return stato.equals(frm.griglia.getValueAt(0, 5));
            }
        });
    }

    @Test
    public void inviaEAggiornaStatoConLaSimulazione() throws Exception {
        Connection c = fattura("SimulazioneSdi");
        File xml = File.createTempFile("IT01234567890_00001", ".xml");
        xml.deleteOnExit();

        // get() waits for the task that the send returns, so the database checks below see what it
        // wrote.
        frm.inviaSdi(5, xml).get();
        attendiStatoInElenco("inviata");
        Map x = dbu.getListMap(c, "select * from test_fatt_xmlpa where id_fattura = 5").get(0);
        assertTrue(cu.i(x.get("fe_upload_filename")) != null);
        assertNotNull(x.get("fe_inviata_ts"));
        assertEquals("SimulazioneSdi", x.get("fe_provider_invio"));
        List<Map> storia = dbu.getListMap(c, "select * from test_fatt_xmlpa_status where id_fattura = 5");
        assertEquals(1, storia.size());
        assertEquals("inviata", storia.get(0).get("stato"));
        // The history row records the user name of the logged-in session.
        assertEquals(main.utente.getNomeUtente(), storia.get(0).get("utente_so"));

        frm.aggiornaStato(5).get();
        attendiStatoInElenco("consegnata");
        // The status update adds a row with a null stato that carries the provider's code RC in
        // stato_provider.
        assertEquals("RC", dbu.getObject(c, "select stato_provider from test_fatt_xmlpa_status where id_fattura = 5 and stato is null"));
    }

    @Test
    public void unInvioFallitoLasciaLoStatoEMostraIlMessaggio() throws Exception {
        Connection c = fattura("Folder");
        dbu.tryExecQuery(c, "insert into test_fatt_xmlpa (id_fattura, fe_stato) values (5, 'scartata')");
        // The result is not awaited here. chiudiMessaggio waits for the message box that reports
        // the failure, then closes it.
        frm.inviaSdi(5, new File("fattura.xml"));
        assertEquals("Invio non disponibile con la ricezione da cartella", TestUi.chiudiMessaggio());
        // The earlier scartata state stays, and no history row is added.
        assertEquals("scartata", dbu.getObject(c, "select fe_stato from test_fatt_xmlpa where id_fattura = 5"));
        assertEquals(0, dbu.getListMap(c, "select id from test_fatt_xmlpa_status").size());
    }
}
