/*
 * Talks to a remote e-invoicing web service over HTTP: it uploads an invoice file, then polls that
 * invoice's notifications and mirrors them into the local database. Both inviaASdi and getStatus
 * first call the no-argument login, which reads credentials from the inherited param map, and then
 * send requests through the inherited doRequest with a Bearer header built from access_token. A
 * successful upload stores the returned upload filename on the invoice row, and getStatus reads
 * that filename back as its query key, so an upload must come before any status query. Each step
 * logs a row to a status table and moves the invoice state through aggiornaStatoFattura.
 */
package it.tnx.invoicex2.fe.impl;

import calriFen.iniFileProp;
import calriFen.main;

import it.tnx.Db;
import it.tnx.commons.cu;
import it.tnx.commons.dbu;
import it.tnx.commons.su;
import it.tnx.invoicex.iu;
import it.tnx.invoicex2.fe.FEUtils;
import it.tnx.invoicex2.fe.Sdi;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class InvoicexHSSdi extends Sdi {
	/**
	 * The base URL is read once, at class load, from the ini section "InvoicexHSSdi" key "url",
	 * with a built-in default; every service path is appended to it.
	 */
	static String url = main.fileIni.getValue("InvoicexHSSdi", "url", "https://ws.archivia.online/ws_Api.php");

	public InvoicexHSSdi() throws Exception {
		// le connessioni HTTPS usano la verifica standard dei certificati e degli host
	}

	@Override
	public boolean testConnessione(String username, String password, String key1, String key2) throws Exception {
		// Uses the credentials passed in rather than the stored param values, so the outcome
		// depends only on the four-argument login.
		return login(username, password, key1, key2);
	}

	@Override
	public boolean inviaASdi(String file, String tipo, Integer id) throws Exception {
		// When login returns false the whole block is skipped and the method still returns true;
		// real failures inside surface only as exceptions.
		if (login()) {

			HttpURLConnection con = (HttpURLConnection) (new URL(url + "/services/invoice/upload")).openConnection();


			Map add_headers = new HashMap();
			add_headers.put("Authorization", "Bearer " + access_token);


			Map data = new HashMap();
			// The file's bytes are sent Base64 encoded in the dataFile JSON field.
			byte[] dataFile = FileUtils.readFileToByteArray(new File(file));
			String dataFile64 = new String(Base64.encodeBase64(dataFile));
			System.out.println("dataFile64 = " + dataFile64);
			data.put("dataFile", dataFile64);
			data.put("credential", "");
			data.put("domain", "");

			HttpResp resp = this.doRequest(con, "POST", ContentType.json, data, add_headers);

			System.out.println("resp = " + resp.http_status_code);
			System.out.println("resp = " + resp.http_status_msg);
			System.out.println("resp = " + resp.output);

			// The connection is closed before parsing; resp already holds the full body text.
			con.disconnect();

			JSONParser p = new JSONParser();
			// The HTTP status is not checked here, unlike getStatus; a body that is not JSON makes
			// the parser throw ParseException straight out of the method.
			JSONObject jo = (JSONObject) p.parse(resp.output);

			String error = (String) jo.get("errorCode");
			String error_desc = (String) jo.get("errorDescription");

			// Failure is detected from errorDescription alone: a code "E01" with description "bad
			// file" throws "E01: bad file", while an errorCode with a blank description passes
			// through.
			if (!StringUtils.isBlank(error_desc)) {
				throw new Exception(error + ": " + error_desc);
			}

			String fe_upload_filename = cu.s(jo.get("uploadFileName"));

			// Without an upload filename getStatus would have nothing to query, so the send counts
			// as failed before any database change is made.
			if (StringUtils.isBlank(fe_upload_filename)) {
				throw new Exception("Errore ArubaSdi: uploadFileName vuoto");
			}

			// Stores the upload name, send time and provider (the simple class name) on the
			// invoice row of the XML table chosen by tipo.
			String sql = "update "+FEUtils.getTabXml(tipo)+" set fe_upload_filename = "+dbu.sql(fe_upload_filename)+", fe_inviata_ts = CURRENT_TIMESTAMP, fe_provider_invio = "+dbu.sql(this.getClass().getSimpleName())+" where id_fattura = "+dbu.sql(id);
			dbu.tryExecQuery(Db.getConn(), sql);
			aggiornaStatoFattura(tipo, id, STATO_INVIATA);

			Map m = new HashMap();
			m.put("id_fattura", id);
			m.put("stato", STATO_INVIATA);
			m.put("provider", this.getClass().getSimpleName());
			if (main.utente != null) {
				m.put("utente_invoicex", main.utente.getNomeUtente());
			}
			m.put("utente_so", System.getProperty("user.name"));

			// This history row always goes to the fixed test_fatt_xmlpa_status table, whatever
			// tipo is.
			sql = "insert into test_fatt_xmlpa_status set "+dbu.prepareSqlFromMap(m);
			dbu.tryExecQuery(Db.getConn(), sql);

			iu.aggiornaElenchiFattureRefreshSelected();


		}
		return true;
	}

	@Override
	public Object getStatus(String tipo_fattura, Integer id) throws Exception {
		// The filename saved by inviaASdi is the lookup key for the notifications of this invoice.
		String filename = cu.s(dbu.getObject(Db.getConn(), "select fe_upload_filename from "+FEUtils.getTabXml(tipo_fattura)+" where id_fattura = "+dbu.sql(id)));

		if (login()) {

			Map data = new HashMap();
			data.put("invoiceFilename", filename);

			HttpURLConnection con = (HttpURLConnection) (new URL(url + "/services/notification/out/getByInvoiceFilename?" + getQueryString(data))).openConnection();

			Map add_headers = new HashMap();
			add_headers.put("Authorization", "Bearer " + access_token);

			HttpResp resp = this.doRequest(con, "GET", null, null, add_headers);

			System.out.println("resp = " + resp.http_status_code);
			System.out.println("resp = " + resp.http_status_msg);
			System.out.println("resp = " + resp.output);

			// Any non-200 status aborts before parsing; a 401 adds a hint about enabling the
			// delegation in the provider's panel.
			if (resp.http_status_code != 200) {
				if (resp.http_status_code == 401) {
					throw new Exception("Hai verificato che la delega con ACME nel pannello di Aruba sia attivata ?\n" + "Aruba : Errore in fase getStatus: " + resp.http_status_code + " " + resp.http_status_msg);
				} else {
					throw new Exception("Aruba : Errore in fase getStatus: " + resp.http_status_code + " " + resp.http_status_msg);
				}
			}

			con.disconnect();

			JSONParser p = new JSONParser();
			JSONObject jo = null;
			// Parse errors are rethrown with the raw response converted from HTML to text, so the
			// message shows what the server actually returned.
			try {
				jo = (JSONObject) p.parse(resp.output);
			} catch (ParseException e) {
				throw new Exception("Errore nell'analisi della risposta" + "\n\n" + su.html2text(resp.output));
			}

			String error = (String) jo.get("errorCode");
			String error_desc = (String) jo.get("errorDescription");

			if (!StringUtils.isBlank(error_desc)) {
				throw new Exception(error + ": " + error_desc);
			}

			String ultimoStatus = "";

			JSONArray list = (JSONArray) jo.get("notifications");

			// Each notification becomes one row in the type's _status table, and ultimoStatus ends
			// up holding the docType of the last element in array order.
			for (Object o: list) {
				JSONObject jon = (JSONObject) o;

				Map dati = new HashMap();
				dati.put("id_fattura", id);
				dati.put("ts_notifica", jon.get("date"));
				dati.put("rif_fattura", jon.get("invoiceId"));
				dati.put("file_xml_nome_notifica", jon.get("filename"));

				//decodifico il file da Base64
				dati.put("file_xml_notifica", new String(Base64Utils.base64Decode(cu.s(jon.get("file")))));

				dati.put("stato_provider", jon.get("docType"));
				ultimoStatus = cu.s(jon.get("docType"));
				dati.put("numero_notifica", jon.get("number"));
				dati.put("esito", jon.get("result"));

				dati.put("provider", this.getClass().getSimpleName());
				if (main.utente != null) {
					dati.put("utente_invoicex", main.utente.getNomeUtente());
				}
				dati.put("utente_so", System.getProperty("user.name"));

				String sql = "insert into "+FEUtils.getTabXml(tipo_fattura)+"_status set "+dbu.prepareSqlFromMap(dati);
				// Insert failures are only printed, so one bad notification does not stop the
				// remaining ones from being stored.
				try {
					dbu.tryExecQuery(calriFen.Db.getConn(), sql);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			//mi aspetto che l'ultimo stato sia quello che fa fede
			String statusFattura = null;
			// RC maps to delivered, and NS or AT to rejected; any other code, or an empty list
			// where ultimoStatus stays "", leaves the invoice state unchanged.
			if (ultimoStatus.equalsIgnoreCase("RC")) {
				statusFattura = Sdi.STATO_CONSEGNATA;
			}
			else if (ultimoStatus.equalsIgnoreCase("NS") || ultimoStatus.equalsIgnoreCase("AT")) {
				statusFattura = Sdi.STATO_SCARTATA;
			}
			if (statusFattura != null) {
				aggiornaStatoFattura(tipo_fattura, id, statusFattura);
			}

		} else {
			throw new Exception("ArubaSdi : Errore in fase di login");
		}
		return true;
	}

	/**
	 * The Bearer token read by both request methods when building their Authorization header.
	 */
	String access_token = null;

	/**
	 * The stored password is decrypted with iniFileProp.decrypt before being passed on.
	 */
	private boolean login() throws Exception {
		return login(
				cu.s(param.get("provider_username")), 
				iniFileProp.decrypt(cu.s(param.get("provider_password"))),
				cu.s(param.get("provider_key1")), 
				cu.s(param.get("provider_key2"))
				);
	}

	/**
	 * Builds an XML request holding the escaped username and the RX-VERFAT content from
	 * getRxVerfat, then posts it raw to the base URL; password and keys do not appear in the body.
	 * The response is only printed, and the method returns true whenever no exception is thrown.
	 */
	private boolean login(String username, String password, String key1, String key2) throws Exception {
		HttpURLConnection con = (HttpURLConnection) (new URL(url)).openConnection();

		System.out.println("InvoicexHsSdi login = " + username);

		String x = "";
		x = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
		x += "<HSREQ xmlns:x=\"urn:gif:pdc:hsreq\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"urn:gif:pdc:hsreq ./xsd/hsreq.xsd\">";
		x += "  <USER>"+StringEscapeUtils.escapeXml(username)+"</USER>\n";
		x += "  <RICHIESTA>RX-VERFAT</RICHIESTA>\n";
		x += "  <RX-VERFAT>";
		x += getRxVerfat();
		x += "</RX-VERFAT>\n";
		x += "</HSREQ>";

		System.out.println("x = " + x);

		HttpResp resp = doRequest(con, "POST", ContentType.raw, null, x);

		con.disconnect();

		System.out.println(resp.http_status_code);
		System.out.println(resp.output);
		return true;
	}

	private String getRxVerfat() {
		return "xxx";
	}

}
