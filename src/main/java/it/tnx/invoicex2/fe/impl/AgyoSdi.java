/*
 * Links the invoicing program's electronic invoices to a remote REST service. It logs in with a
 * nonce and a hashed secret, uploads an invoice XML file, polls that invoice's events, lists
 * received invoices in a date window and downloads a received invoice's XML. Every public
 * operation first calls login(), which sets login_id, login_token and the static endpoint URLs
 * that getHdrs and the later requests read. Sending stores the returned hub id in the invoice's
 * XML table. getStatus reads that id back, records new events in a status table and maps the last
 * event to a program-wide state.
 */
package it.tnx.invoicex2.fe.impl;

import com.caucho.util.Hex;

import calriFen.iniFileProp;
import calriFen.main;

import it.tnx.Db;
import it.tnx.commons.CastUtils;
import it.tnx.commons.FormatUtils;
import it.tnx.commons.JUtil;
import it.tnx.commons.cu;
import it.tnx.commons.dbu;
import it.tnx.invoicex.InvoicexUtil;
import it.tnx.invoicex.iu;
import it.tnx.invoicex2.fe.EsitoRicezione;
import it.tnx.invoicex2.fe.FEUtils;
import it.tnx.invoicex2.fe.Sdi;

import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Instances keep login state between calls, and all request settings (credentials, VAT number, tax
 * code, transmitter code) come from the inherited param map.
 */
public class AgyoSdi extends Sdi {
	/**
	 * Sent unchanged as the X-App-Name header on every request.
	 */
	static String appname = "<AGYO_APP_NAME>";
	/**
	 * The three endpoints are read once, at class load, from the "AgyoSdi" section of the settings
	 * file, with the listed defaults used when a key is absent.
	 */
	static String url_ws_auth = main.fileIni.getValue("AgyoSdi", "url_ws_auth", "https://b2b-auth-service.agyo.io/api/v3");
	static String url_ws_write = main.fileIni.getValue("AgyoSdi", "url_ws_write", "https://b2bwrite-api.agyo.io/api");
	static String url_ws_read = main.fileIni.getValue("AgyoSdi", "url_ws_read", "https://b2bread-api.agyo.io/api");
	/**
	 * Snapshot of the configured endpoints, kept so that login can restore them after the test id
	 * has switched the mutable fields.
	 */
	static final String url_ws_auth_ini = url_ws_auth, url_ws_write_ini = url_ws_write, url_ws_read_ini = url_ws_read;

	String login_id = null;
	String login_secret = null;
	/**
	 * Null until the first successful login; getHdrs adds the Bearer header only when this is set.
	 */
	String login_token = null;
	/**
	 * Rebuilt on every getStatus call: keyed by the hub id, holding that invoice's events, plus
	 * the key "ultimoStatusFattura" holding the last mapped state.
	 */
	private Map datiStatus;
	/**
	 * Once a listing with the tax-code owner id returns 200, every later page and call on this
	 * instance skips the first attempt with the transmitter code.
	 */
	private boolean usa_cfiscale_in_getelenco = false;

	public AgyoSdi() throws Exception {
	}
	
	@Override
	public boolean testConnessione(String username, String password, String key1, String key2) throws Exception {
		
		// Uses the credentials passed in, not those in param; login either returns true or throws,
		// so a failure surfaces as an exception.
		return login(username, password, key1, key2);
	}

	@Override
	public boolean inviaASdi(String file, String tipo, Integer id) throws Exception {
		if (login()) {
			String piva_transimetter = cu.s(param.get("tras_cod_fiscale"));
			String piva_sender = cu.s(param.get("cede_p_iva"));
			String cfiscale_sender = cu.s(param.get("cede_c_fiscale"));
			
			Map data = new HashMap();
			// The recipient id is the tax code when it is non-blank after trimming, otherwise
			// piva_cfiscale; get(0) requires the invoice row to exist and join a customer.
			Map cliente = dbu.getListMap(Db.getConn(), "select if(trim(ifnull(cfiscale,'')) = '', piva_cfiscale, cfiscale) as idfiscale, cf.paese, cf.ragione_sociale, cf.nome, cf.cognome, cf.xmlpa_flag_pa from test_fatt tf join clie_forn cf on tf.cliente = cf.codice where tf.id = " + id).get(0);
			String cfiscale_piva_recipient = cu.s(cliente.get("idfiscale"));

			String paese = cu.s(cliente.get("paese"));
			if (StringUtils.isBlank(cfiscale_piva_recipient) && !InvoicexUtil.isIta(paese)) {
				//estero, provo a mettere qualcosa con @RagioneSociale
				if (!cu.sIsBlank(cliente.get("ragione_sociale"))) {
					// Foreign customers with no fiscal id get a placeholder capped at 28
					// characters including the "@"; for example "Müller GmbH" becomes "@MÜLLER
					// GMBH", and the accent is then stripped to give "@MULLER GMBH".
					cfiscale_piva_recipient = StringUtils.left(cu.s("@" + cliente.get("ragione_sociale")).toUpperCase(), 28);
				} else {
					// Fallback when there is no company name: "@" + surname + "_" + first name,
					// upper-cased and capped the same way.
					cfiscale_piva_recipient = StringUtils.left(cu.s("@" + cu.s(cliente.get("cognome")) + "_" + cu.s(cliente.get("nome"))).toUpperCase(), 28);
				}
			}
			
			
			//deve essere senza accenti
			cfiscale_piva_recipient = java.text.Normalizer
					  .normalize(cfiscale_piva_recipient, java.text.Normalizer.Form.NFD)
					  .replaceAll("[^\\p{ASCII}]", "");

			
			// senderId prefers the sender's tax code and falls back to the VAT number only when
			// the tax code is empty.
			data.put("transmitterId", piva_transimetter);
			data.put("senderId", cfiscale_sender);
			if (cfiscale_sender.length() == 0) {
				data.put("senderId", piva_sender);
			}

			// The xmlpa_flag_pa flag on the customer selects the public-administration flow; every
			// other customer goes through the private flow.
			if (cu.toBoolean(cliente.get("xmlpa_flag_pa")))
				data.put("flowType", "SDIPA");
			else
				data.put("flowType", "SDIPR");
			
			File ff = new File(file);
			data.put("fileName", ff.getName());
			
			// The whole file is read into one array whose size is the file length cast to int, and
			// readFully fails if fewer bytes arrive.
			byte[] buffer = new byte[(int) ff.length()];
			FileInputStream in = new FileInputStream(file);
			IOUtils.readFully(in, buffer);
			in.close();

			data.put("content", Base64Utils.base64Encode(buffer));
			
			
			// The upload goes to the write endpoint chosen by the last login, with the Bearer
			// token that login stored.
			HttpURLConnection con = (HttpURLConnection) new URL(url_ws_write + "/v2/invoices").openConnection();
			Map hdrs = getHdrs(login_id, login_token);
			HttpResp rresp = doRequest(con, "POST", ContentType.json, data, hdrs);
			System.out.println(rresp.http_status_code);
			System.out.println(rresp.output);
			
			JSONParser jp = new JSONParser();
			JSONObject jo = (JSONObject) jp.parse(rresp.output);
			System.out.println("jo.hubid:" + jo.get("hubId"));
	
			// hubId is the key the service assigns to the upload; getStatus later uses it to look
			// the invoice up.
			String fe_upload_filename = cu.s(jo.get("hubId"));
			
			// Throwing here, before any database write, leaves the invoice unmarked as sent.
			if (StringUtils.isBlank(fe_upload_filename)) {
				throw new Exception("Errore AgyoSdi: hubId vuoto");
			}
			
			// The table depends on the invoice kind; it stores the hub id, the send time and this
			// class's simple name as the provider.
			String sql = "update " + FEUtils.getTabXml(tipo) + " set fe_upload_filename = " + dbu.sql(fe_upload_filename) + ", fe_inviata_ts = CURRENT_TIMESTAMP, fe_provider_invio = " + dbu.sql(getClass().getSimpleName()) + " where id_fattura = " + dbu.sql(id);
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

			// A first event row with the "sent" state is written to test_fatt_xmlpa_status for
			// every invoice kind.
			sql = "insert into test_fatt_xmlpa_status set " + dbu.prepareSqlFromMap(m);
			dbu.tryExecQuery(Db.getConn(), sql);
			
			iu.aggiornaElenchiFattureRefreshSelected();

		}

		return true;
	}
	

	
	@Override
	public Object getStatus(String tipo_fattura, Integer id) throws Exception {
		// A blank stored hub id means the invoice was never uploaded, so the method returns null
		// without contacting the service.
		String filename = cu.s(dbu.getObject(Db.getConn(), "select fe_upload_filename from " + FEUtils.getTabXml(tipo_fattura) + " where id_fattura = " + dbu.sql(id)));
		String name = filename;
		if (StringUtils.isBlank(filename))
			return null;
		
		if (login()) {

			datiStatus = new HashMap();
			Map ultimoStatusFattura = new HashMap();
			
			HttpURLConnection con = (HttpURLConnection) new URL(url_ws_read + "/v2/invoices/" + filename).openConnection();
			HttpResp rresp = doRequest(con, "GET", null, null, getHdrs(login_id, login_token));
			
			JSONParser jp = new JSONParser();
			JSONObject jo = (JSONObject) jp.parse(rresp.output);
			
			// HUB status entries come first and messages are appended after them, so the last
			// message (or, without messages, the last status) decides the final state.
			JSONArray list = (JSONArray) ((JSONObject)jo.get("status")).get("HUB");
			JSONArray list_msg = (JSONArray) jo.get("messages");
			list.addAll(list_msg);
			
			for (Object o : list) {
				JSONObject jos = (JSONObject) o;
				
				boolean msg = false;
				// Entries with a notificationId are messages, whose type is read from description
				// rather than name.
				if (!cu.sIsBlank(jos.get("notificationId"))) {
					msg = true;
				}
				
				String tipo = cu.s(jos.get("name"));
				if (msg)
					tipo = cu.s(jos.get("description"));
				
				// The timestamp is epoch milliseconds and is also part of the duplicate check
				// below.
				long ts = cu.l(jos.get("timestamp"));
				Date dts = new Date(ts);
				
				// Notification numbers are 1-based in processing order; the third entry, for
				// example, gets 3.
				List<Map> listPerFattura = (List) datiStatus.get(name);
				int numeroNotifica = 0;
				if (listPerFattura == null) {
					listPerFattura = new ArrayList();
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
				
				
				//calcolo ultimo stato fattura
				String stato = null;

				// Branches are tested in order and the first match wins. "INVIATO" plus "mancata"
				// gives a failed delivery before the plain "INVIATO" test at the later branch can
				// give delivered. "IN_GESTIONE_SCARTATO" gives rejected. The prefix tests are
				// case-sensitive.
				if (tipo.startsWith("CARICATO") || tipo.startsWith("REGISTRATO") || tipo.startsWith("CONTROLLATO") || tipo.startsWith("VALIDATO") || tipo.startsWith("FIRMATO")) {
					stato = Sdi.STATO_INVIATA;
				} else if (tipo.equalsIgnoreCase("SCARTATO") || 
							(tipo.startsWith("IN_GESTIONE") && 
									(tipo.toLowerCase().indexOf("scartat") >= 0 || 
									 tipo.toLowerCase().indexOf("rifiutato") >= 0 || 
									 tipo.toLowerCase().indexOf("nessuna_risposta") >= 0 || 
									 tipo.toLowerCase().indexOf("non_recapitato") >= 0 || 
									 tipo.toLowerCase().indexOf("scarto") >= 0
									 )
							)
						) {
					stato = Sdi.STATO_SCARTATA;
				} else if (tipo.startsWith("INVIATO") && tipo.toLowerCase().indexOf("mancata") >= 0) {
					stato = Sdi.STATO_MANCATA_CONSEGNA;
				} else if (tipo.toLowerCase().indexOf("notifica mancata consegna") >= 0) {							
					stato = Sdi.STATO_MANCATA_CONSEGNA;
				} else if (tipo.startsWith("INVIATO") && tipo.toLowerCase().indexOf("consegnata") >= 0) {
					stato = Sdi.STATO_CONSEGNATA;
				} else if ((tipo.startsWith("IN_GESTIONE") && tipo.toLowerCase().indexOf("consegnata") >= 0) || 
							tipo.startsWith("INVIATO") ||
							tipo.startsWith("Consegnata")) {
					stato = Sdi.STATO_CONSEGNATA;
				} else if (tipo.toLowerCase().indexOf("notifica ricevuta consegna") >= 0) {
					stato = Sdi.STATO_CONSEGNATA;
				} else if (tipo.startsWith("IN_GESTIONE") && 
								(tipo.toLowerCase().indexOf("mancataconsegna") >= 0 || 
									tipo.toLowerCase().indexOf("mancata_consegna") >= 0 ||
									tipo.toLowerCase().indexOf("mancata consegna") >= 0
								)
						) {
					stato = Sdi.STATO_MANCATA_CONSEGNA;
				} else if (tipo.toLowerCase().indexOf("mancataconsegna") >= 0 || 
									tipo.toLowerCase().indexOf("mancata_consegna") >= 0 ||
									tipo.toLowerCase().indexOf("mancata consegna") >= 0
								) {
					stato = Sdi.STATO_MANCATA_CONSEGNA;
				} else if (tipo.startsWith("IN_GESTIONE") && (tipo.toLowerCase().indexOf("accettat") >= 0)) {
					stato = Sdi.STATO_RICEVUTA;				
				} else {
					if (name.equals(filename)) {
						System.out.println("tipo NON GESTITO: " + tipo);
					}
				}
				

				if (name.equals(filename)) {
					System.out.println("ultimoStatusFattura stato = " + stato);
				}
				// This is overwritten on every entry, including with null for unmapped types, so
				// only the last entry's mapping survives.
				ultimoStatusFattura.put(name, stato);
			}

			
			
			datiStatus.put("ultimoStatusFattura", ultimoStatusFattura);
			
			// Each collected event becomes a row in the kind-specific status table, so repeated
			// polling adds only the events not stored yet.
			List<Map> list1 = (List) datiStatus.get(filename);
			if (list1 != null) {
				for (Map m : list1) {
					
					Map dati = new HashMap();
					dati.put("id_fattura", id);
					dati.put("numero_notifica", m.get("numero_notifica"));
					dati.put("ts_notifica", new java.sql.Timestamp(cu.l(m.get("ts"))));
					java.sql.Timestamp ts = new java.sql.Timestamp(cu.l(m.get("ts")));
					dati.put("stato_provider", m.get("tipo"));
					dati.put("provider", this.getClass().getSimpleName());
					if (main.utente != null) {
						dati.put("utente_invoicex", main.utente.getNomeUtente());
					}
					dati.put("utente_so", System.getProperty("user.name"));
					
					// An event counts as already stored when a row has the same invoice id,
					// timestamp and provider state.
					String sqltest = "select id from " + FEUtils.getTabXml(tipo_fattura) + "_status" + " where id_fattura = " + dbu.sql(id) + " and ts_notifica = " + dbu.sql(ts) + " and stato_provider = " + dbu.sql(m.get("tipo"));
					System.out.println("sqltest = " + sqltest);

					if (!dbu.containRows(Db.getConn(), sqltest)) {
					
						String sql = "insert into " + FEUtils.getTabXml(tipo_fattura) + "_status set " + dbu.prepareSqlFromMap(dati);
						
						try {
							// Insert failures are printed and skipped, so one bad row does not
							// stop the rest or the state update.
							dbu.tryExecQuery(calriFen.Db.getConn(), sql);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}

			
			// The invoice state changes only when the last event mapped to a known state; a null
			// leaves the stored state as it was.
			Map ultimoStatusFattura1 = (Map) datiStatus.get("ultimoStatusFattura");
			if (ultimoStatusFattura1 != null && ultimoStatusFattura1.get(filename) != null) {
				String statusFattura = (String) ultimoStatusFattura1.get(filename);
				aggiornaStatoFattura(tipo_fattura, id, statusFattura);
			}

			

			return true;
		} else {
			throw new Exception("Agyo : Errore in fase di login");
		}
			
	}

	
	String access_token = null;
	
	/**
	 * Reads the credentials from param; the stored password is decrypted first, and key1/key2 act
	 * as the login id and secret.
	 */
	private boolean login() throws Exception {
		return login(cu.s(param.get("provider_username")), iniFileProp.decrypt(cu.s(param.get("provider_password"))), cu.s(param.get("provider_key1")), cu.s(param.get("provider_key2")));
	}
	
	private boolean login(String username, String password, String key1, String key2) throws Exception {

		// Major version 6 or lower is refused before any network call.
		if (JUtil.getJavaMajor() <= 6) {
			throw new Exception("Necessario Java 1.7 o superiore");
		}
			
			login_id = key1;
			login_secret = key2;
			
			// The URL fields are static: a login with the test id sends every instance to the test
			// endpoints, a login with any other id sends them back to those of the settings.
			if (login_id.equals("<AGYO_TEST_LOGIN_ID>")) {
				url_ws_auth = "https://b2b-auth-service-test.agyo.io/api/v3";
				url_ws_write = "https://b2bwrite-api-test.agyo.io/api";
				url_ws_read = "https://b2bread-api-test.agyo.io/api";
			} else {
				url_ws_auth = url_ws_auth_ini;
				url_ws_write = url_ws_write_ini;
				url_ws_read = url_ws_read_ini;
			}
			
			
			// Step one: POST the id to /nonces and read back "nonce", which salts the digest in
			// step two.
			HttpURLConnection con = (HttpURLConnection) new URL(url_ws_auth + "/nonces").openConnection();
			System.out.println("AgyoRest login = " + login_id);
			
			
			Map data = new HashMap();
			data.put("id", login_id);
			
			// The same header map serves both steps; on a first login it has no Authorization
			// header, and on a later one it carries the previous token.
			Map hdrs = getHdrs(login_id, login_token);
			HttpResp rresp = doRequest(con, "POST", ContentType.json, data, hdrs);
			
			System.out.println(rresp.http_status_code);
			System.out.println(rresp.output);

			JSONParser jp = new JSONParser();
			JSONObject jo = (JSONObject) jp.parse(rresp.output);
			String rnonce = cu.s(jo.get("nonce"));
			con.disconnect();

			
			
			con = (HttpURLConnection) new URL(url_ws_auth + "/tokens").openConnection();
			data = new HashMap();
			data.put("id", login_id);

			// digest = sha256(hex(sha256(id + secret)) + nonce)
			MessageDigest rdigest = MessageDigest.getInstance("SHA-256");
			// digest() resets the MessageDigest, so one instance can hash twice. getBytes() uses
			// the platform default charset, so non-ASCII ids or secrets depend on it.
			String hash = Hex.toHex(rdigest.digest((login_id + login_secret).getBytes()));
			
			hash = hash + rnonce;

			String hash2 = Hex.toHex(rdigest.digest(hash.getBytes()));

			data.put("digest", hash2);
			
			rresp = doRequest(con, "POST", ContentType.json, data, hdrs);
			System.out.println(rresp.http_status_code);
			// A non-200 token response throws with the response body as the message.
			if (rresp.http_status_code != 200) {
				throw new Exception(rresp.output);
			}
			
			jo = (JSONObject) jp.parse(rresp.output);
			String auth = cu.s(jo.get("accessToken"));
			hdrs.put("Authorization", "Bearer " + auth);
			// Stored so that every later getHdrs call adds "Bearer " + this token.
			login_token = auth;
			
		return true;
		
	}

	/**
	 * Headers are rebuilt for every request. X-Item-ID is the sender's VAT number, or the tax code
	 * when the VAT number is blank. X-Request-ID is the current time in milliseconds.
	 */
	private Map getHdrs(String login_id, String login_token) {
		String piva_sender = cu.s(param.get("cede_p_iva"));
		String cfiscale_sender = cu.s(param.get("cede_c_fiscale"));
		
		if (StringUtils.isBlank(piva_sender)) {
			piva_sender = cfiscale_sender;
			
		}
		
		Map hdrs = new HashMap();
		hdrs.put("X-App-Name", appname );
		hdrs.put("X-User-Agent", "Invoicex " + calriFen.main.version + " " + calriFen.main.build);
		hdrs.put("X-App-Version", main.version + " " + main.build);
		hdrs.put("X-Request-ID",   System.currentTimeMillis());
		hdrs.put("X-Correlation-ID", "");
		hdrs.put("X-Item-ID", piva_sender);
		hdrs.put("X-User-ID", login_id);
		if (login_token != null)
			hdrs.put("Authorization", "Bearer " + login_token);
		return hdrs;
	}
	

	
	@Override
	public EsitoRicezione riceviElencoDaSdi(Date dalDate, Date alDate) throws Exception {
		EsitoRicezione esito = new EsitoRicezione();
		if (login()) {
			
			String dataFrom =  FormatUtils.formatMysqlDate(dalDate);
			String dataTo = FormatUtils.formatMysqlDate(alDate);
			
			List<Map> l = new ArrayList(); 
			
			// The first page is requested with no token, and pages are fetched until the returned
			// continuation token is empty, all appending to the same list.
			String contoken = getElenco(null, dalDate, alDate, login_id, login_token, l);
			System.out.println("contoken = " + contoken);
			while (StringUtils.isNotEmpty(contoken)) {
				contoken = getElenco(contoken, dalDate, alDate, login_id, login_token, l);
				System.out.println("contoken = " + contoken);
			}
			
			esito.fatture = l;
			
			return esito;
		} else {
			return null;
		}
		
	}
	
	/**
	 * Asks for non-active invoices whose last timestamp is at or after the start date, 50 per
	 * page. The end date is applied only afterwards by addFatture. The method returns the next
	 * page's token.
	 */
	private String getElenco(String contoken, Date dalDate, Date alDate, String login_id, String login_token, List<Map> l) throws Exception {
		Map data = new HashMap();
		data.put("continuationToken", contoken);

		String piva_transimetter = cu.s(param.get("tras_cod_fiscale"));
		String cede_c_fiscale = cu.s(param.get("cede_c_fiscale")).toUpperCase();
		
		data.put("ownerId", piva_transimetter + "-ALL");
		
		data.put("active", "false");
		data.put("lastTimestampFrom", dalDate.getTime());

		data.put("size", 50);
		
		HttpURLConnection con = null;
		con = (HttpURLConnection) new URL(url_ws_read + "/v2/invoices/" + "?" + getQueryString(data)).openConnection();
		HttpResp rresp = null;
		if (!usa_cfiscale_in_getelenco) {
			rresp = doRequest(con, "GET", null, null, getHdrs(login_id, login_token));
		}

		// A 403 on the transmitter-code owner id, for example "X-ALL", triggers a retry with the
		// upper-cased tax code, "Y-ALL", and a 200 on that retry sets the flag.
		if (usa_cfiscale_in_getelenco || rresp.http_status_code == 403) {
			// riprova usando il codice fiscale al posto della partita iva
			data.put("ownerId", cede_c_fiscale + "-ALL");
			
			try {
				con.disconnect();
			} catch (Exception e) {}
			
			con = (HttpURLConnection) new URL(url_ws_read + "/v2/invoices/" + "?" + getQueryString(data)).openConnection();
			
			rresp = doRequest(con, "GET", null, null, getHdrs(login_id, login_token));

			if (rresp.http_status_code == 200)
				usa_cfiscale_in_getelenco = true;
		}
		JSONParser jp = new JSONParser();
		JSONObject jo = (JSONObject) jp.parse(rresp.output);
		
		// The response must contain _embedded.invoiceList and page.continuationToken, or the casts
		// fail.
		JSONArray lr = (JSONArray) ((JSONObject)jo.get("_embedded")).get("invoiceList");

		addFatture(l, lr, dalDate, alDate);
		
		contoken = cu.s(((JSONObject)jo.get("page")).get("continuationToken"));
		return contoken;
		
	}	

	/**
	 * The window is widened by one day on each side and tested with strict after/before. With a
	 * start at midnight of day D, any receipt time after midnight of day D-1 passes.
	 */
	private void addFatture(List<Map> l, JSONArray lr, Date dalDate, Date alDate) throws ParseException {

		Date dalDateMeno1 = DateUtils.addDays(dalDate, -1);
		Date alDatePiu1 = DateUtils.addDays(alDate, 1);
		
		for(Object o : lr) {
			JSONObject jof = (JSONObject) o;
				
				Date data = CastUtils.toDate(jof.get("docDate"));
				
				Date data_ricezione = null;
				
				data_ricezione = getIsoDate(cu.s(jof.get("receiptDate")));
				System.out.println("data_ricezione = " + data_ricezione);
				
				// The receipt date decides when present; otherwise the document date does.
				Date dataCheck = data_ricezione;
				if (dataCheck == null)
					dataCheck = data;
				if (dataCheck.after(dalDateMeno1) && dataCheck.before(alDatePiu1)) {
					boolean passiva = true;
					
					try {
						// Invoices flagged active are skipped; if the flag cannot be converted,
						// the entry is kept as received.
						boolean active = CastUtils.toBoolean(jof.get("active"));
						if (active) {
							passiva = false;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					if (passiva) {
						Map f = new HashMap();
						f.put("fornitore", jof.get("senderName"));
						f.put("partita_iva", jof.get("senderId"));
						f.put("data", data);
						f.put("data_ricezione", data_ricezione);
						
						f.put("numero", jof.get("docId"));
						// id carries the hub id, which riceviDaSdi takes to download the XML.
						f.put("id", jof.get("hubId"));
						l.add(f);
					}
				}
		}
		
	}
	
	/**
	 * Converts through GregorianCalendar and returns null for a null input.
	 */
	private Date getDate(XMLGregorianCalendar data) {
		if (data == null)
			return null;
		return data.toGregorianCalendar().getTime();
	}
	
	@Override
	public byte[] riceviDaSdi(String id) throws Exception {
		if (login()) {
			try {
				// The argument is a hub id as listed by addFatture; the XML is requested via the
				// download endpoint with format=XML.
				HttpURLConnection con = (HttpURLConnection) new URL(url_ws_read + "/v2/invoices/" + id + "/download?format=XML").openConnection();
				HttpResp rresp = doRequest(con, "GET", null, null, getHdrs(login_id, login_token));
				// The body, read as UTF-8, goes back to the same bytes.
				return rresp.output.getBytes("UTF-8");

			} catch (Exception e) {
				// Any failure, including one in login, is printed and turned into a null return
				// instead of an exception.
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}
	
	private Date getIsoDate(String s) throws ParseException {
		if (StringUtils.isBlank(s))
			return null;
		// Blank input gives null; otherwise the offset must match the RFC 822 Z pattern, and a
		// mismatch throws ParseException.
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(s);
	}


}
