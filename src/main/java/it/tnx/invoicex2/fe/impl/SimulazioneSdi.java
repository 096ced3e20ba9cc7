/*
 * Plays the part of an e-invoicing provider with no network traffic, so the send, status and
 * receive flow runs entirely locally. Sending writes a random upload name, the sent state and the
 * same history row as a real upload. getStatus records one synthetic RC notification and marks the
 * invoice delivered. The two receive methods read prepared JSON from fixed local files and map it
 * to the list and byte formats their callers expect. login always returns true, so every method
 * reaches its main path.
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

import java.io.FileReader;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;

public class SimulazioneSdi extends Sdi {

	public SimulazioneSdi() throws Exception {
		// la simulazione non apre connessioni, nessuna configurazione SSL necessaria
	}

	@Override
	public boolean testConnessione(String username, String password, String key1, String key2) throws Exception {
		// Credentials are ignored: the two-argument login returns true for any input.
		return login(username, password);
	}

	@Override
	public boolean inviaASdi(String file, String tipo, Integer id) throws Exception {
		if (login()) {

			// Math.random()*9999 truncates to an int from 0 to 9998, which becomes the upload
			// filename as a string; two invoices can draw the same value.
			String fe_upload_filename = cu.s((int) (Math.random()*9999));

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

			// As with the real provider, the history row goes to the fixed test_fatt_xmlpa_status
			// table.
			sql = "insert into test_fatt_xmlpa_status set "+dbu.prepareSqlFromMap(m);
			dbu.tryExecQuery(Db.getConn(), sql);

			iu.aggiornaElenchiFattureRefreshSelected();
		}
		return true;
	}

	@Override
	public Object getStatus(String tipo_fattura, Integer id) throws Exception {
		String filename = cu.s(dbu.getObject(Db.getConn(), "select fe_upload_filename from "+FEUtils.getTabXml(tipo_fattura)+" where id_fattura = "+dbu.sql(id)));

		if (login()) {

			Map dati = new HashMap();
			dati.put("id_fattura", id);
			// The notification is synthetic: always state RC with result "true", and a random file
			// name and notification number.
			dati.put("ts_notifica", new Date());
			dati.put("rif_fattura", "rif_fattura");
			
			dati.put("file_xml_nome_notifica", (int) (Math.random()*9999));

			dati.put("file_xml_notifica", "notifica");
			
			dati.put("stato_provider", "RC");
			String ultimoStatus = "RC";
			
			dati.put("numero_notifica", (int) (Math.random()*9999));
			dati.put("esito", "true");

			dati.put("provider", this.getClass().getSimpleName());
			if (main.utente != null) {
				dati.put("utente_invoicex", main.utente.getNomeUtente());
			}
			
			dati.put("utente_so", System.getProperty("user.name"));

			
			Timestamp ts = new Timestamp(System.currentTimeMillis());
			// Looks for an existing RC row for this invoice whose ts_notifica equals the current
			// time; the insert runs only when no such row is found.
			String sqltest = "select id from "+FEUtils.getTabXml(tipo_fattura)+"_status where id_fattura = "+dbu.sql(id)+" and ts_notifica = "+dbu.sql(ts)+" and stato_provider = "+dbu.sql("RC");
			System.out.println("sqltest = " + sqltest);
			
			if (!dbu.containRows(Db.getConn(), sqltest)) {

				String sql = "insert into "+FEUtils.getTabXml(tipo_fattura)+"_status set "+dbu.prepareSqlFromMap(dati);
				try {
					dbu.tryExecQuery(calriFen.Db.getConn(), sql);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Same mapping as the real provider plus MC or NMC to missed delivery; with
			// ultimoStatus fixed at RC the outcome here is always delivered.
			String statusFattura = null;
			if (ultimoStatus.equalsIgnoreCase("RC")) {
				statusFattura = Sdi.STATO_CONSEGNATA;
			}
			else if (ultimoStatus.equalsIgnoreCase("MC") || ultimoStatus.equalsIgnoreCase("NMC")) {
				statusFattura = Sdi.STATO_MANCATA_CONSEGNA;
			}
			else if (ultimoStatus.equalsIgnoreCase("NS") || ultimoStatus.equalsIgnoreCase("AT")) {
				statusFattura = Sdi.STATO_SCARTATA;
			}
			if (statusFattura != null) {
				aggiornaStatoFattura(tipo_fattura, id, statusFattura);
			}

		} else {
			throw new Exception("SimulazioneSdi : Errore in fase di login");
		}
		return true;
	}

	String access_token = null;

	private boolean login() throws Exception {
		return login(
				cu.s(param.get("provider_username")), 
				iniFileProp.decrypt(cu.s(param.get("provider_password")))
				);
	}

	private boolean login(String username, String password) throws Exception {
		return true;
	}
	
	@Override
	public EsitoRicezione riceviElencoDaSdi(Date dal, Date al) throws Exception {
		// On a failed login the caller gets null rather than this empty result.
		EsitoRicezione esito = new EsitoRicezione();
		if (login()) {
			
			List<Map> l = new ArrayList();
			
			Gson gson = new Gson();
			
			// Reads a fixed local JSON file whose "content" list holds one entry per received
			// invoice, whatever the dal and al dates are.
			FileReader fr = new FileReader("C:\\temp\\findByUsername1.txt.json");
			Map jo = gson.fromJson(IOUtils.toString(fr), Map.class);
			fr.close();
			List list = (List) jo.get("content");
			for (Object o : list) {
				Map m = (Map) o;
				
				Map f = new HashMap();
				f.put("fornitore", ((Map) m.get("sender")).get("description"));
				f.put("partita_iva", ((Map) m.get("sender")).get("vatCode"));
				f.put("codice_fiscale", ((Map) m.get("sender")).get("fiscalCode"));
				
				// Only the first invoice of each entry is used; an empty invoices list throws
				// IndexOutOfBoundsException.
				Map inv = (Map) ((List) m.get("invoices")).get(0);
				f.put("data", getDate(inv.get("invoiceDate")));
				f.put("numero", inv.get("number"));
				// The sender's file name serves as the record id.
				f.put("id", m.get("filename"));
				
				l.add(f);
				
			}
			
			esito.fatture = l;
			return esito;
			
		} else {
			return null;
		}
	}
	
	/**
	 * Simula la ricezione di una fattura leggendola da un file locale
	 * @param id
	 * @return
	 * @throws Exception
	 */
	@Override
	public byte[] riceviDaSdi(String id) throws Exception {
		if (login()) {
			
			Gson gson = new Gson();
			
			// The id argument is ignored: every call decodes the Base64 "file" field of the same
			// fixed local JSON file.
			FileReader fr = new FileReader("C:\\temp\\getByFilename1.txt.json");
			Map jo = gson.fromJson(IOUtils.toString(fr), Map.class);
			fr.close();
			String xml = cu.s(jo.get("file"));
			return Base64Utils.base64Decode(xml);
			
			
		} else {
			return null;
		}
	}
	
	private Date getDate(Object data) {
		try {
			// The XXX pattern accepts an offset with a colon, e.g.
			// "2019-03-08T00:00:00.000+01:00"; unparsable input prints the stack trace and yields
			// null.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
			return sdf.parse(cu.s(data));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Parses one sample timestamp with the XXX pattern and with the Z pattern; each attempt prints
	 * the formatter object, not the parsed date, or a stack trace if parsing fails.
	 */
	public static void main(String[] args) {
		String data = "2019-03-08T00:00:00.000+01:00";
		
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
			sdf.parse(cu.s(data));
			System.out.println("sdf = " + sdf);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
			sdf.parse(cu.s(data));
			System.out.println("sdf = " + sdf);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
