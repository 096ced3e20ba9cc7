package it.tnx.invoicex2.fe;

import calriFen.Db;

import it.tnx.commons.cu;

import java.awt.Component;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.jdesktop.swingworker.SwingWorker;
import org.json.simple.JSONObject;

/**
 * Base of the electronic invoice providers: sending to SDI, delivery status, the list and the
 * download of received invoices, and their import as purchase invoices.
 */
public abstract class Sdi {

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

    public abstract boolean testConnessione(String username, String password, String key1, String key2) throws Exception;

    public abstract boolean inviaASdi(String file, String tipo, Integer id) throws Exception;

    public abstract Object getStatus(String tipo, Integer id) throws Exception;

    public EsitoRicezione riceviElencoDaSdi(Date dal, Date al) throws Exception {
        throw new Exception("Ricezione fatture non disponibile con " + getClass().getSimpleName());
    }

    public byte[] riceviDaSdi(String id) throws Exception {
        throw new Exception("Ricezione fatture non disponibile con " + getClass().getSimpleName());
    }

    /**
     * Stores the state on the invoice's row of FEUtils.getTabXml(tipo).
     */
    public void aggiornaStatoFattura(String tipo, Integer id, String stato) throws Exception {
        PreparedStatement ps = Db.getConn().prepareStatement("update " + FEUtils.getTabXml(tipo) + " set fe_stato = ? where id_fattura = ?");
        try {
            ps.setString(1, stato);
            ps.setObject(2, id);
            ps.executeUpdate();
        } finally {
            ps.close();
        }
    }

    public HttpResp doRequest(HttpURLConnection con, String method, ContentType ct, Map data) throws Exception {
        return doRequest(con, method, ct, data, null);
    }

    /**
     * Sends the request and reads the answer, the error stream's when the status is an error.
     * headers_or_body is a Map of headers or a String sent as the body; without a String body the
     * body is data as a JSON object.
     */
    public HttpResp doRequest(HttpURLConnection con, String method, ContentType ct, Map data, Object headers_or_body) throws Exception {
        con.setRequestMethod(method);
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
        InputStream in = resp.http_status_code >= 400 ? con.getErrorStream() : con.getInputStream();
        resp.output = in == null ? "" : IOUtils.toString(in, StandardCharsets.UTF_8);
        return resp;
    }

    /**
     * key=value pairs joined by &amp;, URL-encoded; null values are left out.
     */
    public String getQueryString(Map data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Object k : data.keySet()) {
            if (data.get(k) != null) {
                sb.append(sb.length() > 0 ? "&" : "").append(URLEncoder.encode(cu.s(k), "UTF-8")).append("=").append(URLEncoder.encode(cu.s(data.get(k)), "UTF-8"));
            }
        }
        return sb.toString();
    }

    Worker currentWorker = null;

    public void setCurrentWorker(SwingWorker w) {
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
            Method m = SwingWorker.class.getDeclaredMethod("publish", Object[].class);
            m.setAccessible(true);
            m.invoke(w, (Object) chunks);
        }
    }

    /**
     * Imports the received invoices as purchase invoices.
     */
    public EsitoImportDaSdi riceviDaSdiImporta(List<FatturaSdi> fatture, Component parent, boolean chiedi, boolean genera_movimenti, boolean genera_contab, String serie, String data_registrazione, SwingWorker worker) throws Exception {
        throw new Exception("Importazione non ancora disponibile");
    }

    public static class HttpResp {

        public int http_status_code;
        public String http_status_msg;
        public String output;
    }

    public enum ContentType {
        json, raw
    }

    public static class FatturaSdi {

        public String id;
        public Map dati;
    }

    public static class EsitoImportDaSdi {

        public List<Map> esiti = new ArrayList<Map>();
        public int fatture_ricevute = 0;
        public int fatture_importate = 0;
    }
}
