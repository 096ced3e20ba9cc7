/*
 * Connects the invoicing application to a remote B2B hub for electronic invoices: it
 * authenticates, uploads outgoing invoice files, turns the hub's status notifications into local
 * invoice states, lists incoming invoices and downloads their content. The remote operations log
 * in first (getStatus only when its cache is empty), and login fills the id and token fields that
 * every request copies into its Auth object. inviaASdi stores the hubId returned by the upload in
 * the invoice's XML table. getStatus later looks that hubId up among the listed documents, caching
 * parsed notifications in datiStatus. riceviElencoDaSdi pages through listed files and keeps
 * incoming invoices in a date window; riceviDaSdi fetches one file by the hubId that the list
 * returns as "id".
 */
package it.tnx.invoicex2.fe.impl;

import com.caucho.util.Hex;
import com.sun.xml.ws.encoding.MIMEPartStreamingDataHandler;
import com.draroria.hub.auth.schema.v1.GetNonce;
import com.draroria.hub.auth.schema.v1.GetNonceResponse;
import com.draroria.hub.auth.schema.v1.VerifyDigest;
import com.draroria.hub.auth.schema.v1.VerifyDigestResponse;
import com.draroria.hub.auth.schema.v1.VerifyToken;
import com.draroria.hub.auth.v1.AuthApiV1;
import com.draroria.hub.b2b.read.schema.v7.DownloadFiles;
import com.draroria.hub.b2b.read.schema.v7.DownloadFilesResponse;
import com.draroria.hub.b2b.read.schema.v7.Filter;
import com.draroria.hub.b2b.read.schema.v7.Identifier;
import com.draroria.hub.b2b.read.schema.v7.ListFiles;
import com.draroria.hub.b2b.read.schema.v7.ListFilesResponse;
import com.draroria.hub.b2b.read.schema.v7.MapStatusListItem;
import com.draroria.hub.b2b.read.schema.v7.Metadata;
import com.draroria.hub.b2b.read.schema.v7.Pagination;
import com.draroria.hub.b2b.read.schema.v7.Status;
import com.draroria.hub.b2b.read.schema.v7.StatusList;
import com.draroria.hub.b2b.v7.B2BReadApiPortTypeV7;
import com.draroria.hub.b2b.v7.B2BReadApiV7;
import com.draroria.hub.b2b.v7.B2BWriteApiPortTypeV7;
import com.draroria.hub.b2b.v7.B2BWriteApiV7;
import com.draroria.hub.b2b.write.schema.v7.Auth;
import com.draroria.hub.b2b.write.schema.v7.Documents;
import com.draroria.hub.b2b.write.schema.v7.File;
import com.draroria.hub.b2b.write.schema.v7.Files;
import com.draroria.hub.b2b.write.schema.v7.Flow;
import com.draroria.hub.b2b.write.schema.v7.Upload;
import com.draroria.hub.b2b.write.schema.v7.UploadFiles;
import com.draroria.hub.b2b.write.schema.v7.UploadFilesResponse;
import com.draroria.hub.b2b.write.schema.v7.Uploads;

import calriFen.iniFileProp;
import calriFen.main;

import it.tnx.Db;
import it.tnx.commons.DebugFastUtils;
import it.tnx.commons.FormatUtils;
import it.tnx.commons.JUtil;
import it.tnx.commons.cu;
import it.tnx.commons.dbu;
import it.tnx.invoicex.InvoicexUtil;
import it.tnx.invoicex.iu;
import it.tnx.invoicex2.fe.EsitoRicezione;
import it.tnx.invoicex2.fe.FEUtils;
import it.tnx.invoicex2.fe.Sdi;

import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.sql.Timestamp;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateUtils;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Implements the Sdi provider contract on top of SOAP clients for the auth, write and read
 * services; an instance keeps the login state and the status cache between calls.
 */
public class AgyoSdi2Rest extends Sdi {

    /**
     * Sent as the application name in every Auth object and in the X-App-Name header.
     */
    static String appname = "YOUR_APP_NAME";
    /**
     * Endpoints are read once, at class load, from the "AgyoSdi2Rest" section of the ini file,
     * falling back to the literal defaults when a key is absent; main.fileIni must already be
     * loaded.
     */
    static String url_ws_auth = main.fileIni.getValue("AgyoSdi2Rest", "url_ws_auth", "https://b2b-auth-service.agyo.io/api/v3");
    static String url_ws_write = main.fileIni.getValue("AgyoSdi2Rest", "url_ws_write", "https://b2bwrite-api.agyo.io/api");
    static String url_ws_read = main.fileIni.getValue("AgyoSdi2Rest", "url_ws_read", "https://b2bread-api.agyo.io/api");

    /**
     * Set by login: the id comes from key1 and the secret from key2, while the token is the one
     * returned by the digest verification; every upload, list and download request reads these
     * fields.
     */
    String login_id = null;
    String login_secret = null;
    String login_token = null;

    /**
     * Auth service client, rebuilt on each login.
     */
    AuthApiV1 client = null;

    /**
     * Built by the first getStatus call: it maps each hubId to its list of notification maps, plus
     * the fixed key "ultimoStatusFattura" mapping hubId to the last derived state. Once built,
     * later calls on the same instance reuse it without asking the hub again.
     */
    private Map datiStatus;

    public AgyoSdi2Rest() throws Exception {
    }

    @Override
    public boolean testConnessione(String username, String password, String key1, String key2) throws Exception {
        // Runs the full login with the values passed in rather than the stored parameters;
        // failures surface as exceptions, success as true.
        return login(username, password, key1, key2);
    }

    @Override
    public boolean inviaASdi(String file, String tipo, Integer id) throws Exception {
        // login either returns true or throws, so when no exception occurs the upload always runs.
        if (login()) {
            B2BWriteApiV7 write = new B2BWriteApiV7(new URL(url_ws_write));
            B2BWriteApiPortTypeV7 w = write.getB2BWriteApiPortTypeV7();
            UploadFiles uf = new UploadFiles();
            Auth auth = new Auth();
            auth.setAppName(appname);
            auth.setId(login_id);
            auth.setSecurityToken(login_token);
            uf.setAuth(auth);
            Uploads uploads = new Uploads();
            Upload upload = new Upload();

            // The param map inherited from Sdi supplies the transmitter code and the sender's VAT
            // number and fiscal code.
            String piva_transimetter = cu.s(param.get("tras_cod_fiscale"));
            String piva_sender = cu.s(param.get("cede_p_iva"));
            String cfiscale_sender = cu.s(param.get("cede_c_fiscale"));
            // The recipient id is the customer's fiscal code when it is not blank, otherwise the
            // piva_cfiscale column, chosen in SQL for the invoice with this id.
            Map cliente = dbu.getListMap(Db.getConn(), "select if(trim(ifnull(cfiscale,'')) = '', piva_cfiscale, cfiscale) as idfiscale, cf.paese, cf.ragione_sociale, cf.nome, cf.cognome from test_fatt tf join clie_forn cf on tf.cliente = cf.codice where tf.id = " + id).get(0);
            String cfiscale_piva_recipient = cu.s(cliente.get("idfiscale"));

            String paese = cu.s(cliente.get("paese"));

            // SE E' UNA FATTURA ESTERA , va bene ciò che vuoi nell'id fiscale, basta che non sia vuota
            // ha limitazioni però di 28 caratteri
            if (StringUtils.isBlank(cfiscale_piva_recipient) && !InvoicexUtil.isIta(paese)) {
                // For a foreign customer with no id, a placeholder is built from "@" plus the
                // company name, uppercased and cut to 28 characters; e.g. "Müller GmbH" becomes
                // "@MÜLLER GMBH", and the normalization below turns it into "@MULLER GMBH".
                if (!cu.sIsBlank(cliente.get("ragione_sociale"))) {
                    cfiscale_piva_recipient = StringUtils.left(cu.s("@" + cliente.get("ragione_sociale")).toUpperCase(), 28);
                } else {
                    // Without a company name the placeholder is "@" + surname + "_" + name, with
                    // the same uppercase and 28-character limit.
                    cfiscale_piva_recipient = StringUtils.left(cu.s("@" + cu.s(cliente.get("cognome")) + "_" + cu.s(cliente.get("nome"))).toUpperCase(), 28);
                }
            }
            // l'identificativo deve avere solo caratteri standard ascii
            cfiscale_piva_recipient = Normalizer.normalize(cfiscale_piva_recipient, Normalizer.Form.NFD)
                    .replaceAll("[^\\p{ASCII}]", "");

            // Flow type "SDI"; getStatus filters its listing on the same type.
            String type = "SDI";

            // The sender id prefers the fiscal code and falls back to the VAT number only when the
            // fiscal code has length 0; a string of spaces is kept as is.
            upload.setSenderId(cfiscale_sender);
            if (cfiscale_sender.length() == 0) {
                upload.setSenderId(piva_sender);
            }
            // The recipient is set only when non-blank, so an Italian customer with no id at all
            // is uploaded without one.
            if (!StringUtils.isBlank(cfiscale_piva_recipient)) {
                upload.setRecipientId(cfiscale_piva_recipient);
            }

            Flow flow = new Flow();
            flow.setType(type);
            upload.setFlow(flow);
            Files files = new Files();
            File f = new File();
            // The hub receives only the last path component as the file name; the content is
            // streamed from disk through FileDataSource.
            f.setName(new java.io.File(file).getName());
            f.setContent(new DataHandler(new FileDataSource(file)));
            files.getFile().add(f);
            upload.setFiles(files);
            uploads.getUpload().add(upload);
            uf.setUploads(uploads);
            uf.setTransmitterId(piva_transimetter);

            // One upload with one file is sent, so only the first document in the response is read
            // below.
            UploadFilesResponse uresp = w.uploadFiles(uf);
            System.out.println("uresp = " + uresp);
            Documents docs = uresp.getDocuments();
            // An empty document list aborts before any database change, leaving the invoice
            // unmarked.
            if (docs.getDocument() == null || docs.getDocument().size() == 0) {
                throw new Exception("Errore nell'invio, Agyo non ha preso in carico il file ma non ha specificato il problema");
            }
            System.out.println("uresp = " + uresp.getDocuments());
            // uresp.getDocuments().getDocument() == array di document, uno per uploads
            System.out.println("uresp pckgid = " + uresp.getDocuments().getDocument().get(0).getIdentifier().getPackageId());
            System.out.println("uresp batch  = " + uresp.getDocuments().getDocument().get(0).getIdentifier().getBatchId());
            System.out.println("uresp hub    = " + uresp.getDocuments().getDocument().get(0).getIdentifier().getHubId());
            System.out.println("uresp status = " + uresp.getDocuments().getDocument().get(0).getStatus().getName());
            System.out.println("uresp status = " + uresp.getDocuments().getDocument().get(0).getStatus().getDescription());
            System.out.println("uresp recid  = " + uresp.getDocuments().getDocument().get(0).getRecipientId());
            System.out.println("uresp senid  = " + uresp.getDocuments().getDocument().get(0).getSenderId());
            System.out.println("uresp traid  = " + uresp.getDocuments().getDocument().get(0).getTransmitterId());
            System.out.println("uresp meta id    = " + uresp.getDocuments().getDocument().get(0).getMetadata().getId());
            System.out.println("uresp meta name  = " + uresp.getDocuments().getDocument().get(0).getMetadata().getName());
            // catturo su tabella filename/hubId
            String fe_upload_filename = uresp.getDocuments().getDocument().get(0).getIdentifier().getHubId();
            if (StringUtils.isBlank(fe_upload_filename)) {
                throw new Exception("Errore AgyoSdi: hubId vuoto");
            }

            // The XML table is picked by FEUtils.getTabXml(tipo); the row gets the hubId, the send
            // timestamp and this class's simple name as provider.
            String sql = "update " + FEUtils.getTabXml(tipo) + " set fe_upload_filename = " + dbu.sql(fe_upload_filename) + ", fe_inviata_ts = CURRENT_TIMESTAMP, fe_provider_invio = " + dbu.sql(getClass().getSimpleName()) + " where id_fattura = " + dbu.sql(id);
            dbu.tryExecQuery(Db.getConn(), sql);
            // After the invoice state is set to sent, one history row is written to the fixed
            // table test_fatt_xmlpa_status, with the Invoicex user when one is logged in and the
            // OS user.
            aggiornaStatoFattura(tipo, id, Sdi.STATO_INVIATA);
            Map m = new HashMap();
            m.put("id_fattura", id);
            m.put("stato", Sdi.STATO_INVIATA);
            m.put("provider", getClass().getSimpleName());
            if (main.utente != null) {
                m.put("utente_invoicex", main.utente.getNomeUtente());
            }
            m.put("utente_so", System.getProperty("user.name"));

            sql = "insert into " + "test_fatt_xmlpa_status set " + dbu.prepareSqlFromMap(m);
            dbu.tryExecQuery(Db.getConn(), sql);
            // Refreshes the selected rows of the invoice lists so the new state shows.
            iu.aggiornaElenchiFattureRefreshSelected();

        }
        return true;
    }

    @Override
    public Object getStatus(String tipo_fattura, Integer id) throws Exception {
        // Reads the hubId saved by inviaASdi; it is the key used to pick this invoice's
        // notifications from the cache.
        String filename = cu.s(dbu.getObject(Db.getConn(), "select fe_upload_filename from " + FEUtils.getTabXml(tipo_fattura) + " where id_fattura = " + dbu.sql(id)));

        // The hub is queried only on the first call per instance; later calls for other invoices
        // read the same cache, so a batch of invoices costs a single listing.
        if (datiStatus == null) {
            //list files
            if (!login()) {
                throw new Exception("Agyo : Errore in fase di login");
            }

            datiStatus = new HashMap();

            Map ultimoStatusFattura = new HashMap();

            B2BReadApiV7 read = new B2BReadApiV7(new URL(url_ws_read));
            B2BReadApiPortTypeV7 rp = read.getB2BReadApiPortTypeV7();
            ListFiles lfs = new ListFiles();
            com.draroria.hub.b2b.read.schema.v7.Auth readAuth = new com.draroria.hub.b2b.read.schema.v7.Auth();
            readAuth.setAppName(appname);
            readAuth.setId(login_id);
            readAuth.setSecurityToken(login_token);
            lfs.setAuth(readAuth);
            // Only page 0, with up to 100 SDI-flow documents, is read; a hubId not among them gets
            // no notifications and no state change here.
            Pagination p = new Pagination();
            p.setPage(0);
            p.setSize(100);
            Filter f = new Filter();
            f.setFlowType("SDI");
            lfs.setPagination(p);
            lfs.setFilter(f);
            ListFilesResponse lr = rp.listFiles(lfs);
            System.out.println("size = " + lr.getDocuments().getDocument().size());
            System.out.println("totalelems = " + lr.getPage().getTotalElements());
            System.out.println("totalpages = " + lr.getPage().getTotalPages());

            for (com.draroria.hub.b2b.read.schema.v7.Document doc : lr.getDocuments().getDocument()) {
                String name = doc.getIdentifier().getHubId();

                // Both checks only print a marker, for the invoice being queried and for one fixed
                // hubId; they do not affect the result.
                if (name.equals(filename)) {
                    System.out.println("debug");
                }

                if (name.equals("86013119-b790-4011-a2eb-bbf27e548d53")) {
                    System.out.println("debug");
                }

                System.out.println("id:" + doc.getMetadata().getId());
                // Only the first status map item of each document is walked; each Status in its
                // list becomes one notification, in list order.
                for (int is = 0; is < doc.getStatus().getItem().get(0).getValue().getStatus().size(); is++) {
                    String tipo = doc.getStatus().getItem().get(0).getValue().getStatus().get(is).getName();
                    String code = doc.getStatus().getItem().get(0).getValue().getStatus().get(is).getCode();
                    String extId = doc.getStatus().getItem().get(0).getValue().getStatus().get(is).getExtId();

                    Status status = doc.getStatus().getItem().get(0).getValue().getStatus().get(is);

                    if (name.equals(filename)) {
                        System.out.println("status: " + status.getCode() + " " + status.getDescription() + " " + status.getExtId() + " " + status.getName() + " "+
                                status.getType() +" "+status.getTimestamp() + " "+FormatUtils.formatMysqlTimestamp(new Date(status.getTimestamp())));
                    }
                    // The label is the status name, then " / code" and " / extId" when present;
                    // e.g. name "INVIATO", code "C1", extId "E9" gives "INVIATO / C1 / E9".
                    if (StringUtils.isNotBlank(code)) {
                        tipo = tipo + " / " + code;
                    }
                    if (StringUtils.isNotBlank(extId)) {
                        tipo = tipo + " / " + extId;
                    }
                    long ts = doc.getStatus().getItem().get(0).getValue().getStatus().get(is).getTimestamp();
                    Date dts = new Date(ts);
                    // Notifications are numbered per hubId starting at 1, in the order they are
                    // met, also across documents that share a hubId.
                    List<Map> listPerFattura = (List) datiStatus.get(name);

                    int numeroNotifica = 0;

                    if (listPerFattura == null) {
                        listPerFattura = new ArrayList();
                        // si comporta come l'array, dove 1 significa già la prima notifica
                        numeroNotifica = 1;
                    } else {
                        numeroNotifica = listPerFattura.size() + 1;
                    }

                    Map m = new HashMap();
                    m.put("numero_notifica", numeroNotifica);
                    m.put("name", name);
                    m.put("ts", ts);
                    m.put("dts", dts);
                    m.put("tipo", tipo);

                    listPerFattura.add(m);
                    datiStatus.put(name, listPerFattura);

                    if (name.equals(filename)) {
                        System.out.println("name: " + name + " tipo:" + tipo);
                    }

                    // The branches are tested in order and the first match wins: "INVIATO" with
                    // "mancata" becomes mancata consegna because that test comes before the
                    // generic INVIATO branch, while any other INVIATO label becomes consegnata; an
                    // "IN_GESTIONE" label containing "scartat" becomes scartata; a label that
                    // matches nothing leaves stato null.
                    String stato = null;

                    if (tipo.startsWith("CARICATO") ||
                            tipo.startsWith("REGISTRATO") || 
                            tipo.startsWith("CONTROLLATO") || 
                            tipo.startsWith("VALIDATO") ||
                            tipo.startsWith("FIRMATO")
                            ) {
                        // inviata
                        stato = Sdi.STATO_INVIATA;
                    } else if (tipo.toUpperCase().startsWith("SCARTATO")
                            || (tipo.startsWith("IN_GESTIONE") && (
                            tipo.toLowerCase().indexOf("scartat") >= 0 
                            || tipo.toLowerCase().indexOf("rifiutato") >= 0
                            || tipo.toLowerCase().indexOf("nessuna_risposta") >= 0
                            || tipo.toLowerCase().indexOf("non_recapitato") >= 0
                            ))) {
                        // scartata
                        stato = Sdi.STATO_SCARTATA;
                    } else if (tipo.startsWith("INVIATO")
                            && tipo.toLowerCase().indexOf("mancata") >= 0) {
                        // mancata consegna
                        stato = Sdi.STATO_MANCATA_CONSEGNA;
                    } else if (tipo.startsWith("INVIATO")
                            && tipo.toLowerCase().indexOf("consegnata") >= 0 ) {
                        // consegnata
                        stato = Sdi.STATO_CONSEGNATA;
                    } else if ((tipo.startsWith("IN_GESTIONE")
                            && tipo.toLowerCase().indexOf("consegnata") >= 0 ) || tipo.startsWith("INVIATO") || tipo.startsWith("Consegnata")) {
                        // consegnata
                        stato = Sdi.STATO_CONSEGNATA;
                    }

                    else if ((tipo.startsWith("IN_GESTIONE")
                            && (tipo.toLowerCase().indexOf("mancataconsegna") >= 0 ||
                            tipo.toLowerCase().indexOf("mancata_consegna") >= 0 ||
                            tipo.toLowerCase().indexOf("mancata consegna") >= 0 
                            ))) {
                        // mancata consegna
                        stato = Sdi.STATO_MANCATA_CONSEGNA;
                        
                                  
                    } else if (tipo.toLowerCase().indexOf("mancataconsegna") >= 0 ||
                    tipo.toLowerCase().indexOf("mancata_consegna") >= 0 ||
                    tipo.toLowerCase().indexOf("mancata consegna") >= 0 
                    ) {
                        // mancata consegna
                        stato = Sdi.STATO_MANCATA_CONSEGNA;
                    } else if (tipo.startsWith("IN_GESTIONE")
                            && tipo.toLowerCase().indexOf("accettat") >= 0 ) {
                        // ricevuta
                        stato = Sdi.STATO_RICEVUTA;
                    } else if (name.equals(filename)) {
                        System.out.println("tipo NON GESTITO: " + tipo);
                    }

                    if (name.equals(filename)) {
                        System.out.println("ultimoStatusFattura stato = " + stato);
                    }

                    // Overwritten for every status, so the stored value is the state of the last
                    // status in list order, null included.
                    ultimoStatusFattura.put(name, stato);

                }

            }

            // Stored under a fixed key in the same map as the hubIds.
            datiStatus.put("ultimoStatusFattura", ultimoStatusFattura);

        }

        // Each cached notification for this invoice becomes one row of the invoice type's _status
        // table.
        List<Map> list = (List) datiStatus.get(filename);
        if (list != null) {
            for (Map m : list) {

                Map dati = new HashMap();
                dati.put("id_fattura", id);
                dati.put("numero_notifica", m.get("numero_notifica"));
                dati.put("ts_notifica", new java.sql.Timestamp(cu.l(m.get("ts"))));
                Timestamp ts = new java.sql.Timestamp(cu.l(m.get("ts")));
                dati.put("stato_provider", m.get("tipo"));
                dati.put("provider", getClass().getSimpleName());
                if (main.utente != null) {
                    dati.put("utente_invoicex", main.utente.getNomeUtente());
                }
                dati.put("utente_so", System.getProperty("user.name"));
                // A row with the same invoice id, notification timestamp and provider label counts
                // as already stored and is skipped, so repeated calls add only new notifications.
                String sqltest = "select id from " + FEUtils.getTabXml(tipo_fattura) + "_status where id_fattura = " + dbu.sql(id) + " and ts_notifica = " + dbu.sql(ts) + " and stato_provider = " + dbu.sql(m.get("tipo"));
                System.out.println("sqltest = " + sqltest);
                if (!dbu.containRows(Db.getConn(), sqltest)) {
                    String sql = "insert into " + FEUtils.getTabXml(tipo_fattura) + "_status set " + dbu.prepareSqlFromMap(dati);
                    // A failed insert is printed and skipped, and the remaining notifications are
                    // still processed.
                    try {
                        dbu.tryExecQuery(calriFen.Db.getConn(), sql);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        Map ultimoStatusFattura = (Map) datiStatus.get("ultimoStatusFattura");
        // The invoice state changes only when the last derived state is non-null; an unmapped
        // final label leaves it as it was.
        if (ultimoStatusFattura != null && ultimoStatusFattura.get(filename) != null) {
            String statusFattura = (String) ultimoStatusFattura.get(filename);
            aggiornaStatoFattura(tipo_fattura, id, statusFattura);
        }

        // Returns true whenever no exception is thrown, whether or not notifications were found.
        return true;
    }

    String access_token = null;

    /**
     * Credentials come from the provider parameters; the stored password is decrypted through
     * iniFileProp, key1 serves as login id and key2 as secret.
     */
    private boolean login() throws Exception {
        return login(cu.s(param.get("provider_username")),
                iniFileProp.decrypt(cu.s(param.get("provider_password"))),
                cu.s(param.get("provider_key1")),
                cu.s(param.get("provider_key2")));
    }

    private boolean login(String username, String password, String key1, String key2) throws Exception {

        // Java 6 or older is rejected before any network call.
        if (JUtil.getJavaMajor() <= 6) {
            throw new Exception("Necessario Java 1.7 o superiore");
        }

        login_id = key1;
        login_secret = key2;

        // The health call's answer is only printed.
        client = new AuthApiV1(new URL(url_ws_auth));
        System.out.println("url_ws_auth = " + url_ws_auth);
        String r = client.getAuthApiPortTypeV1().health();
        System.out.println(r);

        // SOAP handshake: fetch a nonce for the id, send a digest built from it, then have the
        // resulting token verified.
        GetNonce getNonce = new GetNonce();
        getNonce.setId(login_id);
        GetNonceResponse nonce = client.getAuthApiPortTypeV1().getNonce(getNonce);
        System.out.println("nonce = " + nonce.getNonce());

        VerifyDigest vd = new VerifyDigest();
        System.out.println("id: " + login_id);
        vd.setId(login_id);
        // digest = sha256(hex(sha256(id + secret)) + nonce), in esadecimale
        //calcoliamo l'hash
        String temp = login_id.toLowerCase() + login_secret;
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        String hash = Hex.toHex(digest.digest(temp.getBytes()));
        hash += nonce.getNonce();
        String hash2 = Hex.toHex(digest.digest(hash.getBytes()));
        vd.setDigest(hash2);
        final VerifyDigestResponse resp = client.getAuthApiPortTypeV1().verifyDigest(vd);
        String token = resp.getToken();

        VerifyToken vf = new VerifyToken();
        vf.setId(login_id);
        vf.setToken(token);
        client.getAuthApiPortTypeV1().verifyToken(vf);

        // This token is what the upload, list and download requests send as security token.
        login_token = token;

        // A second handshake follows over REST with JSON: POST /nonces with the id, then POST
        // /tokens with a digest, both carrying the headers from getHdrs.
        HttpURLConnection con = (HttpURLConnection) new URL(url_ws_auth + "/nonces").openConnection();
        System.out.println("AgyoRest login = " + login_id);
        Map data = new HashMap();
        data.put("id", login_id);

        Map hdrs = getHdrs(login_id);
        HttpResp rresp = doRequest(con, "POST", ContentType.json, data, hdrs);

        System.out.println(rresp.http_status_code);
        System.out.println(rresp.output);

        JSONParser jp = new JSONParser();
        JSONObject jo = (JSONObject) jp.parse(rresp.output);
        // The nonce is read from the "nonce" field of the JSON reply.
        String rnonce = cu.s(jo.get("nonce"));

        //{"nonce": "4c77be30-5711-4fd0-8c9f-fc5cd7b7ce18", "id": "..."}
        con.disconnect();

        con = (HttpURLConnection) new URL(url_ws_auth + "/tokens").openConnection();
        data = new HashMap();
        data.put("id", login_id);
        // Same two-round SHA-256 scheme as above, except that the id is not lowercased here.
        MessageDigest rdigest = MessageDigest.getInstance("SHA-256");
        hash = Hex.toHex(rdigest.digest((login_id + login_secret).getBytes()));
        hash += rnonce;
        hash2 = Hex.toHex(rdigest.digest(hash.getBytes()));
        System.out.println("hash2 = " + hash2);
        data.put("digest", hash2);

        rresp = doRequest(con, "POST", ContentType.json, data, hdrs);

        System.out.println(rresp.http_status_code);

        jo = (JSONObject) jp.parse(rresp.output);
        // The REST access token is read from the "accessToken" field.
        String auth = cu.s(jo.get("accessToken"));

        hdrs.put("Authorization", "Bearer " + auth);
        System.out.println("xxxxxxxxx");

        // Returns true on success; every failure along the way surfaces as an exception.
        return true;
    }

    /**
     * Builds the headers for the REST auth calls: app name, version and build for agent and
     * version, the current time in milliseconds as request id, an empty correlation id and the
     * login id as item id.
     */
    private static Map getHdrs(String login_id) {
        Map hdrs = new HashMap();
        hdrs.put("X-App-Name", appname);
        hdrs.put("X-User-Agent", "Invoicex " + main.version + " " + main.build);
        hdrs.put("X-App-Version", main.version + " " + main.build);
        hdrs.put("X-Request-ID", System.currentTimeMillis());
        hdrs.put("X-Correlation-ID", "");
        hdrs.put("X-Item-ID", login_id);
        hdrs.put("X-User-ID", "invoicex");
        return hdrs;
    }

    @Override
    public EsitoRicezione riceviElencoDaSdi(Date dalDate, Date alDate) throws Exception {
        EsitoRicezione esito = new EsitoRicezione();
        if (login()) {

            FormatUtils.formatMysqlDate(dalDate);
            FormatUtils.formatMysqlDate(alDate);

            // The first request reads page 0, 100 documents per page, with an empty filter, so it
            // is not limited to one flow type.
            B2BReadApiV7 read = new B2BReadApiV7(new URL(url_ws_read));
            B2BReadApiPortTypeV7 rp = read.getB2BReadApiPortTypeV7();
            ListFiles lfs = new ListFiles();
            com.draroria.hub.b2b.read.schema.v7.Auth readAuth = new com.draroria.hub.b2b.read.schema.v7.Auth();
            readAuth.setAppName(appname);
            readAuth.setId(login_id);
            readAuth.setSecurityToken(login_token);
            lfs.setAuth(readAuth);
            Pagination p = new Pagination();
            p.setPage(0);
            p.setSize(100);
            Filter f = new Filter();
            lfs.setPagination(p);
            lfs.setFilter(f);
            ListFilesResponse lr = rp.listFiles(lfs);

            List<Map> l = new ArrayList();

            System.out.println("totalelems = " + lr.getPage().getTotalElements());
            Integer totalPages = lr.getPage().getTotalPages();
            addFatture(l, lr, dalDate, alDate);
            // The same ListFiles object is reused, only its page changes; e.g. totalPages 3
            // fetches pages 1 and 2 after page 0, and with 0 or 1 page the loop does not run.
            for (int pag = 1; pag < totalPages; pag++) {

                // Progress is published only when a background worker is running, with a 250 ms
                // pause per page.
                if (getCurrentWorker() != null) {
                    getCurrentWorker().publish(new Object[]{"Ricezione elenco fatture " + pag + "/" + totalPages});
                    Thread.sleep(250);
                }

                p.setPage(pag);
                lfs.setPagination(p);
                lr = rp.listFiles(lfs);
                addFatture(l, lr, dalDate, alDate);
            }

            System.out.println("l.size = " + l.size());
            esito.fatture = l;
            return esito;
        }
        // Reached only if login returns false, which the shown login never does without throwing.
        return null;
    }

    private void addFatture(List<Map> l, ListFilesResponse lr, Date dalDate, Date alDate) {
        // The window is widened by one day each side and tested with strict after/before: with
        // dalDate at midnight of day D anything after midnight of D-1 passes, and with alDate at
        // midnight of day E anything before midnight of E+1 passes.
        Date dalDateMeno1 = DateUtils.addDays(dalDate, -1);
        Date alDatePiu1 = DateUtils.addDays(alDate, 1);
        for (com.draroria.hub.b2b.read.schema.v7.Document doc : lr.getDocuments().getDocument()) {
            // Emission date from the metadata; getDate passes null through.
            Date data = getDate(doc.getMetadata().getDate());
            Date data_ricezione = null;
            if (doc.getStatus()!=null && doc.getStatus().getItem() != null) {
                data_ricezione = getDataRicezioneDaStatus(doc.getStatus().getItem());
            }

            // se data ricezione non nulla uso la data ricezione, altrimenti uso data emissione (la data ricezione dovrebbe essere sempre valorizzata)
            Date dataCheck = data_ricezione;
            // The reception date derived from the statuses is preferred, the emission date is the
            // fallback.
            if (dataCheck == null) {
                dataCheck = data;
            }

            // restringe l'elenco al periodo richiesto
            if (dataCheck.after(dalDateMeno1) && dataCheck.before(alDatePiu1)) {
                // From here to the passive check the lines only print identifiers; they do not
                // change the result.
                System.out.println("pkgid:" + doc.getIdentifier().getPackageId());
                System.out.println("batid:" + doc.getIdentifier().getBatchId());
                System.out.println("hubid:" + doc.getIdentifier().getHubId());
                if (doc.getIdentifier().getHubId().equals("36ec3447-1fad-41a0-bbd1-c18423d2a16e")) {
                    System.out.println("----");
                }
                Metadata md = doc.getMetadata();
                // A document counts as incoming unless some status item's first Status has
                // isActive true; an exception while walking, e.g. with no status at all, is
                // printed and leaves it counted as incoming.
                boolean passiva = true;
                try {
                    List<MapStatusListItem> status = doc.getStatus().getItem();
                    for (int i = 0; i < status.size(); i++) {
                        if (status.get(i).getValue().getStatus().get(0).isActive() != null
                                && status.get(i).getValue().getStatus().get(0).isActive()) {
                            // è attiva, la scarto
                            passiva = false;
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (passiva) {
                    System.out.println("sender id:" + doc.getSenderId() + " / sender name:" + doc.getSenderName() + " / " + doc.getIdentifier().getHubId() + " / " + doc.getReceiptDate());
                    System.out.println("id:" + doc.getMetadata().getId() + " name:" + md.getName() + md.getDate());

                    // Each invoice map carries supplier name, supplier id, emission date,
                    // reception date, number from the metadata id, and the hubId as "id", which
                    // riceviDaSdi takes to download the file.
                    Map f = new HashMap();
                    f.put("fornitore", doc.getSenderName());
                    f.put("partita_iva", doc.getSenderId());
                    f.put("data", getDate(doc.getMetadata().getDate()));
                    // data ricezione fattura, presa dalla lista degli status
                    f.put("data_ricezione", data_ricezione);                    
                    f.put("numero", doc.getMetadata().getId());
                    f.put("id", doc.getIdentifier().getHubId());

                    l.add(f);

                    // Debug output only: for one pair of years (getYear counts from 1900) the
                    // entry and its full status history are printed, and the list is unchanged.
                    if (data != null && data_ricezione != null
                        && data.getYear() == 119
                        && data_ricezione.getYear() == 120
                        ) {

                    DebugFastUtils.dump(f);

                    List<MapStatusListItem> listStatus = doc.getStatus().getItem();
                    for (MapStatusListItem li : listStatus) {
                        System.out.println("o = " + li);
                        StatusList slist = li.getValue();
                        List<Status> slist2 = slist.getStatus();
                        for (Status s : slist2) {
                            long ts = s.getTimestamp();
                            System.out.println(it.tnx.commons.DateUtils.formatDateTime(ts) + " " + s.getCode() + " " + s.getType() + " " + s.getName() + " " + s.getDescription());
                        }

                    }
                    }
                }
            }
        }
    }

    /**
     * Converts through GregorianCalendar, keeping the calendar's time zone offset; null in gives
     * null out.
     */
    private Date getDate(XMLGregorianCalendar data) {
        if (data == null) {
            return null;
        }
        return data.toGregorianCalendar().getTime();
    }

    @Override
    public byte[] riceviDaSdi(String id) throws Exception {

        // con id fa un downloadfiles per l'id ritornando il contenuto, altrimenti null
        if (login()) {

            // Declared outside the try so the content read from the stream can be returned from
            // inside it.
            byte[] buff;
            try {
                B2BReadApiV7 read = new B2BReadApiV7(new URL(url_ws_read));
                B2BReadApiPortTypeV7 rp = read.getB2BReadApiPortTypeV7();
                com.draroria.hub.b2b.read.schema.v7.Auth readAuth = new com.draroria.hub.b2b.read.schema.v7.Auth();
                readAuth.setAppName(appname);
                readAuth.setId(login_id);
                readAuth.setSecurityToken(login_token);

                // The download filter names a single hubId, so only the first returned document is
                // used.
                Filter filt = new Filter();
                Identifier idn = new Identifier();
                idn.setHubId(id);
                filt.getIdentifiers().add(idn);

                Pagination p = new Pagination();
                p.setPage(0);
                p.setSize(100);

                DownloadFiles df = new DownloadFiles();
                df.setAuth(readAuth);
                df.setFilter(filt);
                df.setPagination(p);

                DownloadFilesResponse down = rp.downloadFiles(df);

                // The content arrives as a streaming MIME part; it is read fully into memory, then
                // both the stream and the handler are closed.
                MIMEPartStreamingDataHandler ph = (MIMEPartStreamingDataHandler) down.getDocuments().getDocument().get(0).getContent();
                java.io.InputStream in = ph.getInputStream();
                buff = IOUtils.toByteArray(in);
                in.close();
                ph.close();

                return buff;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        }
        return null;
    }

    /**
     * Walks every status of every item; each status named CARICATO, REGISTRATO, VALIDATO or
     * A_DISPOSIZIONE (ignoring case) overwrites the result, so it is the timestamp of the last
     * such status in list order, e.g. CARICATO at t1 then VALIDATO at t2 gives t2, and null when
     * none matches.
     */
    private Date getDataRicezioneDaStatus(List<MapStatusListItem> listStatus) {
        Date data_ricezione = null;
        for (MapStatusListItem li : listStatus) {
            StatusList slist = li.getValue();
            List<Status> slist2 = slist.getStatus();
            for (Status s : slist2) {
                long ts = s.getTimestamp();
                System.out.println(it.tnx.commons.DateUtils.formatDateTime(ts) + " " + s.getCode() + " " + s.getType() + " " + s.getName() + " " + s.getDescription());

                if (cu.s(s.getName()).equalsIgnoreCase("CARICATO") ||
                    cu.s(s.getName()).equalsIgnoreCase("REGISTRATO") ||
                    cu.s(s.getName()).equalsIgnoreCase("VALIDATO") ||
                    cu.s(s.getName()).equalsIgnoreCase("A_DISPOSIZIONE")) {
                    data_ricezione = new Date(ts);
                }

            }

        }
        return data_ricezione;    }

}
