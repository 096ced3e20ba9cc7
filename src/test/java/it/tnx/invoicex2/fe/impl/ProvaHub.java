/*
 * The abstract class holds every test method, and each subclass only names a provider. Before each
 * test, that provider is built on a new database. The tests cover the connection check, a
 * delivered send and the received list, a rejected send and an undelivered send.
 */
package it.tnx.invoicex2.fe.impl;

import static it.tnx.invoicex2.fe.impl.ServiziDiProva.*;
import static org.junit.Assert.*;

import it.tnx.invoicex2.fe.Sdi;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.time.DateUtils;
import org.junit.Before;
import org.junit.Test;

/**
 * The jobs of the hub's providers (AgyoSdiSoap, AgyoSdi2Rest, AgyoSdi: one subclass each) against
 * the stand-in of the hub.
 */
public abstract class ProvaHub {

    Sdi sdi;

    abstract String provider();

    @Before
    public void prepara() throws Exception {
        // The class name is needed because the instance method provider() shadows the statically
        // imported provider(String).
        sdi = ServiziDiProva.provider(provider());
    }

    @Test
    public void connessione() throws Exception {
        assertTrue(sdi.testConnessione("utente", "segreto", "login1", "segreto"));
        try {
            sdi.testConnessione("utente", "segreto", "login1", "sbagliato");
            // fail throws AssertionError, which catch (Exception) does not catch, so a wrong
            // secret that is accepted fails the test.
            fail("accesso con un segreto sbagliato");
        } catch (Exception e) {
        }
    }

    @Test
    public void invioConsegnataERicezione() throws Exception {
        int id = fattura();
        sdi.inviaASdi(file(null), "V", id);
        assertEquals(Sdi.STATO_INVIATA, stato(id));
        sdi.getStatus("V", id);
        assertEquals(Sdi.STATO_CONSEGNATA, stato(id));
        assertTrue(notifiche(id) > 0);

        Object inviata = valore("select fe_upload_filename from test_fatt_xmlpa where id_fattura = ?", id);
        List<Map> fatture = sdi.riceviElencoDaSdi(DateUtils.addDays(new Date(), -7), new Date()).fatture;
        Map ricevuta = null;
        for (Map f : fatture) {
            // No entry of the received list may carry the id of the sent upload's file name.
            assertNotEquals(inviata, f.get("id"));
            // Keeps the entry numbered 245/A, whose VAT code and downloaded bytes are checked
            // against RICEVUTA.
            ricevuta = "245/A".equals(f.get("numero")) ? f : ricevuta;
        }
        assertNotNull("la fattura ricevuta manca dall'elenco", ricevuta);
        assertEquals("03456789012", ricevuta.get("partita_iva"));
        assertArrayEquals(Files.readAllBytes(RICEVUTA.toPath()), sdi.riceviDaSdi((String) ricevuta.get("id")));
    }

    @Test
    public void invioScartata() throws Exception {
        int id = fattura();
        // Plain text that is not XML must end as rejected once status is read.
        sdi.inviaASdi(file("non sono una fattura elettronica"), "V", id);
        sdi.getStatus("V", id);
        assertEquals(Sdi.STATO_SCARTATA, stato(id));
    }

    @Test
    public void invioMancataConsegna() throws Exception {
        int id = fattura();
        // Replacing CodiceDestinatario 0000000 with XXXXXXX makes the local services report the
        // delivery as failed.
        String estera = new String(Files.readAllBytes(RICEVUTA.toPath()), StandardCharsets.UTF_8).replace("<CodiceDestinatario>0000000<", "<CodiceDestinatario>XXXXXXX<");
        sdi.inviaASdi(file(estera), "V", id);
        sdi.getStatus("V", id);
        assertEquals(Sdi.STATO_MANCATA_CONSEGNA, stato(id));
    }

    @Test
    public void invioEStatoSenzaUtente() throws Exception {
        ServiziDiProva.invioEStatoSenzaUtente(sdi);
    }
}
