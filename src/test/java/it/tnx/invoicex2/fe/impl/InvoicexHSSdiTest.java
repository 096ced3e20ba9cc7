/*
 * Runs InvoicexHSSdi against the local HS service: after sending and reading status, the invoice
 * must be delivered and its stored RC notice must name the uploaded file; the second test repeats
 * the shared check with no application user.
 */
package it.tnx.invoicex2.fe.impl;

import static it.tnx.invoicex2.fe.impl.ServiziDiProva.*;
import static org.junit.Assert.*;

import it.tnx.invoicex2.fe.Sdi;

import org.junit.Test;

public class InvoicexHSSdiTest {

    @Test
    public void invioEStatoDalleNotifiche() throws Exception {
        Sdi sdi = provider("InvoicexHSSdi");
        int id = fattura();
        sdi.inviaASdi(file(null), "V", id);
        sdi.getStatus("V", id);
        assertEquals(Sdi.STATO_CONSEGNATA, stato(id));
        String notifica = (String) valore("select file_xml_notifica from test_fatt_xmlpa_status where id_fattura = ? and stato_provider = ?", id, "RC");
        // The notice text is the assertion message, so a failure shows what was stored.
        assertTrue(notifica, notifica.contains("<NomeFile>" + valore("select fe_upload_filename from test_fatt_xmlpa where id_fattura = ?", id) + "</NomeFile>"));
    }

    @Test
    public void invioEStatoSenzaUtente() throws Exception {
        ServiziDiProva.invioEStatoSenzaUtente(provider("InvoicexHSSdi"));
    }
}
