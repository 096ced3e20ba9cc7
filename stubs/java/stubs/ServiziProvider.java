/*
 * A stand-in for the providers' services, for tests and local runs (it is not part of the
 * program). On 127.0.0.1 it answers what the classes of it.tnx.invoicex2.fe.impl call:
 * - the hub, SOAP: AuthApi_v1, B2BWriteApi_v7, B2BReadApi_v7 (from the project's port types);
 * - the hub, REST, under /hub (nonces, tokens, v2/invoices); a GET of /hub itself gives the
 *   AuthApi_v1 WSDL, since AgyoSdi2Rest uses its auth URL both ways;
 * - the HS service under /hs and the CloudFinance service under /cf.
 * One in-memory store holds the sent invoices (those uploaded) and the received ones (the FatturaPA
 * files of a folder, taken in when listed). An upload that is a well-formed FatturaPA is
 * delivered, but for a foreign customer (CodiceDestinatario XXXXXXX), whom SDI cannot deliver to;
 * anything else is rejected. CloudFinance's sandbox is not served: its URL points at a path that
 * answers 404.
 *
 * Start: mvn -q exec:java -Dexec.mainClass=stubs.ServiziProvider -Dexec.args="PORTA ID SEGRETO CARTELLA"
 * (defaults: 0 = a free port, login1, segreto, stubs/fatture); it prints the settings to use.
 */
package stubs;

import com.draroria.hub.auth.schema.v1.GetNonce;
import com.draroria.hub.auth.schema.v1.GetNonceResponse;
import com.draroria.hub.auth.schema.v1.VerifyDigest;
import com.draroria.hub.auth.schema.v1.VerifyDigestResponse;
import com.draroria.hub.auth.schema.v1.VerifyToken;
import com.draroria.hub.auth.schema.v1.VerifyTokenResponse;
import com.draroria.hub.auth.v1.AuthApiPortTypeV1;
import com.draroria.hub.b2b.read.schema.v7.*;
import com.draroria.hub.b2b.v7.AuthenticationExceptionMsg;
import com.draroria.hub.b2b.v7.B2BReadApiPortTypeV7;
import com.draroria.hub.b2b.v7.B2BWriteApiPortTypeV7;
import com.draroria.hub.b2b.v7.GenericErrorMsg;
import com.draroria.hub.b2b.write.schema.v7.UploadFiles;
import com.draroria.hub.b2b.write.schema.v7.UploadFilesResponse;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.Executors;

import javax.activation.DataHandler;
import javax.jws.WebService;
import javax.mail.util.ByteArrayDataSource;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.ws.Endpoint;
import javax.xml.ws.soap.MTOM;

import org.apache.commons.io.IOUtils;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ServiziProvider {

    static final String AUTH = "/AuthApi_v1/AuthApi.ws", WRITE = "/B2BWriteApi_v7/B2BWriteApi.ws", READ = "/B2BReadApi_v7/B2BReadApi.ws";

    final String id, segreto;
    final File cartella;
    HttpServer server;
    public String base;
    /** The store: every document by its id (the hubId), in arrival order. */
    final Map<String, Doc> docs = new LinkedHashMap<String, Doc>();
    final Map<String, String> nonces = new HashMap<String, String>(), tokens = new HashMap<String, String>();
    int progressivo = 0;

    static class Doc {
        String id, nome, servizio, flusso, errore, mittente, destinatario, trasmittente, pacchetto, lotto;
        byte[] xml;
        boolean ricevuta;
        long ts;
        int sdi;
        Map<String, String> dati;
    }

    static class Stato {
        String nome, codice, descrizione;
        long ts;
        boolean notifica;

        Stato(String nome, String codice, String descrizione, long ts, boolean notifica) {
            this.nome = nome; this.codice = codice; this.descrizione = descrizione; this.ts = ts; this.notifica = notifica;
        }
    }

    ServiziProvider(String id, String segreto, File cartella) {
        this.id = id; this.segreto = segreto; this.cartella = cartella;
    }

    public static void main(String[] a) throws Exception {
        ServiziProvider s = avvia(a.length > 0 ? Integer.parseInt(a[0]) : 0, a.length > 1 ? a[1] : "login1", a.length > 2 ? a[2] : "segreto", new File(a.length > 3 ? a[3] : "stubs/fatture"));
        System.out.println("Servizi dei provider su " + s.base + ", impostazioni:");
        String sezione = "";
        for (String[] r : s.impostazioni()) {
            System.out.println((r[0].equals(sezione) ? "" : "[" + r[0] + "]\n") + r[1] + "=" + r[2]);
            sezione = r[0];
        }
        Thread.currentThread().join();
    }

    public static ServiziProvider avvia(int porta, String id, String segreto, File cartella) throws Exception {
        ServiziProvider s = new ServiziProvider(id, segreto, cartella);
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
        s.server.setExecutor(Executors.newCachedThreadPool());
        Endpoint.create(new Auth(s)).publish(s.server.createContext(AUTH));
        Endpoint.create(new Write(s)).publish(s.server.createContext(WRITE));
        Endpoint.create(new Read(s)).publish(s.server.createContext(READ));
        s.server.createContext("/hub", x -> s.gestisci(x, "/hub"));
        s.server.createContext("/hs", x -> s.gestisci(x, "/hs"));
        s.server.createContext("/cf", x -> s.gestisci(x, "/cf"));
        s.server.start();
        s.base = "http://127.0.0.1:" + s.server.getAddress().getPort();
        return s;
    }

    /** The settings (section, key, value) that point each provider here. */
    public String[][] impostazioni() {
        String b = base;
        return new String[][]{
            {"AgyoSdiSoap", "url_ws_auth", b + AUTH + "?wsdl"}, {"AgyoSdiSoap", "url_ws_write", b + WRITE + "?wsdl"}, {"AgyoSdiSoap", "url_ws_read", b + READ + "?wsdl"},
            {"AgyoSdi2Rest", "url_ws_auth", b + "/hub"}, {"AgyoSdi2Rest", "url_ws_write", b + WRITE + "?wsdl"}, {"AgyoSdi2Rest", "url_ws_read", b + READ + "?wsdl"},
            {"AgyoSdi", "url_ws_auth", b + "/hub"}, {"AgyoSdi", "url_ws_write", b + "/hub"}, {"AgyoSdi", "url_ws_read", b + "/hub"},
            {"InvoicexHSSdi", "url", b + "/hs"},
            {"CloudFinanceSdi", "url_ws_sandbox", b + "/cf-sandbox"}, {"CloudFinanceSdi", "url_ws", b + "/cf"}};
    }

    // ---- the store

    /** Stores an upload: a FatturaPA is read, anything else keeps the reason of its rejection. */
    synchronized Doc carica(byte[] xml, String nome, String servizio, String flusso, boolean ricevuta) {
        Doc d = new Doc();
        d.id = UUID.randomUUID().toString();
        d.xml = xml; d.servizio = servizio; d.flusso = flusso; d.ricevuta = ricevuta;
        d.ts = System.currentTimeMillis();
        d.sdi = ++progressivo;
        try {
            d.dati = leggi(xml);
        } catch (Exception e) {
            d.errore = "File non conforme al formato FatturaPA: " + e.getMessage();
        }
        d.nome = nome != null ? nome : (d.dati != null ? d.dati.get("trasmittente") : "ND") + "_" + String.format("%05d", d.sdi) + ".xml";
        docs.put(d.id, d);
        return d;
    }

    /** Takes in the FatturaPA files of the folder not taken yet: they are received invoices. */
    synchronized void riceviCartella() throws Exception {
        File[] files = cartella.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File f : files) {
            boolean nuova = true;
            for (Doc d : docs.values()) {
                nuova &= !(d.ricevuta && d.nome.equals(f.getName()));
            }
            if (nuova && f.getName().toLowerCase().endsWith(".xml")) {
                Doc d = carica(Files.readAllBytes(f.toPath()), f.getName(), "hub", "SDI", true);
                if (d.dati == null) {
                    docs.remove(d.id);
                }
            }
        }
    }

    /** A FatturaPA's data: FatturaElettronica with its header and body, supplier, number, date. */
    static Map<String, String> leggi(byte[] xml) throws Exception {
        Element r = radice(xml);
        if (!"FatturaElettronica".equals(r.getLocalName()) || primo(r, "FatturaElettronicaHeader") == null || primo(r, "FatturaElettronicaBody") == null) {
            throw new Exception("manca FatturaElettronica con header e body");
        }
        Element ced = primo(r, "CedentePrestatore"), doc = primo(r, "DatiGeneraliDocumento"), tr = primo(r, "IdTrasmittente");
        Map<String, String> m = new HashMap<String, String>();
        m.put("piva", testo(ced, "IdCodice").isEmpty() ? testo(ced, "CodiceFiscale") : testo(ced, "IdCodice"));
        m.put("denominazione", testo(ced, "Denominazione").isEmpty() ? (testo(ced, "Nome") + " " + testo(ced, "Cognome")).trim() : testo(ced, "Denominazione"));
        m.put("numero", testo(doc, "Numero"));
        m.put("data", testo(doc, "Data"));
        m.put("trasmittente", testo(tr, "IdPaese") + testo(tr, "IdCodice"));
        m.put("destinatario", testo(primo(r, "CessionarioCommittente"), "IdCodice"));
        m.put("codice_destinatario", testo(r, "CodiceDestinatario"));
        for (String k : new String[]{"piva", "numero", "data", "trasmittente"}) {
            if (m.get(k).isEmpty()) {
                throw new Exception("manca " + k);
            }
        }
        return m;
    }

    static Element radice(byte[] xml) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        return f.newDocumentBuilder().parse(new ByteArrayInputStream(xml)).getDocumentElement();
    }

    static Element primo(Element e, String nome) {
        NodeList l = e == null ? null : e.getElementsByTagNameNS("*", nome);
        return l == null || l.getLength() == 0 ? null : (Element) l.item(0);
    }

    static String testo(Element e, String nome) {
        Element c = primo(e, nome);
        return c == null ? "" : c.getTextContent().trim();
    }

    /** The hub's statuses of a document, following from its content. */
    static List<Stato> stati(Doc d) {
        List<Stato> l = new ArrayList<Stato>();
        if (d.ricevuta) {
            l.add(new Stato("A_DISPOSIZIONE", null, "Fattura ricevuta da SDI", d.ts, false));
        } else if (d.dati != null) {
            l.add(new Stato("CARICATO", null, "File caricato", d.ts, false));
            l.add(new Stato("VALIDATO", null, "FatturaPA valida", d.ts + 1, false));
            l.add(new Stato("INVIATO", null, "Inviata a SDI", d.ts + 2, false));
            l.add("XXXXXXX".equals(d.dati.get("codice_destinatario")) ? new Stato("INVIATO", "MANCATA_CONSEGNA", "Notifica mancata consegna", d.ts + 3, true)
                    : new Stato("INVIATO", "RC", "Notifica ricevuta consegna", d.ts + 3, true));
        } else {
            l.add(new Stato("CARICATO", null, "File caricato", d.ts, false));
            l.add(new Stato("SCARTATO", "00200", d.errore, d.ts + 1, false));
        }
        return l;
    }

    synchronized String nonce(String chi) {
        String n = UUID.randomUUID().toString();
        nonces.put(chi, n);
        return n;
    }

    /**
     * A new token when the digest is hex(sha256(hex(sha256(id + secret)) + nonce)); the SOAP
     * clients lower-case the id in it, the REST ones don't.
     */
    synchronized String token(String chi, String digest, boolean soap) {
        String n = nonces.remove(chi);
        if (n == null || !(soap ? id.equalsIgnoreCase(chi) : id.equals(chi)) || !sha(sha((soap ? chi.toLowerCase() : chi) + segreto) + n).equals(digest)) {
            return null;
        }
        String t = UUID.randomUUID().toString();
        tokens.put(t, chi);
        return t;
    }

    synchronized boolean tokenValido(String chi, String t) {
        return t != null && tokens.containsKey(t) && (chi == null || tokens.get(t).equalsIgnoreCase(chi));
    }

    static String sha(String s) {
        try {
            return String.format("%064x", new java.math.BigInteger(1, MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- the hub, SOAP

    static com.draroria.hub.auth.v1.AuthenticationExceptionMsg faultAuth(String msg) {
        com.draroria.hub.auth.schema.v1.AuthenticationException f = new com.draroria.hub.auth.schema.v1.AuthenticationException();
        f.setMessage(msg);
        return new com.draroria.hub.auth.v1.AuthenticationExceptionMsg(msg, f);
    }

    void controlla(String chi, String token) throws AuthenticationExceptionMsg {
        if (!tokenValido(chi, token)) {
            AuthenticationException f = new AuthenticationException();
            f.setMessage("Token non valido");
            throw new AuthenticationExceptionMsg(f.getMessage(), f);
        }
    }

    @WebService(endpointInterface = "com.draroria.hub.auth.v1.AuthApiPortTypeV1", serviceName = "AuthApi_v1", portName = "AuthApiPortType_v1", targetNamespace = "http://auth.hub.draroria.com/v1")
    public static class Auth implements AuthApiPortTypeV1 {
        final ServiziProvider s;

        public Auth(ServiziProvider s) {
            this.s = s;
        }

        public String health() {
            return "OK";
        }

        public GetNonceResponse getNonce(GetNonce r) {
            GetNonceResponse g = new GetNonceResponse();
            g.setNonce(s.nonce(r.getId()));
            return g;
        }

        public VerifyDigestResponse verifyDigest(VerifyDigest r) throws com.draroria.hub.auth.v1.AuthenticationExceptionMsg {
            String t = s.token(r.getId(), r.getDigest(), true);
            if (t == null) {
                throw faultAuth("Credenziali non valide per " + r.getId());
            }
            VerifyDigestResponse v = new VerifyDigestResponse();
            v.setToken(t);
            return v;
        }

        public VerifyTokenResponse verifyToken(VerifyToken r) throws com.draroria.hub.auth.v1.AuthenticationExceptionMsg {
            if (!s.tokenValido(r.getId(), r.getToken())) {
                throw faultAuth("Token non valido");
            }
            return new VerifyTokenResponse();
        }
    }

    @WebService(endpointInterface = "com.draroria.hub.b2b.v7.B2BWriteApiPortTypeV7", serviceName = "B2BWriteApi_v7", portName = "B2BWriteApiPortType_v7", targetNamespace = "http://b2b.hub.draroria.com/v7")
    public static class Write implements B2BWriteApiPortTypeV7 {
        final ServiziProvider s;

        public Write(ServiziProvider s) {
            this.s = s;
        }

        public UploadFilesResponse uploadFiles(UploadFiles r) throws AuthenticationExceptionMsg, GenericErrorMsg {
            s.controlla(r.getAuth().getId(), r.getAuth().getSecurityToken());
            UploadFilesResponse risp = new UploadFilesResponse();
            risp.setDocuments(new com.draroria.hub.b2b.write.schema.v7.Documents());
            String pacchetto = UUID.randomUUID().toString();
            try {
                for (com.draroria.hub.b2b.write.schema.v7.Upload u : r.getUploads().getUpload()) {
                    String lotto = UUID.randomUUID().toString();
                    for (com.draroria.hub.b2b.write.schema.v7.File f : u.getFiles().getFile()) {
                        Doc d = s.carica(IOUtils.toByteArray(f.getContent().getInputStream()), f.getName(), "hub", u.getFlow().getType(), false);
                        d.mittente = u.getSenderId(); d.destinatario = u.getRecipientId(); d.trasmittente = r.getTransmitterId();
                        d.pacchetto = pacchetto; d.lotto = lotto;
                        com.draroria.hub.b2b.write.schema.v7.Document w = new com.draroria.hub.b2b.write.schema.v7.Document();
                        w.setIdentifier(new com.draroria.hub.b2b.write.schema.v7.Identifier());
                        w.getIdentifier().setHubId(d.id); w.getIdentifier().setPackageId(pacchetto); w.getIdentifier().setBatchId(lotto);
                        Stato st = stati(d).get(d.dati != null ? 2 : 1);
                        w.setStatus(new com.draroria.hub.b2b.write.schema.v7.Status());
                        w.getStatus().setName(st.nome); w.getStatus().setDescription(st.descrizione);
                        w.setMetadata(new com.draroria.hub.b2b.write.schema.v7.Metadata());
                        w.getMetadata().setId(d.dati == null ? null : d.dati.get("numero")); w.getMetadata().setName(d.nome);
                        w.setSenderId(d.mittente); w.setRecipientId(d.destinatario); w.setTransmitterId(d.trasmittente);
                        risp.getDocuments().getDocument().add(w);
                    }
                }
            } catch (java.io.IOException e) {
                throw new GenericErrorMsg(e.toString());
            }
            return risp;
        }

        public com.draroria.hub.b2b.write.schema.v7.ShareFileResponse shareFile(com.draroria.hub.b2b.write.schema.v7.ShareFile r) throws GenericErrorMsg { throw new GenericErrorMsg("non disponibile"); }
        public com.draroria.hub.b2b.write.schema.v7.AcceptFilesResponse acceptFiles(com.draroria.hub.b2b.write.schema.v7.AcceptFiles r) throws GenericErrorMsg { throw new GenericErrorMsg("non disponibile"); }
        public com.draroria.hub.b2b.write.schema.v7.RejectFilesResponse rejectFiles(com.draroria.hub.b2b.write.schema.v7.RejectFiles r) throws GenericErrorMsg { throw new GenericErrorMsg("non disponibile"); }
        public com.draroria.hub.b2b.write.schema.v7.ConfirmDownloadsResponse confirmDownloads(com.draroria.hub.b2b.write.schema.v7.ConfirmDownloads r) throws GenericErrorMsg { throw new GenericErrorMsg("non disponibile"); }
        public com.draroria.hub.b2b.write.schema.v7.SendActionResponse sendAction(com.draroria.hub.b2b.write.schema.v7.SendAction r) throws GenericErrorMsg { throw new GenericErrorMsg("non disponibile"); }

        public String health() {
            return "OK";
        }
    }

    @MTOM
    @WebService(endpointInterface = "com.draroria.hub.b2b.v7.B2BReadApiPortTypeV7", serviceName = "B2BReadApi_v7", portName = "B2BReadApiPortType_v7", targetNamespace = "http://b2b.hub.draroria.com/v7")
    public static class Read implements B2BReadApiPortTypeV7 {
        final ServiziProvider s;

        public Read(ServiziProvider s) {
            this.s = s;
        }

        public ListFilesResponse listFiles(ListFiles r) throws AuthenticationExceptionMsg, GenericErrorMsg {
            s.controlla(r.getAuth().getId(), r.getAuth().getSecurityToken());
            ListFilesResponse risp = new ListFilesResponse();
            risp.setPage(new Page());
            risp.setDocuments(s.pagina(r.getFilter(), r.getPagination(), risp.getPage(), false));
            return risp;
        }

        public DownloadFilesResponse downloadFiles(DownloadFiles r) throws AuthenticationExceptionMsg, GenericErrorMsg {
            s.controlla(r.getAuth().getId(), r.getAuth().getSecurityToken());
            DownloadFilesResponse risp = new DownloadFilesResponse();
            risp.setPage(new Page());
            risp.setDocuments(s.pagina(r.getFilter(), r.getPagination(), risp.getPage(), true));
            return risp;
        }
    }

    /** The hub's documents matching the filter (flow type, active flag, identifiers), one page. */
    synchronized Documents pagina(Filter f, Pagination p, Page pg, boolean contenuto) throws GenericErrorMsg {
        try {
            riceviCartella();
            List<Doc> l = new ArrayList<Doc>();
            for (Doc d : docs.values()) {
                boolean ok = d.servizio.equals("hub") && (f == null || ((f.getFlowType() == null || f.getFlowType().equals(d.flusso))
                        && (f.isStatusActive() == null || f.isStatusActive() == !d.ricevuta)));
                if (ok && f != null && !f.getIdentifiers().isEmpty()) {
                    ok = false;
                    for (Identifier i : f.getIdentifiers()) {
                        ok |= (i.getHubId() == null || i.getHubId().equals(d.id)) && (i.getPackageId() == null || i.getPackageId().equals(d.pacchetto))
                                && (i.getBatchId() == null || i.getBatchId().equals(d.lotto));
                    }
                }
                if (ok) {
                    l.add(d);
                }
            }
            int size = p == null || p.getSize() <= 0 ? 100 : p.getSize(), da = p == null ? 0 : p.getPage() * size;
            pg.setTotalElements(l.size());
            pg.setTotalPages((l.size() + size - 1) / size);
            Documents ds = new Documents();
            for (Doc d : l.subList(Math.min(da, l.size()), Math.min(da + size, l.size()))) {
                ds.getDocument().add(documento(d, contenuto));
            }
            return ds;
        } catch (Exception e) {
            throw new GenericErrorMsg(e.toString());
        }
    }

    Document documento(Doc d, boolean contenuto) throws Exception {
        Document doc = new Document();
        doc.setIdentifier(new Identifier());
        doc.getIdentifier().setHubId(d.id); doc.getIdentifier().setPackageId(d.pacchetto); doc.getIdentifier().setBatchId(d.lotto);
        doc.setMetadata(new Metadata());
        doc.getMetadata().setName(d.nome);
        if (d.dati != null) {
            doc.getMetadata().setId(d.dati.get("numero"));
            doc.getMetadata().setDate(DatatypeFactory.newInstance().newXMLGregorianCalendar(d.dati.get("data")));
            doc.setSenderId(d.dati.get("piva"));
            doc.setSenderName(d.dati.get("denominazione"));
        }
        StatusList sl = new StatusList();
        for (Stato s : stati(d)) {
            Status st = new Status();
            st.setName(s.nome); st.setCode(s.codice); st.setDescription(s.descrizione); st.setTimestamp(s.ts);
            st.setExtId(s.notifica ? String.valueOf(d.sdi) : null); st.setType(s.notifica ? "SDI" : "HUB"); st.setActive(!d.ricevuta);
            sl.getStatus().add(st);
        }
        MapStatusListItem it = new MapStatusListItem();
        it.setKey(d.flusso);
        it.setValue(sl);
        doc.setStatus(new MapStatusList());
        doc.getStatus().getItem().add(it);
        GregorianCalendar c = new GregorianCalendar();
        c.setTimeInMillis(d.ts);
        XMLGregorianCalendar ricevuta = DatatypeFactory.newInstance().newXMLGregorianCalendar(c);
        doc.setReceiptDate(ricevuta);
        if (contenuto) {
            doc.setContent(new DataHandler(new ByteArrayDataSource(d.xml, "application/octet-stream")));
        }
        return doc;
    }

    // ---- the HTTP services: hub REST, HS, CloudFinance

    void gestisci(HttpExchange x, String servizio) {
        try {
            String p = x.getRequestURI().getPath().substring(servizio.length()), m = x.getRequestMethod();
            Map<String, String> q = new HashMap<String, String>();
            for (String kv : x.getRequestURI().getRawQuery() == null ? new String[0] : x.getRequestURI().getRawQuery().split("&")) {
                q.put(URLDecoder.decode(kv.replaceAll("=.*", ""), "UTF-8"), URLDecoder.decode(kv.contains("=") ? kv.substring(kv.indexOf('=') + 1) : "", "UTF-8"));
            }
            byte[] corpo = IOUtils.toByteArray(x.getRequestBody());
            Map in = m.equals("POST") && !(servizio.equals("/hs") && p.isEmpty()) ? (Map) JSONValue.parseWithException(new String(corpo, StandardCharsets.UTF_8)) : null;
            if (servizio.equals("/hub")) {
                hub(x, p, m, q, in);
            } else if (servizio.equals("/hs")) {
                hs(x, p, q, in, corpo);
            } else {
                cf(x, p, q, in);
            }
        } catch (Exception e) {
            e.printStackTrace();
            json(x, 500, j("message", e.toString()));
        }
    }

    void hub(HttpExchange x, String p, String m, Map<String, String> q, Map in) throws Exception {
        if (m.equals("GET") && (p.isEmpty() || p.equals("/"))) {
            rispondi(x, 200, "text/xml; charset=UTF-8", IOUtils.toByteArray(new URL(base + AUTH + "?wsdl")));
        } else if (p.equals("/nonces")) {
            json(x, 200, j("id", in.get("id"), "nonce", nonce((String) in.get("id"))));
        } else if (p.equals("/tokens")) {
            String t = token((String) in.get("id"), (String) in.get("digest"), false);
            json(x, t == null ? 401 : 200, t == null ? j("message", "Credenziali non valide") : j("id", in.get("id"), "accessToken", t));
        } else if (!tokenValido(null, x.getRequestHeaders().getFirst("Authorization") == null ? null : x.getRequestHeaders().getFirst("Authorization").replaceFirst("^Bearer ", ""))) {
            json(x, 401, j("message", "Token non valido"));
        } else if (m.equals("POST") && p.equals("/v2/invoices")) {
            Doc d = carica(Base64.getMimeDecoder().decode((String) in.get("content")), (String) in.get("fileName"), "hub", (String) in.get("flowType"), false);
            d.mittente = (String) in.get("senderId"); d.trasmittente = (String) in.get("transmitterId");
            json(x, 201, j("hubId", d.id, "fileName", d.nome));
        } else if (m.equals("GET") && p.matches("/v2/invoices/?")) {
            if (q.get("ownerId") == null) {
                json(x, 400, j("message", "ownerId mancante"));
                return;
            }
            riceviCartella();
            List<Object> l = new ArrayList<Object>();
            long da = q.containsKey("lastTimestampFrom") ? Long.parseLong(q.get("lastTimestampFrom")) : 0;
            synchronized (this) {
                for (Doc d : docs.values()) {
                    List<Stato> st = stati(d);
                    if (d.servizio.equals("hub") && (q.get("active") == null || Boolean.parseBoolean(q.get("active")) == !d.ricevuta) && st.get(st.size() - 1).ts >= da) {
                        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                        l.add(j("hubId", d.id, "fileName", d.nome, "active", !d.ricevuta, "receiptDate", iso.format(new Date(d.ts)), "docId", d.dati == null ? null : d.dati.get("numero"),
                                "docDate", d.dati == null ? null : d.dati.get("data"), "senderId", d.dati == null ? d.mittente : d.dati.get("piva"), "senderName", d.dati == null ? null : d.dati.get("denominazione")));
                    }
                }
            }
            int size = q.containsKey("size") ? Integer.parseInt(q.get("size")) : 50, da0 = q.containsKey("continuationToken") ? Integer.parseInt(q.get("continuationToken")) : 0;
            JSONObject page = j("size", size);
            if (da0 + size < l.size()) {
                page.put("continuationToken", String.valueOf(da0 + size));
            }
            json(x, 200, j("_embedded", j("invoiceList", l.subList(Math.min(da0, l.size()), Math.min(da0 + size, l.size()))), "page", page));
        } else {
            Doc d;
            synchronized (this) {
                d = docs.get(p.replaceAll("^/v2/invoices/([^/]+).*$", "$1"));
            }
            if (d == null || !m.equals("GET")) {
                json(x, 404, j("message", "Fattura non trovata"));
            } else if (p.endsWith("/download")) {
                rispondi(x, 200, "application/xml", d.xml);
            } else {
                List<Object> hub = new ArrayList<Object>(), msg = new ArrayList<Object>();
                for (Stato s : stati(d)) {
                    (s.notifica ? msg : hub).add(s.notifica ? j("notificationId", String.valueOf(d.sdi), "type", s.codice, "description", s.descrizione, "timestamp", s.ts)
                            : j("name", s.nome, "description", s.descrizione, "timestamp", s.ts, "active", !d.ricevuta));
                }
                json(x, 200, j("hubId", d.id, "fileName", d.nome, "status", j("HUB", hub), "messages", msg));
            }
        }
    }

    void hs(HttpExchange x, String p, Map<String, String> q, Map in, byte[] corpo) throws Exception {
        if (p.isEmpty()) {
            String utente = testo(radice(corpo), "USER");
            rispondi(x, utente.isEmpty() ? 401 : 200, "text/xml; charset=UTF-8", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><HSRESP><USER>" + esc(utente) + "</USER><ESITO>"
                    + (utente.isEmpty() ? "KO" : "OK") + "</ESITO></HSRESP>").getBytes(StandardCharsets.UTF_8));
        } else if (p.equals("/services/invoice/upload")) {
            String f = (String) in.get("dataFile");
            if (f == null || f.isEmpty()) {
                json(x, 400, j("errorCode", "0001", "errorDescription", "dataFile mancante"));
                return;
            }
            json(x, 200, j("errorCode", "0000", "errorDescription", "", "uploadFileName", carica(Base64.getMimeDecoder().decode(f), null, "hs", "SDI", false).nome));
        } else if (p.equals("/services/notification/out/getByInvoiceFilename")) {
            Doc d = trova("hs", q.get("invoiceFilename"));
            if (d == null) {
                json(x, 404, j("errorCode", "0404", "errorDescription", "Fattura non trovata"));
                return;
            }
            boolean ok = d.dati != null;
            String tipo = ok ? "RC" : "NS", el = ok ? "RicevutaConsegna" : "NotificaScarto", ora = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").format(new Date(d.ts));
            String notifica = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ns:" + el + " xmlns:ns=\"http://ivaservizi.agenziaentrate.gov.it/docs/xsd/fatture/messaggi/v1.0\" versione=\"1.0\">"
                    + "<IdentificativoSdI>" + d.sdi + "</IdentificativoSdI><NomeFile>" + d.nome + "</NomeFile><DataOraRicezione>" + ora + "</DataOraRicezione>"
                    + (ok ? "<DataOraConsegna>" + ora + "</DataOraConsegna><Destinatario><Codice>" + esc(d.dati.get("destinatario")) + "</Codice></Destinatario>"
                    : "<ListaErrori><Errore><Codice>00102</Codice><Descrizione>" + esc(d.errore) + "</Descrizione></Errore></ListaErrori>")
                    + "<MessageId>" + d.sdi + "</MessageId></ns:" + el + ">";
            json(x, 200, j("errorCode", "0000", "errorDescription", "", "notifications", Collections.singletonList(j("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(d.ts + 1)),
                    "invoiceId", String.valueOf(d.sdi), "filename", d.nome.replace(".xml", "") + "_" + tipo + "_001.xml", "docType", tipo, "number", 1, "result", ok ? "consegnata" : "scartata",
                    "file", Base64.getEncoder().encodeToString(notifica.getBytes(StandardCharsets.UTF_8))))));
        } else {
            json(x, 404, j("errorCode", "0404", "errorDescription", "Servizio non trovato"));
        }
    }

    void cf(HttpExchange x, String p, Map<String, String> q, Map in) throws Exception {
        if (p.equals("/invoices/usend")) {
            if (!id.equals(in.get("apiKey"))) {
                json(x, 401, j("errors", Collections.singletonList(j("message", "apiKey non valida"))));
                return;
            }
            Doc d = carica(Base64.getMimeDecoder().decode((String) in.get("invoiceFileBase64")), null, "cf", "SDI", false);
            if (d.dati == null) {
                synchronized (this) {
                    docs.remove(d.id);
                }
                json(x, 422, j("errors", Collections.singletonList(j("message", d.errore))));
            } else {
                json(x, 200, j("data", Collections.singletonList(j("invoiceId", d.id, "filename", d.nome))));
            }
        } else if (p.equals("/services/invoice/in/getByFilename")) {
            if (!("Bearer " + id).equals(x.getRequestHeaders().getFirst("Authorization"))) {
                json(x, 401, j("errorCode", "0401", "errorDescription", "apiKey non valida"));
                return;
            }
            riceviCartella();
            Doc d = trova(null, q.get("filename"));
            json(x, d == null ? 404 : 200, d == null ? j("errorCode", "0404", "errorDescription", "File non trovato")
                    : j("errorCode", "0000", "filename", d.nome, "file", Base64.getEncoder().encodeToString(d.xml)));
        } else {
            json(x, 404, j("errorCode", "0404", "errorDescription", "Servizio non trovato"));
        }
    }

    /** A sent document of that service by its file name, or a received one when servizio is null. */
    synchronized Doc trova(String servizio, String nome) {
        for (Doc d : docs.values()) {
            if (d.nome.equals(nome) && (servizio == null ? d.ricevuta : !d.ricevuta && d.servizio.equals(servizio))) {
                return d;
            }
        }
        return null;
    }

    static JSONObject j(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.put(kv[i], kv[i + 1]);
        }
        return o;
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static void json(HttpExchange x, int codice, Object o) {
        rispondi(x, codice, "application/json; charset=UTF-8", JSONValue.toJSONString(o).getBytes(StandardCharsets.UTF_8));
    }

    static void rispondi(HttpExchange x, int codice, String tipo, byte[] corpo) {
        try {
            x.getResponseHeaders().set("Content-Type", tipo);
            x.sendResponseHeaders(codice, corpo.length);
            OutputStream o = x.getResponseBody();
            o.write(corpo);
            o.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
