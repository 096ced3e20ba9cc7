/*
 * Sends invoice files to an electronic-invoicing web service and fetches received ones, filling in
 * the Sdi provider contract. Each send or fetch first calls the no-argument login, which reads
 * credentials from the inherited param map and keeps key1 as the API key for later requests.
 * inviaASdi posts the Base64 file as JSON and takes the invoiceId from the first entry of the
 * reply's data array. It then stores that id on the invoice's XML table row, marks the invoice as
 * sent and logs a status row. Status queries and listing received invoices throw instead of
 * answering.
 */
package it.tnx.invoicex2.fe.impl;

import com.google.gson.Gson;

import calriFen.iniFileProp;
import calriFen.main;

import it.tnx.Db;
import it.tnx.commons.cu;
import it.tnx.commons.dbu;
import it.tnx.invoicex.iu;
import it.tnx.invoicex2.fe.EsitoRicezione;
import it.tnx.invoicex2.fe.FEUtils;
import it.tnx.invoicex2.fe.Sdi;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class CloudFinanceSdi extends Sdi {
    /**
     * Both endpoints are read once, at class load, from the ini section with this class's name,
     * falling back to the built-in defaults when a key is absent.
     */
    static String url_ws_sandbox = main.fileIni.getValue("CloudFinanceSdi", "url_ws_sandbox", "https://sandbox.freeinvoice.it/api/v1"); 
    static String url_ws = main.fileIni.getValue("CloudFinanceSdi", "url_ws", "https://webapp.freeinvoice.it/api/v1"); 

    
    /**
     * Set by login from key1, then sent as apiKey in the send body and as a Bearer token when
     * fetching, so login must run before any request.
     */
    String apikey = null;

    public CloudFinanceSdi() throws Exception {
    }

    @Override
    public boolean testConnessione(String username, String password, String key1, String key2) throws Exception {
        // No network call happens here: login only stores key1 and returns true, so any input
        // passes the test.
        return login(username, password, key1, key2);
    }

    @Override
    public boolean inviaASdi(String file, String tipo, Integer id) throws Exception {
        // login always returns true, so this block always runs and the method returns true unless
        // some step throws.
        if (login()) {
            HttpURLConnection con = (HttpURLConnection) new URL(getUrl() + "/invoices/usend").openConnection();

            Map data = new HashMap();

            byte[] dataFile = FileUtils.readFileToByteArray(new File(file));
            // The file's bytes are sent as they are, Base64 encoded.
            String dataFile64 = new String(Base64.encodeBase64(dataFile));
            System.out.println("dataFile64 = " + dataFile64);

            data.put("apiKey", apikey);
            data.put("invoiceFileBase64", dataFile64);
            HttpResp resp = doRequest(con, "POST", Sdi.ContentType.json, data);
            System.out.println("resp = " + resp.http_status_code);
            System.out.println("resp = " + resp.http_status_msg);
            System.out.println("resp = " + resp.output);
            con.disconnect();

            JSONParser p = new JSONParser();
            JSONObject jo = (JSONObject) p.parse(resp.output);

            String invoiceId = "";
            // A reply with no data array, or an empty one, is only printed here; invoiceId then
            // stays empty and the blank check below throws before anything is written to the
            // database.
            try {
                JSONArray jdata = ((JSONArray) jo.get("data"));
                JSONObject jdata_0 = (JSONObject) jdata.get(0);
                invoiceId = cu.s(jdata_0.get("invoiceId"));
                
                
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            
            String fe_upload_filename = invoiceId;
            
            if (StringUtils.isBlank(fe_upload_filename))
                    throw new Exception("Errore CloudFinanceSdi: uploadFileName vuoto");

            
            // The invoiceId becomes fe_upload_filename, stored with the send time and this class's
            // simple name as provider on the invoice's row in the table picked by its type.
            String sql = "update " + FEUtils.getTabXml(tipo) + " set fe_upload_filename = " + dbu.sql(fe_upload_filename) + ", fe_inviata_ts = CURRENT_TIMESTAMP, fe_provider_invio = " + dbu.sql(getClass().getSimpleName()) + " where id_fattura = " + dbu.sql(id);
            dbu.tryExecQuery(Db.getConn(), sql);

            aggiornaStatoFattura(tipo, id, Sdi.STATO_INVIATA);

            Map m = new HashMap();
            m.put("id_fattura", id);
            m.put("stato", Sdi.STATO_INVIATA);
            m.put("provider", getClass().getSimpleName());
            if (main.utente != null) {
                m.put("utente_invoicex", main.utente.getNomeUtente()); 
                m.put("utente_so", System.getProperty("user.name")); 
            } 
            // The status change is also appended to the status history; user names are included
            // only when a user is logged in.
            sql = "insert into test_fatt_xmlpa_status set " + dbu.prepareSqlFromMap(m);
            dbu.tryExecQuery(Db.getConn(), sql);

            iu.aggiornaElenchiFattureRefreshSelected();
        }
        return true;
    }

    @Override
    public Object getStatus(String tipo_fattura, Integer id) throws Exception {
        throw new Exception("CloudFinance non disponibile");
    }
    String access_token = null;

    private boolean login() throws Exception {

        // The stored password is decrypted before being passed, though login uses only key1.
        return login(
                cu.s(param.get("provider_username")),
                iniFileProp.decrypt(cu.s(param.get("provider_password"))),
                cu.s(param.get("provider_key1")),
                cu.s(param.get("provider_key2"))
        );
    }
    

    private boolean login(String username, String password, String key1, String key2) throws Exception {
        apikey = key1;
        return true;
    }

    @Override
    public EsitoRicezione riceviElencoDaSdi(Date dalDate, Date alDate) throws Exception {
        throw new Exception("non disponibile");

    }

    /**
     * Turns each element of the reply's content list into a row with supplier name, VAT and fiscal
     * codes, receipt date, invoice date and number, and the filename as id; only the first entry
     * of each element's invoices list is read, and a missing sender or invoices value throws.
     */
    private void addFatture(List<Map> l, Map jo) {
        List j = ((List) jo.get("content"));
        for (Object o : j) {
            Map m = (Map) o;
            Map f = new HashMap();
            f.put("fornitore", ((Map) m.get("sender")).get("description"));
            f.put("partita_iva", ((Map) m.get("sender")).get("vatCode"));
            f.put("codice_fiscale", ((Map) m.get("sender")).get("fiscalCode"));
            // A trailing +0000 is cut so the remaining text fits the zone-less pattern in
            // getDateCreation.
            f.put("data_ricezione", getDateCreation(StringUtils.removeEnd(cu.s(m.get("creationDate")), "+0000")));
            Map inv = (Map) ((List) m.get("invoices")).get(0);
            f.put("data", getDate(inv.get("invoiceDate")));
            f.put("numero", inv.get("number"));
            f.put("id", m.get("filename"));
            l.add(f);
        }
    }

    @Override
    public byte[] riceviDaSdi(String id) throws Exception {
        if (login()) {
            // This fetch builds its address from url_ws directly, passing the id as the filename
            // query parameter.
            HttpURLConnection con = (HttpURLConnection) new URL(url_ws + "/services/invoice/in/getByFilename?filename=" + id).openConnection();

            Map add_headers = new HashMap();
            add_headers.put("Authorization", "Bearer " + apikey);
            HttpResp resp = doRequest(con, "GET", Sdi.ContentType.json, null, add_headers);
            System.out.println("resp = " + resp.http_status_code);
            System.out.println("resp = " + resp.http_status_msg);
            System.out.println("resp = " + resp.output);
            con.disconnect();

            Gson gson = new Gson();
            Map jo = gson.fromJson(resp.output, Map.class);

            String error = (String) jo.get("errorCode");
            String error_desc = (String) jo.get("errorDescription");
            // An errorCode that is absent, blank or 0000 counts as success; any other code aborts
            // with code and description.
            if (!StringUtils.isBlank(error) && !cu.s(error).equalsIgnoreCase("0000")) {
                throw new Exception(error + ": " + error_desc);
            }

            String xml = cu.s(jo.get("file"));
            // The file field carries the invoice as Base64 text, decoded here to its raw bytes.
            return Base64Utils.base64Decode(xml);

        }
        return null;
    }
    

    private java.util.Date getDateCreation(Object data) {
        try {
            // A new formatter per call shares no state between calls; a parse failure prints the
            // trace and yields null instead of throwing.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");

            return sdf.parse(cu.s(data));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    private java.util.Date getDate(Object data) {
        try {
            // Unlike getDateCreation, this pattern requires a zone at the end, either an offset
            // such as +01:00 or Z.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");

            return sdf.parse(cu.s(data));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    
    /**
     * Every send goes to the service's address.
     */
    private String getUrl() {
        return url_ws;
        
    }

}
