/*
 * Sending through CloudFinanceSdi must mark the invoice sent and store the upload file name, while
 * status and received-list calls must fail with "non disponibile" and a received file is still
 * fetched by name.
 */
package it.tnx.invoicex2.fe.impl;

import static it.tnx.invoicex2.fe.impl.ServiziDiProva.*;
import static org.junit.Assert.*;

import it.tnx.invoicex2.fe.Sdi;

import java.nio.file.Files;
import java.util.Date;

import org.junit.Test;

public class CloudFinanceSdiTest {

    @Test
    public void invioSenzaStatoNeElenco() throws Exception {
        Sdi sdi = provider("CloudFinanceSdi");
        int id = fattura();
        sdi.inviaASdi(file(null), "V", id);
        assertEquals(Sdi.STATO_INVIATA, stato(id));
        assertNotNull(valore("select fe_upload_filename from test_fatt_xmlpa where id_fattura = ?", id));
        try {
            sdi.getStatus("V", id);
            // fail throws AssertionError, an Error that catch (Exception) does not catch, so a
            // call that returns normally fails the test.
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage().contains("non disponibile"));
        }
        try {
            sdi.riceviElencoDaSdi(new Date(), new Date());
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage().contains("non disponibile"));
        }
        assertArrayEquals(Files.readAllBytes(RICEVUTA.toPath()), sdi.riceviDaSdi(RICEVUTA.getName()));
    }
}
