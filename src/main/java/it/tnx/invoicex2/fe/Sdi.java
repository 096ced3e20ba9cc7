/*
 * Abstract base that each provider subclass completes: connection test, sending and status are
 * abstract, while listing and downloading received invoices fail unless overridden. It also
 * carries shared plumbing: an HTTP caller for JSON or text, a query-string builder, an adapter
 * that lets providers publish progress through a SwingWorker, DOM path helpers for FatturaPA, and
 * JDBC helpers. riceviDaSdiImporta ties these together: it downloads each invoice through the
 * subclass's riceviDaSdi, parses it, and writes supplier, header, lines, stock loads and the raw
 * XML in one transaction per invoice. param carries the parameters row, which FEUtils.getSdiImpl
 * fills.
 */
package it.tnx.invoicex2.fe;

import calriFen.Db;

import it.tnx.commons.DateUtils;
import it.tnx.commons.cu;

import java.awt.Component;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.jdesktop.swingworker.SwingWorker;
import org.json.simple.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Base of the electronic invoice providers: sending to SDI, delivery status, the list and the
 * download of received invoices, and their import as purchase invoices.
 */
public abstract class Sdi {

    /**
     * State texts for fe_stato; aggiornaStatoFattura stores whatever string it is given.
     */
    public static final String STATO_INVIATA = "inviata";
    public static final String STATO_CONSEGNATA = "consegnata";
    public static final String STATO_MANCATA_CONSEGNA = "mancata consegna";
    public static final String STATO_SCARTATA = "scartata";
    public static final String STATO_RICEVUTA = "ricevuta";

    /**
     * Values of export_xml_pa_parametri.fe_serie_import and fe_genera_movimenti.
     */
    public static final String SERIE_IMPORT_SPECIFICA = "S";
    public static final String SERIE_IMPORT_CHIEDI = "C";
    public static final String SERIE_IMPORT_NO = "N";
    public static final String GENERA_MOVIMENTI_NO = "N";

    /**
     * The row of export_xml_pa_parametri.
     */
    public Map param = null;

    /**
     * Each provider decides how to check the credentials and what key1 and key2 mean.
     */
    public abstract boolean testConnessione(String username, String password, String key1, String key2) throws Exception;

    public abstract boolean inviaASdi(String file, String tipo, Integer id) throws Exception;

    public abstract Object getStatus(String tipo, Integer id) throws Exception;

    /**
     * Default for providers that do not receive: every call fails with a message naming the
     * concrete class.
     */
    public EsitoRicezione riceviElencoDaSdi(Date dal, Date al) throws Exception {
        throw new Exception("Ricezione fatture non disponibile con " + getClass().getSimpleName());
    }

    /**
     * Same default for the download; since riceviDaSdiImporta calls it for each invoice, with such
     * a provider every invoice ends up "Non importata".
     */
    public byte[] riceviDaSdi(String id) throws Exception {
        throw new Exception("Ricezione fatture non disponibile con " + getClass().getSimpleName());
    }

    /**
     * Stores the state on the invoice's row of FEUtils.getTabXml(tipo).
     */
    public void aggiornaStatoFattura(String tipo, Integer id, String stato) throws Exception {
        // The table name is one of two fixed names joined into the SQL; state and id go as
        // parameters. An id with no row updates nothing and raises no error.
        PreparedStatement ps = Db.getConn().prepareStatement("update " + FEUtils.getTabXml(tipo) + " set fe_stato = ? where id_fattura = ?");
        try {
            ps.setString(1, stato);
            ps.setObject(2, id);
            ps.executeUpdate();
        } finally {
            // Closing in finally frees the statement even when the update fails; the connection
            // itself is not closed here.
            ps.close();
        }
    }

    /**
     * No headers and no text body: the request body, if any, is data as JSON.
     */
    public HttpResp doRequest(HttpURLConnection con, String method, ContentType ct, Map data) throws Exception {
        return doRequest(con, method, ct, data, null);
    }

    /**
     * Sends the request and reads the answer, the error stream's when the status is an error.
     * headers_or_body is a Map of headers or a String sent as the body; without a String body the
     * body is data as a JSON object.
     */
    public HttpResp doRequest(HttpURLConnection con, String method, ContentType ct, Map data, Object headers_or_body) throws Exception {
        // Method and headers must be set before the output stream is opened below, since
        // HttpURLConnection refuses changes once connected.
        con.setRequestMethod(method);
        // Headers from the map go first, so the Content-Type set below for json or raw replaces
        // one passed in the map.
        if (headers_or_body instanceof Map) {
            for (Object k : ((Map) headers_or_body).keySet()) {
                con.setRequestProperty(cu.s(k), cu.s(((Map) headers_or_body).get(k)));
            }
        }
        if (ct == ContentType.json) {
            con.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        } else if (ct == ContentType.raw) {
            con.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
        }
        // A String in the last argument wins; otherwise data as JSON; with neither, nothing is
        // written. Example: data {a=1} with a header map sends {"a":1}.
        String body = headers_or_body instanceof String ? (String) headers_or_body : (data != null ? JSONObject.toJSONString(data) : null);
        if (body != null) {
            con.setDoOutput(true);
            OutputStream out = con.getOutputStream();
            out.write(body.getBytes(StandardCharsets.UTF_8));
            out.close();
        }
        HttpResp resp = new HttpResp();
        resp.http_status_code = con.getResponseCode();
        resp.http_status_msg = con.getResponseMessage();
        // Status 400 and above is read from the error stream, which can be null; the answer then
        // has empty output instead of failing.
        InputStream in = resp.http_status_code >= 400 ? con.getErrorStream() : con.getInputStream();
        resp.output = in == null ? "" : IOUtils.toString(in, StandardCharsets.UTF_8);
        return resp;
    }

    /**
     * key=value pairs joined by &amp;, URL-encoded; null values are left out.
     */
    public String getQueryString(Map data) throws Exception {
        // Pairs follow the map's iteration order. Example: a map iterating a="x y", b=null, c="&"
        // gives a=x+y&c=%26.
        StringBuilder sb = new StringBuilder();
        for (Object k : data.keySet()) {
            if (data.get(k) != null) {
                sb.append(sb.length() > 0 ? "&" : "").append(URLEncoder.encode(cu.s(k), "UTF-8")).append("=").append(URLEncoder.encode(cu.s(data.get(k)), "UTF-8"));
            }
        }
        return sb.toString();
    }

    /**
     * The worker of the operation in progress, wrapped so providers can report progress; null when
     * none is set.
     */
    Worker currentWorker = null;

    public void setCurrentWorker(SwingWorker w) {
        // Each call wraps the worker anew; null clears it.
        currentWorker = w == null ? null : new Worker(w);
    }

    public Worker getCurrentWorker() {
        return currentWorker;
    }

    /**
     * Opens the worker's protected publish to the providers, so their progress reaches its
     * process().
     */
    public static class Worker {

        final SwingWorker w;

        Worker(SwingWorker w) {
            this.w = w;
        }

        public void publish(Object[] chunks) throws Exception {
            // SwingWorker.publish is protected, so it is reached by reflection and made accessible
            // to be called from outside a subclass.
            Method m = SwingWorker.class.getDeclaredMethod("publish", Object[].class);
            m.setAccessible(true);
            // The cast to Object passes the array as the single varargs parameter; without it
            // invoke would spread the chunks as separate arguments and fail on their count.
            m.invoke(w, (Object) chunks);
        }
    }

    /**
     * Imports the received invoices, in the order given, as purchase invoices. For each one the
     * FatturaPA file comes from riceviDaSdi(id); its supplier is looked up in clie_forn by VAT
     * number (with or without the country prefix) or fiscal code, and added when missing; the
     * invoice goes in test_fatt_acquisto with the next number of serie in the registration year,
     * with its lines and its test_fatt_acquisto_xmlpa row; with genera_movimenti each line whose
     * article exists gets a stock load. The registration date is the invoice's data_ricezione when
     * data_registrazione is "Data ricezione" and the list gave one, otherwise today. Each invoice
     * is one transaction and gets one entry in esiti; one that fails is rolled back and the others
     * go on. Nothing here asks the user, so parent and chiedi are not used; genera_contab belongs
     * to the accounting plug-in, which this program lacks.
     */
    public EsitoImportDaSdi riceviDaSdiImporta(List<FatturaSdi> fatture, Component parent, boolean chiedi, boolean genera_movimenti, boolean genera_contab, String serie, String data_registrazione, SwingWorker worker) throws Exception {
        EsitoImportDaSdi esito = new EsitoImportDaSdi();
        esito.fatture_ricevute = fatture.size();
        // A worker passed in takes precedence over the one set with setCurrentWorker; with
        // neither, no progress is published.
        Worker w = worker != null ? new Worker(worker) : getCurrentWorker();
        Connection conn = Db.getConn();
        int n = 0;
        for (FatturaSdi f : fatture) {
            n++;
            Map dati = f.dati != null ? f.dati : new HashMap();
            Map<String, Object> m = new HashMap<String, Object>();
            m.put("id", f.id);
            // The list's number shows until the XML is read; when it is blank the id is used, and
            // importaFattura later puts the document's own number.
            m.put("numero", cu.sIsBlank(dati.get("numero")) ? f.id : cu.s(dati.get("numero")));
            m.put("fornitore", cu.s(dati.get("fornitore")));
            // The entry is added before importing, so a failed invoice still appears in esiti with
            // its error.
            esito.esiti.add(m);
            if (w != null) {
                w.publish(new Object[]{"Importazione fattura " + n + " di " + fatture.size() + ": " + m.get("numero")});
            }
            List<String> avvisi = new ArrayList<String>();
            // The caller's auto-commit setting is saved and restored in finally, so the connection
            // leaves as it came whether the import succeeds or fails.
            boolean autocommit = conn.getAutoCommit();
            try {
                // All inserts of one invoice, a new supplier included, commit or roll back
                // together.
                conn.setAutoCommit(false);
                // The series is passed trimmed, so " A " is numbered and stored as "A".
                m.put("esito", importaFattura(conn, f, dati, m, avvisi, genera_movimenti, cu.s(serie).trim(), data_registrazione));
                conn.commit();
                esito.fatture_importate++;
                if (!avvisi.isEmpty()) {
                    m.put("avvisi", StringUtils.join(avvisi, "; "));
                }
            } catch (Exception e) {
                // Any failure, a download or parse error included, rolls back only this invoice;
                // the loop goes on and fatture_importate counts just the committed ones.
                e.printStackTrace();
                conn.rollback();
                // An exception without a message falls back to its toString, so at least its class
                // name shows.
                m.put("esito", "Non importata: " + (e.getMessage() == null ? e.toString() : e.getMessage()));
            } finally {
                conn.setAutoCommit(autocommit);
            }
        }
        return esito;
    }

    /**
     * Writes one received invoice; gives back the outcome text. m gets the document's number and
     * the supplier's name, avvisi what the user should look at.
     */
    private String importaFattura(Connection conn, FatturaSdi f, Map dati, Map<String, Object> m, List<String> avvisi, boolean genera_movimenti, String serie, String data_registrazione) throws Exception {
        // A download failure propagates and marks the invoice as not imported.
        byte[] xml = riceviDaSdi(f.id);
        Document doc;
        try {
            // Only parse errors are reworded; other errors from leggiXml pass through unchanged.
            doc = leggiXml(xml);
        } catch (SAXException e) {
            throw new Exception("file XML non leggibile (" + e.getMessage() + ")");
        }
        Element root = doc.getDocumentElement();
        List<Element> corpi = elementi(root, "FatturaElettronicaBody");
        // The root's local name is compared, so any namespace prefix is accepted.
        if (!"FatturaElettronica".equals(root.getLocalName()) || corpi.isEmpty()) {
            throw new Exception("il file non è una FatturaPA");
        }
        // Supplier data is read from the root, but only the first body's header, totals and lines
        // are written.
        if (corpi.size() > 1) {
            avvisi.add("Il file contiene " + corpi.size() + " fatture: importata solo la prima");
        }
        Element corpo = corpi.get(0);

        // fornitore
        Element ana = elemento(elemento(root, "CedentePrestatore"), "DatiAnagrafici");
        // Upper-cased to match the upper(trim(...)) columns in the lookups; testo gives "" for
        // missing parts, so these calls never see null.
        String piva = testo(ana, "IdFiscaleIVA", "IdCodice").toUpperCase();
        String paese = testo(ana, "IdFiscaleIVA", "IdPaese").toUpperCase();
        String cfiscale = testo(ana, "CodiceFiscale").toUpperCase();
        String nome = testo(ana, "Anagrafica", "Nome");
        String cognome = testo(ana, "Anagrafica", "Cognome");
        String ragione_sociale = testo(ana, "Anagrafica", "Denominazione");
        // Companies use Denominazione, individuals Nome and Cognome; Nome "A" with an empty
        // Cognome gives "A" after trim.
        if (StringUtils.isBlank(ragione_sociale)) {
            ragione_sociale = (nome + " " + cognome).trim();
        }
        m.put("fornitore", ragione_sociale);
        Integer fornitore = null;
        if (piva.length() > 0) {
            // VAT numbers may be stored bare or with the country prefix, so both forms are tried,
            // with IT when IdPaese is missing. Example: IdCodice 01234567890 matches 01234567890
            // or IT01234567890. The lowest code wins when several match.
            fornitore = cu.i(primo(conn, "select codice from clie_forn where upper(trim(piva_cfiscale)) in (?, ?) order by codice", piva, (paese.length() > 0 ? paese : "IT") + piva));
        }
        // The fiscal code is tried when there is no VAT number or it matched no row.
        if (fornitore == null && cfiscale.length() > 0) {
            fornitore = cu.i(primo(conn, "select codice from clie_forn where upper(trim(cfiscale)) = ? order by codice", cfiscale));
        }
        if (fornitore == null) {
            // With neither identifier there is nothing to look up by, so the invoice is refused
            // before any insert.
            if (piva.length() == 0 && cfiscale.length() == 0) {
                throw new Exception("il fornitore non ha né partita IVA né codice fiscale");
            }
            // The new supplier is inserted inside this invoice's transaction, so it is rolled back
            // too if a later step fails; its generated key becomes fornitore.
            fornitore = inserisci(conn, "insert into clie_forn (ragione_sociale, nome, cognome, piva_cfiscale, cfiscale, paese) values (?, ?, ?, ?, ?, ?)",
                    ragione_sociale, nome, cognome, piva, cfiscale, paese.length() > 0 ? paese : null);
            avvisi.add("Fornitore " + ragione_sociale + " aggiunto in anagrafica");
        }

        // testata
        Element doc_gen = elemento(elemento(corpo, "DatiGenerali"), "DatiGeneraliDocumento");
        String numero_doc = testo(doc_gen, "Numero");
        // Replaces the number from the list with the XML's own.
        m.put("numero", numero_doc);
        Date data_doc = cu.toDate(testo(doc_gen, "Data"));
        Date data_reg = new Date();
        // Only the exact text "Data ricezione" selects the receipt date; any other value, null
        // included, keeps today.
        if ("Data ricezione".equals(data_registrazione)) {
            if (cu.toDate(dati.get("data_ricezione")) != null) {
                data_reg = cu.toDate(dati.get("data_ricezione"));
            } else {
                avvisi.add("Data di ricezione mancante: registrata con la data odierna");
            }
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(data_reg);
        // The registration date's year, not the document's, picks the numbering year: a December
        // invoice registered in January is numbered in the new year.
        int anno = cal.get(Calendar.YEAR);
        BigDecimal imponibile = BigDecimal.ZERO;
        BigDecimal iva = BigDecimal.ZERO;
        Element beni = elemento(corpo, "DatiBeniServizi");
        // Taxable and VAT amounts are summed over every summary block; empty amounts count as
        // zero, and a missing DatiBeniServizi gives no blocks.
        for (Element r : elementi(beni, "DatiRiepilogo")) {
            imponibile = imponibile.add(numero(testo(r, "ImponibileImporto"), BigDecimal.ZERO));
            iva = iva.add(numero(testo(r, "Imposta"), BigDecimal.ZERO));
        }
        // The XML total is used when present, otherwise taxable plus VAT. Example: summaries
        // 100+22 and 50+5 with no ImportoTotaleDocumento give 177.
        BigDecimal totale = numero(testo(doc_gen, "ImportoTotaleDocumento"), imponibile.add(iva));
        // Next number within series and year: with numbers up to 14 already in that series and
        // year, this invoice gets 15.
        int numero = cu.toInteger0(primo(conn, "select max(numero) from test_fatt_acquisto where serie = ? and anno = ?", serie, anno)) + 1;
        // A SQL date drops the time of day; the same value dates the stock loads.
        java.sql.Date data_sql = new java.sql.Date(data_reg.getTime());
        // The header's generated key links the lines, the stock loads and the XML row.
        int id = inserisci(conn, "insert into test_fatt_acquisto (serie, numero, anno, data, fornitore, numero_doc, data_doc, totale_imponibile, totale_iva, totale) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                serie, numero, anno, data_sql, fornitore, numero_doc, data_doc == null ? null : new java.sql.Date(data_doc.getTime()), imponibile, iva, totale);

        // righe e movimenti
        for (Element linea : elementi(beni, "DettaglioLinee")) {
            // Lines without an article code are still written but never move stock.
            String codice = testo(linea, "CodiceArticolo", "CodiceValore");
            // A missing quantity stays null on the line row.
            BigDecimal quantita = numero(testo(linea, "Quantita"), null);
            inserisci(conn, "insert into test_fatt_acquisto_righe (id_fattura, riga, codice_articolo, descrizione, quantita, prezzo, iva, totale) values (?, ?, ?, ?, ?, ?, ?, ?)",
                    id, cu.i(testo(linea, "NumeroLinea")), codice, testo(linea, "Descrizione"), quantita,
                    numero(testo(linea, "PrezzoUnitario"), null), numero(testo(linea, "AliquotaIVA"), null), numero(testo(linea, "PrezzoTotale"), null));
            if (genera_movimenti && codice.length() > 0) {
                // Stock loads only for codes already in articoli; an unknown code gives a warning
                // instead of a new article.
                if (primo(conn, "select codice from articoli where codice = ?", codice) != null) {
                    // a line without quantity is priced as one unit
                    inserisci(conn, "insert into movimenti_magazzino (data, causale, articolo, quantita, da_tabella, da_id) values (?, ?, ?, ?, ?, ?)",
                            data_sql, "CARICO", codice, quantita == null ? BigDecimal.ONE : quantita, "test_fatt_acquisto", id);
                } else {
                    avvisi.add("Articolo " + codice + " non trovato: nessun movimento di magazzino");
                }
            }
        }

        // The stored text is decoded with the encoding the XML declares, UTF-8 when it declares
        // none, so its characters match what the parser read.
        String enc = doc.getXmlEncoding();
        // file_xml_nome keeps the id that riceviDaSdi took.
        inserisci(conn, "insert into test_fatt_acquisto_xmlpa (id_fattura, file_xml_nome, file_xml) values (?, ?, ?)",
                id, f.id, new String(xml, enc != null ? enc : "UTF-8"));

        // Example: series A and number 15 give "Importata come A/15 del " plus the date; with a
        // blank series only the number shows.
        return "Importata come " + (serie.length() > 0 ? serie + "/" : "") + numero + " del " + DateUtils.formatDateIta(data_reg);
    }

    /**
     * The XML file, read with its namespaces.
     */
    protected static Document leggiXml(byte[] xml) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed for getLocalName and the "*" namespace lookups; without it
        // they give null or find nothing.
        dbf.setNamespaceAware(true);
        return dbf.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
    }

    /**
     * The descendants of e with that local name, whatever their namespace.
     */
    private static List<Element> elementi(Element e, String nome) {
        List<Element> l = new ArrayList<Element>();
        // A null element gives an empty list, so chains over missing parts end in null or ""
        // instead of an exception.
        if (e != null) {
            // Searches all depths in document order, not just direct children.
            NodeList nl = e.getElementsByTagNameNS("*", nome);
            for (int i = 0; i < nl.getLength(); i++) {
                l.add((Element) nl.item(i));
            }
        }
        return l;
    }

    protected static Element elemento(Element e, String nome) {
        List<Element> l = elementi(e, nome);
        return l.isEmpty() ? null : l.get(0);
    }

    /**
     * The trimmed text of the first element down the path, or "".
     */
    protected static String testo(Element e, String... percorso) {
        // Each step takes the first match below the previous one; once a step is missing e stays
        // null. Example: testo(ana, "IdFiscaleIVA", "IdCodice") with no IdFiscaleIVA gives "".
        for (String nome : percorso) {
            e = elemento(e, nome);
        }
        return e == null ? "" : e.getTextContent().trim();
    }

    private static BigDecimal numero(String s, BigDecimal def) {
        // Empty text gives the default; other text must be a plain decimal such as "22.00", or
        // BigDecimal throws and the invoice is not imported.
        return s.length() == 0 ? def : new BigDecimal(s);
    }

    private static Object primo(Connection conn, String sql, Object... valori) throws Exception {
        PreparedStatement ps = conn.prepareStatement(sql);
        try {
            for (int i = 0; i < valori.length; i++) {
                // Values bind in the order given, from position 1.
                ps.setObject(i + 1, valori[i]);
            }
            ResultSet r = ps.executeQuery();
            // Only the first column of the first row; null when there is no row, which callers
            // read as not found.
            return r.next() ? r.getObject(1) : null;
        } finally {
            ps.close();
        }
    }

    /**
     * Runs the insert; gives back the generated id.
     */
    private static int inserisci(Connection conn, String sql, Object... valori) throws Exception {
        // Generated keys are requested; when the driver returns none the result is 0.
        PreparedStatement ps = conn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
        try {
            for (int i = 0; i < valori.length; i++) {
                ps.setObject(i + 1, valori[i]);
            }
            ps.executeUpdate();
            ResultSet r = ps.getGeneratedKeys();
            return r.next() ? r.getInt(1) : 0;
        } finally {
            ps.close();
        }
    }

    /**
     * Answer of doRequest: status code, status message and body text, which doRequest sets to ""
     * when there is nothing to read.
     */
    public static class HttpResp {

        public int http_status_code;
        public String http_status_msg;
        public String output;
    }

    public enum ContentType {
        json, raw
    }

    /**
     * One invoice to import: id is what riceviDaSdi takes, and dati is its list row, from which
     * numero, fornitore and data_ricezione are read.
     */
    public static class FatturaSdi {

        public String id;
        public Map dati;
    }

    /**
     * Result of riceviDaSdiImporta: one map per invoice with id, numero, fornitore, esito and any
     * avvisi, plus how many were given and how many were committed.
     */
    public static class EsitoImportDaSdi {

        public List<Map> esiti = new ArrayList<Map>();
        public int fatture_ricevute = 0;
        public int fatture_importate = 0;
    }
}
