/*
 * Tests SimulazioneSdi, which here reads the received list and the invoice content from two JSON
 * files. The test writes both files before listing and @After deletes them, so no later test sees
 * them. Sending and then reading status must give a delivered invoice with exactly one notice.
 * Listing must give one entry built from the JSON, and downloading it must return the encoded
 * bytes unchanged.
 */
package it.tnx.invoicex2.fe.impl;

import static it.tnx.invoicex2.fe.impl.ServiziDiProva.*;
import static org.junit.Assert.*;

import it.tnx.invoicex2.fe.Sdi;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

public class SimulazioneSdiTest {

    /** The two files SimulazioneSdi reads: on Linux, file names in the working directory. */
    static final File ELENCO = new File("C:\\temp\\findByUsername1.txt.json"), FATTURA = new File("C:\\temp\\getByFilename1.txt.json");

    @After
    public void pulisci() {
        // File.delete just returns false when the file is missing, as happens when a test fails
        // before writing it.
        ELENCO.delete();
        FATTURA.delete();
    }

    @Test
    public void invioStatoElencoEScarico() throws Exception {
        Sdi sdi = provider("SimulazioneSdi");
        int id = fattura();
        sdi.inviaASdi(file(null), "V", id);
        sdi.getStatus("V", id);
        assertEquals(Sdi.STATO_CONSEGNATA, stato(id));
        assertEquals(1, notifiche(id));

        byte[] xml = Files.readAllBytes(RICEVUTA.toPath());
        // The list JSON holds sender vatCode and description, the invoice number and date, and the
        // file name; number and vatCode become numero and partita_iva.
        Files.write(ELENCO.toPath(), ("{\"content\": [{\"sender\": {\"description\": \"Ferramenta Verdi srl\", \"vatCode\": \"03456789012\"},"
                + " \"invoices\": [{\"invoiceDate\": \"2026-11-20T00:00:00.000+01:00\", \"number\": \"245/A\"}], \"filename\": \"IT03456789012_00017.xml\"}]}").getBytes(StandardCharsets.UTF_8));
        // The content field holds the sample XML in base64, and the download below must give back
        // exactly those bytes.
        Files.write(FATTURA.toPath(), ("{\"file\": \"" + Base64Utils.base64Encode(xml) + "\"}").getBytes(StandardCharsets.UTF_8));
        // Both bounds are the current time, yet one entry is expected from the file.
        List<Map> fatture = sdi.riceviElencoDaSdi(new Date(), new Date()).fatture;
        assertEquals(1, fatture.size());
        assertEquals("245/A", fatture.get(0).get("numero"));
        assertEquals("03456789012", fatture.get(0).get("partita_iva"));
        assertNotNull(fatture.get(0).get("data"));
        assertArrayEquals(xml, sdi.riceviDaSdi((String) fatture.get(0).get("id")));
    }

    @Test
    public void invioEStatoSenzaUtente() throws Exception {
        ServiziDiProva.invioEStatoSenzaUtente(provider("SimulazioneSdi"));
    }
}
