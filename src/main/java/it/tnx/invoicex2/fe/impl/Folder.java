package it.tnx.invoicex2.fe.impl;

import it.tnx.commons.cu;
import it.tnx.invoicex2.fe.EsitoRicezione;
import it.tnx.invoicex2.fe.Sdi;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Element;

/**
 * Received invoices read from a folder: the FatturaPA files (*.xml) of the folder in
 * param.get("cartella"). It only receives: sending, status and connection test are not offered.
 */
public class Folder extends Sdi {

    /**
     * FEUtils.getSdiImpl creates providers through this no-argument constructor.
     */
    public Folder() throws Exception {
    }

    @Override
    public boolean testConnessione(String username, String password, String key1, String key2) throws Exception {
        throw new Exception("Una cartella non ha una connessione da provare");
    }

    @Override
    public boolean inviaASdi(String file, String tipo, Integer id) throws Exception {
        throw new Exception("Invio non disponibile con la ricezione da cartella");
    }

    @Override
    public Object getStatus(String tipo, Integer id) throws Exception {
        throw new Exception("Stato non disponibile con la ricezione da cartella");
    }

    /**
     * Every *.xml file of the folder by name, whatever the dates: the dialog hides the date range
     * in folder mode. data_ricezione is the file's modification time. A file that cannot be
     * parsed is still listed, with its name as id and the error as fornitore, so that an import
     * reports it; a well-formed file whose root is not FatturaElettronica (a notification, say) is
     * left out.
     */
    @Override
    public EsitoRicezione riceviElencoDaSdi(Date dal, Date al) throws Exception {
        File[] files = getCartella().listFiles();
        // File sorts by path name, so the list, and the import that follows it, go in file name
        // order.
        Arrays.sort(files);
        List<Map> l = new ArrayList<Map>();
        for (File file : files) {
            // The extension is checked without regard to case; subfolders are skipped.
            if (!file.isFile() || !file.getName().toLowerCase().endsWith(".xml")) {
                continue;
            }
            Map<String, Object> f = new HashMap<String, Object>();
            // The file name is the id that riceviDaSdi reads back.
            f.put("id", file.getName());
            f.put("data_ricezione", new Date(file.lastModified()));
            // Set before parsing, so a file that cannot be read still has the key.
            f.put("numero", "");
            try {
                Element root = leggiXml(FileUtils.readFileToByteArray(file)).getDocumentElement();
                if (!"FatturaElettronica".equals(root.getLocalName())) {
                    // Skipping here also skips the add below, so a non-invoice is left out of the
                    // list.
                    continue;
                }
                Element ana = elemento(elemento(root, "CedentePrestatore"), "DatiAnagrafici");
                String fornitore = testo(ana, "Anagrafica", "Denominazione");
                if (StringUtils.isBlank(fornitore)) {
                    fornitore = (testo(ana, "Anagrafica", "Nome") + " " + testo(ana, "Anagrafica", "Cognome")).trim();
                }
                f.put("fornitore", fornitore);
                f.put("partita_iva", testo(ana, "IdFiscaleIVA", "IdCodice"));
                f.put("codice_fiscale", testo(ana, "CodiceFiscale"));
                Element doc_gen = elemento(elemento(root, "FatturaElettronicaBody"), "DatiGeneraliDocumento");
                f.put("numero", testo(doc_gen, "Numero"));
                // A date that cannot be read leaves this null.
                f.put("data", cu.toDate(testo(doc_gen, "Data")));
            } catch (Exception e) {
                // The message goes in fornitore. Importing such a file then fails on its own
                // parse, with its own message.
                f.put("fornitore", "File non leggibile: " + e.getMessage());
            }
            l.add(f);
        }
        EsitoRicezione esito = new EsitoRicezione();
        esito.fatture = l;
        return esito;
    }

    /**
     * The bytes of the folder's file named id.
     */
    @Override
    public byte[] riceviDaSdi(String id) throws Exception {
        // id is a file name inside the folder.
        File file = new File(getCartella(), cu.s(id));
        if (!file.isFile()) {
            throw new Exception("File " + id + " non trovato nella cartella");
        }
        return FileUtils.readFileToByteArray(file);
    }

    File getCartella() throws Exception {
        Object o = param == null ? null : param.get("cartella");
        // The parameter may hold a File or a path as text.
        File cartella = o instanceof File ? (File) o : new File(cu.s(o));
        // A missing value is refused before its text is tried as a path.
        if (o == null || !cartella.isDirectory()) {
            throw new Exception("Cartella " + cu.s(o) + " non trovata");
        }
        return cartella;
    }
}
