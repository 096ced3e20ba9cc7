/*
 * Sends electronic invoices to the exchange system through a remote SOAP hub, reads back their
 * delivery statuses, and lists and downloads received supplier invoices, as one provider
 * implementation of Sdi. Each public operation first runs login, which picks the endpoints,
 * performs a nonce and digest handshake and leaves the id and security token in instance fields.
 * The write and read requests then copy those fields into their own Auth elements. inviaASdi
 * stores the hub id returned for an upload in fe_upload_filename, and getStatus later uses that
 * column to find the invoice's notifications in a hub listing that it caches per instance.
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

public class AgyoSdiSoap extends Sdi {
	
	/**
	 * Application name sent in every Auth element of the write and read requests.
	 */
	static String appname = "<APP_NAME>";
	
	/**
	 * The three endpoint fields are static and shared by all instances; each is read once from the
	 * settings file under the AgyoSdiSoap section, falling back to the literal default.
	 */
	static String url_ws_auth = main.fileIni.getValue("AgyoSdiSoap", "url_ws_auth", "https://soap-b2b-auth-service.agyo.io/AuthApi_v1/AuthApi.ws?wsdl"); 
	static String url_ws_write = main.fileIni.getValue("AgyoSdiSoap", "url_ws_write", "https://soap-b2bapi-b2bhub.agyo.io/B2BWriteApi_v7/B2BWriteApi.ws?wsdl");
	static String url_ws_read = main.fileIni.getValue("AgyoSdiSoap", "url_ws_read", "https://soap-b2bapi-b2bhub.agyo.io/B2BReadApi_v7/B2BReadApi.ws?wsdl");
	/**
	 * Copies taken at class initialisation, so login can restore the configured endpoints after a
	 * login has switched them to the test servers.
	 */
	static final String url_ws_auth_ini = url_ws_auth, url_ws_write_ini = url_ws_write, url_ws_read_ini = url_ws_read;
	
	/**
	 * Filled by login: the id and secret come from key1 and key2, and the token is set only after
	 * the full handshake has returned without throwing.
	 */
	String login_id = null;
	String login_secret = null;
	String login_token = null;

	AuthApiV1 client = null;
	
	public AgyoSdiSoap() throws Exception {

	}

	@Override
	public boolean testConnessione(String username, String password, String key1, String key2) throws Exception {
		return login(username, password, key1, key2);
	}

	/**
	 * Returns true even when nothing was sent; failures surface as exceptions from the login, the
	 * upload, the empty-response checks or the database calls.
	 */
	@Override
	public boolean inviaASdi(String file, String tipo, Integer id) throws Exception {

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
			
			// Identifiers of the transmitter and of the sender come from the invoicing parameters
			// inherited from Sdi, not from the invoice row.
			String piva_transimetter = cu.s(param.get("tras_cod_fiscale"));
			String piva_sender = cu.s(param.get("cede_p_iva"));
			String cfiscale_sender = cu.s(param.get("cede_c_fiscale"));
			
			// Takes the first row, so the invoice id must exist in test_fatt and join to a client;
			// the fiscal id is the tax code when it is non-blank, otherwise piva_cfiscale.
			Map cliente = dbu.getListMap(Db.getConn(), "select " +
					"if(trim(ifnull(cfiscale,'')) = '', piva_cfiscale, cfiscale) as idfiscale, " +
					"cf.paese, cf.ragione_sociale, cf.nome, cf.cognome " +
					"from test_fatt tf join clie_forn cf on tf.cliente = cf.codice " +
					"where tf.id = " + id).get(0);
			String cfiscale_piva_recipient = cu.s(cliente.get("idfiscale"));
			String paese = cu.s(cliente.get("paese"));
			
			
			// Only a foreign client with no fiscal id gets a synthetic recipient id: "@" plus the
			// company name, or "@" plus surname, underscore and first name, upper-cased and cut to
			// 28 characters.
			if (StringUtils.isBlank(cfiscale_piva_recipient) && InvoicexUtil.isIta(paese) == false) {
				if (!cu.sIsBlank(cliente.get("ragione_sociale"))) {
					cfiscale_piva_recipient = StringUtils.left(cu.s("@" + cliente.get("ragione_sociale")).toUpperCase(), 28);
				} else {
					cfiscale_piva_recipient = StringUtils.left(cu.s("@" + cu.s(cliente.get("cognome")) + "_" + cu.s(cliente.get("nome"))).toUpperCase(), 28);
				}
				
			}
			
			// Decomposes accented letters and drops every non-ASCII character. For example, a
			// client named "Café Rossi Srl" becomes "@CAFÉ ROSSI SRL" and then "@CAFE ROSSI SRL".
			cfiscale_piva_recipient = Normalizer.normalize(cfiscale_piva_recipient, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
			
			String type = "SDI";
			
			upload.setSenderId(cfiscale_sender);
			// The tax code is set first and replaced by the VAT number only when it is the empty
			// string, so a tax code made only of spaces is still sent.
			if (cfiscale_sender.length() == 0) {
				// senza codice fiscale del cedente uso la partita iva
				upload.setSenderId(piva_sender);
			}
			// A blank recipient is left unset instead of being sent as an empty id.
			if (StringUtils.isBlank(cfiscale_piva_recipient) == false) {
				upload.setRecipientId(cfiscale_piva_recipient);
			}
			Flow flow = new Flow();
			flow.setType(type);
			upload.setFlow(flow);
			
			
			Files files = new Files();
			File fileEntry = new File();
			
			fileEntry.setName(new java.io.File(file).getName());
			// The content is streamed from the file path when the request is serialised, so the
			// file must still exist when uploadFiles is called.
			fileEntry.setContent(new DataHandler(new FileDataSource(file)));
			
			files.getFile().add(fileEntry);
			upload.setFiles(files);
			
			uploads.getUpload().add(upload);
			uf.setUploads(uploads);
			
			uf.setTransmitterId(piva_transimetter);
			
			// The upload carries exactly one Upload holding one File, so only the first returned
			// document is inspected below.
			UploadFilesResponse uresp = w.uploadFiles(uf);
			
			System.out.println("uresp = " + uresp);
			Documents docs = uresp.getDocuments();
			if (docs.getDocument() == null || docs.getDocument().size() == 0) {
				throw new Exception("Errore nell'invio, Agyo non ha preso in carico il file ma non ha specificato il problema");
			}
			System.out.println("uresp = " + uresp.getDocuments());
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
			
			// The hub id of the accepted document is the key that getStatus later matches against
			// the hub listing, which is why a blank value aborts before anything is written to the
			// database.
			String fe_upload_filename = uresp.getDocuments().getDocument().get(0).getIdentifier().getHubId();
			
			if (StringUtils.isBlank(fe_upload_filename)) {
				throw new Exception("Errore AgyoSdi: hubId vuoto");
			}
			
			// Records the hub id, the send time and this class's simple name as the provider in
			// the XML table selected by the invoice type.
			String sql = "update " + FEUtils.getTabXml(tipo) + " set fe_upload_filename = " + dbu.sql(fe_upload_filename) 
			+", fe_inviata_ts = CURRENT_TIMESTAMP, fe_provider_invio = " + dbu.sql(this.getClass().getSimpleName()) 
			+ " where id_fattura = " + dbu.sql(id);
			
			dbu.tryExecQuery(Db.getConn(), sql);
			
			aggiornaStatoFattura(tipo, id, STATO_INVIATA);
			
			// Appends a history row with the sent state and the Invoicex user, if one is logged
			// in, plus the operating-system user, then refreshes the open invoice lists.
			Map m = new HashMap();
			m.put("id_fattura", id);
			m.put("stato", STATO_INVIATA);
			m.put("provider", this.getClass().getSimpleName() );
			if (main.utente != null) {
				m.put("utente_invoicex", main.utente.getNomeUtente());
			}
			m.put("utente_so", System.getProperty("user.name"));
			
			sql = "insert into test_fatt_xmlpa_status set " + dbu.prepareSqlFromMap(m);
			
			dbu.tryExecQuery(Db.getConn(), sql);

			iu.aggiornaElenchiFattureRefreshSelected();
			
		}

		return true;
	}
	
	
	/**
	 * Lazily built cache shared by all getStatus calls on this instance. It maps each hub id to
	 * its list of notification maps, and the special key "ultimoStatusFattura" to a map from hub
	 * id to the last derived invoice state.
	 */
	private Map datiStatus;
	
	@Override
	public Object getStatus(String tipo_fattura, Integer id) throws Exception {
		
		// The hub id saved by inviaASdi, used below as the lookup key into the cached listing.
		String filename = cu.s(dbu.getObject(Db.getConn() ,"select fe_upload_filename from " + FEUtils.getTabXml(tipo_fattura) + " where id_fattura = " + dbu.sql(id)));
		
		// The listing is downloaded only on the first call; later calls on the same instance, for
		// any invoice, reuse it without logging in again.
		if (datiStatus == null) {
			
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

			// paginazione
			Pagination p = new Pagination();
			// Only the first page of up to 100 SDI-flow documents is requested, so only those
			// documents get entries in the cache.
			p.setPage(0);// numero pagina
			p.setSize(100);//size

			// dati da filtrare
			Filter f = new Filter();
			f.setFlowType("SDI");

			lfs.setPagination(p);
			lfs.setFilter(f);

			// richiesta elenco da api
			ListFilesResponse lr = rp.listFiles(lfs);

			System.out.println("size = " + lr.getDocuments().getDocument().size());
			System.out.println("totalelems = " + lr.getPage().getTotalElements());
			System.out.println("totalpages = " + lr.getPage().getTotalPages());

			// loop
			for (com.draroria.hub.b2b.read.schema.v7.Document doc : lr.getDocuments().getDocument()) {
				// scrivo i valori
				System.out.println("pkgid:" + doc.getIdentifier().getPackageId());
				System.out.println("batid:" + doc.getIdentifier().getBatchId());
				System.out.println("hubid:" + doc.getIdentifier().getHubId());
				String name = doc.getIdentifier().getHubId();
				System.out.println("id:" + doc.getMetadata().getId());
				System.out.println("name:" + doc.getMetadata().getName());				
				// Only the first status item of each document is read; each of its statuses
				// becomes one notification.
				for (int i = 0; i < doc.getStatus().getItem().get(0).getValue().getStatus().size(); i++) {
					System.out.println(doc.getStatus().getItem().get(0).getValue().getStatus().get(i).getName() + " / "
							+ doc.getStatus().getItem().get(0).getValue().getStatus().get(i).getCode() + " / "
							+ doc.getStatus().getItem().get(0).getValue().getStatus().get(i).getExtId());
					
					// The stored status text joins the name with the code and external id when
					// present. For example, name "SCARTATO" with code "EC01" and no external id
					// gives "SCARTATO / EC01".
					String tipo = doc.getStatus().getItem().get(0).getValue().getStatus().get(i).getName();
					String code = doc.getStatus().getItem().get(0).getValue().getStatus().get(i).getCode();
					String extId = doc.getStatus().getItem().get(0).getValue().getStatus().get(i).getExtId();
					
					if (StringUtils.isNotBlank(code)) {
						tipo += " / " + code;
					}
					if (StringUtils.isNotBlank(extId)) {
						tipo += " / " + extId;
					}
					
					long ts = doc.getStatus().getItem().get(0).getValue().getStatus().get(i).getTimestamp();
					Date dts = new Date(ts);
					
					
					// Notifications are numbered 1, 2, 3… in the order the statuses arrive,
					// continuing the count if the same hub id appears in more than one document.
					List<Map> listPerFattura = (List<Map>) datiStatus.get(name);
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
					
					//ultimostatus
					String stato = null;
					// Branch order matters. The prefix tests run first; INVIATO text mentioning
					// "mancata" is a failed delivery, any other INVIATO text is STATO_CONSEGNATA.
					if (tipo.startsWith("CARICATO") || tipo.startsWith("REGISTRATO") || tipo.startsWith("CONTROLLATO") || tipo.startsWith("VALIDATO") || tipo.startsWith("FIRMATO")) {
						stato = STATO_INVIATA;
					} else if (tipo.toUpperCase().startsWith("SCARTATO") || ( tipo.startsWith("IN_GESTIONE") && (tipo.toLowerCase().indexOf("scartat") >= 0 || tipo.toLowerCase().indexOf("rifiutato") >= 0 || tipo.toLowerCase().indexOf("nessuna_risposta") >= 0 || tipo.toLowerCase().indexOf("non_recapitato") >= 0))) {
						stato = STATO_SCARTATA;
					} else if (tipo.startsWith("INVIATO") && tipo.toLowerCase().indexOf("mancata") >= 0) {
						stato = STATO_MANCATA_CONSEGNA;
					} else if (tipo.startsWith("INVIATO") && tipo.toLowerCase().indexOf("consegnata") >= 0) {
						stato = STATO_CONSEGNATA;
					} else if ( (tipo.startsWith("IN_GESTIONE") && tipo.toLowerCase().indexOf("consegnata") >= 0) || tipo.startsWith("INVIATO")) {
						stato = STATO_CONSEGNATA;
					} else if (tipo.startsWith("IN_GESTIONE") && (tipo.toLowerCase().indexOf("mancataconsegna") >= 0 || tipo.toLowerCase().indexOf("mancata_consegna") >= 0 || tipo.toLowerCase().indexOf("mancata consegna") >= 0)) {
						stato = STATO_MANCATA_CONSEGNA;
					} else if (tipo.startsWith("IN_GESTIONE") && (tipo.toLowerCase().indexOf("accettat") >= 0)) {
						stato = STATO_RICEVUTA;
					}
					
					// Overwritten for every status, so the value kept is that of the last status
					// in list order; if that one matches no branch, null is stored and the invoice
					// state is left unchanged below.
					ultimoStatusFattura.put(name, stato);
				}
			}
			
			datiStatus.put("ultimoStatusFattura", ultimoStatusFattura);
		}
		
		List<Map> list = (List) datiStatus.get(filename);
		
		if (list != null) {
			for (Map m : list) {
				Map dati = new HashMap();
				dati.put("id_fattura", id);
				dati.put("numero_notifica", m.get("numero_notifica"));
				dati.put("ts_notifica", new Timestamp(cu.l(m.get("ts"))));
				Timestamp ts = new Timestamp(cu.l(m.get("ts")));
				dati.put("stato_provider", m.get("tipo"));
				dati.put("provider", this.getClass().getSimpleName() );
				if (main.utente != null) {
					dati.put("utente_invoicex", main.utente.getNomeUtente());
				}
				dati.put("utente_so", System.getProperty("user.name"));
				// A notification is inserted only if no row already has the same invoice,
				// timestamp and status text, so repeated calls do not duplicate history rows.
				String sqltest = "select id from " + FEUtils.getTabXml(tipo_fattura) + "_status where id_fattura = " + dbu.sql(id) + " and ts_notifica = " + dbu.sql(ts) + " and stato_provider = " + dbu.sql(m.get("tipo"));
				System.out.println("sqltest = " + sqltest);
				if (dbu.containRows(Db.getConn(), sqltest) == false) {
					String sql = "insert into " + FEUtils.getTabXml(tipo_fattura) + "_status set " + dbu.prepareSqlFromMap(dati);
					// A failed insert is printed and skipped, so the remaining notifications and
					// the state update still run.
					try {dbu.tryExecQuery(calriFen.Db.getConn(), sql);} catch (Exception e) {e.printStackTrace();}
				}
			}
		}
		
		Map ultimoStatusFattura = (Map) datiStatus.get("ultimoStatusFattura");
		
		// The invoice state is updated only when the hub listing held this invoice's hub id with a
		// recognised status.
		if (ultimoStatusFattura != null && ultimoStatusFattura.get(filename) != null) {
			String statusFattura = (String) ultimoStatusFattura.get(filename);
			aggiornaStatoFattura(tipo_fattura, id, statusFattura);
		}
		
		return true;
	}


	String access_token = null;

	/**
	 * Reads the credentials from the provider parameters; the stored password is decrypted before
	 * use, and key1 and key2 become the login id and secret.
	 */
	private boolean login() throws Exception {
		return login(cu.s(param.get("provider_username")), iniFileProp.decrypt(cu.s(param.get("provider_password"))), cu.s(param.get("provider_key1")), cu.s(param.get("provider_key2")) );
	}

	/**
	 * Always returns true when it finishes; any failed step throws. The handshake runs health,
	 * getNonce, verifyDigest and verifyToken on a fresh client each time, and the token is kept
	 * only after verifyToken has returned.
	 */
	private boolean login(String username, String password, String key1, String key2) throws Exception {
		
		
		// Java 6 and older are refused before any network call is made.
		if (JUtil.getJavaMajor() <= 6) {
			throw new Exception("Necessario Java 1.7 o superiore");
		}
		
		login_id = key1;
		login_secret = key2;
		
		// The endpoint fields are static: a login with one of these ids sends every instance to the
		// test servers, a login with any other id sends them back to those of the settings.
		if (login_id.equals("<TEST_LOGIN_ID_1>") || login_id.equals("<TEST_LOGIN_ID_2>")) {
		
			// test server
			url_ws_auth = "https://soap-b2b-auth-service-test.agyo.io/AuthApi_v1/AuthApi.ws?wsdl"; 
			url_ws_read = "https://soap-b2bapi-b2bhub-test.agyo.io/B2BReadApi_v7/B2BReadApi.ws?wsdl";
			url_ws_write = "https://soap-b2bapi-b2bhub-test.agyo.io/B2BWriteApi_v7/B2BWriteApi.ws?wsdl";
			
		} else {
			url_ws_auth = url_ws_auth_ini;
			url_ws_read = url_ws_read_ini;
			url_ws_write = url_ws_write_ini;
		}

		client = new AuthApiV1(new URL(url_ws_auth));
			System.out.println("url_ws_auth = " + url_ws_auth);
			String r = client.getAuthApiPortTypeV1().health();
			System.out.println(r);

			// GetNonce
			GetNonce getNonce = new GetNonce();
			getNonce.setId(login_id);
			GetNonceResponse nonce = client.getAuthApiPortTypeV1().getNonce(getNonce);
			System.out.println("nonce = " + nonce.getNonce());

			// Digest: sha256(hex(sha256(id + secret)) + nonce)
			VerifyDigest vd = new VerifyDigest();
			System.out.println("id: " + login_id);
			vd.setId(login_id);
			// The id is lower-cased before hashing, and getBytes uses the platform default
			// charset. The hex string of the first SHA-256 has the nonce appended and is hashed
			// again with the same MessageDigest, which digest() resets after each use.
			String temp = login_id.toLowerCase() + login_secret;
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			byte[] digestBytes = digest.digest(temp.getBytes());
			String hash = Hex.toHex(digestBytes);
			hash = hash + nonce.getNonce();
			digestBytes = digest.digest(hash.getBytes());
			String hash2 = Hex.toHex(digestBytes);
			vd.setDigest(hash2);
			VerifyDigestResponse resp = client.getAuthApiPortTypeV1().verifyDigest(vd);

			String token = resp.getToken();

			// Verify Token
			VerifyToken vf = new VerifyToken();
			vf.setId(login_id);
			vf.setToken(token);
			client.getAuthApiPortTypeV1().verifyToken(vf);

			login_token = token;
			
			return true;
			
}
	
	/**
	 * Returns every received document in the date range whose statuses show no active first
	 * status. The list is built from page 0 and then from each further page the listing reports.
	 */
	@Override
	public EsitoRicezione riceviElencoDaSdi(Date dalDate, Date alDate) throws Exception {

		EsitoRicezione esito = new EsitoRicezione();
		
		if (login()) {

			FormatUtils.formatMysqlDate(dalDate);
			FormatUtils.formatMysqlDate(alDate);
			
			B2BReadApiV7 read = new B2BReadApiV7(new URL(url_ws_read));
			B2BReadApiPortTypeV7 rp = read.getB2BReadApiPortTypeV7();
			
			ListFiles lfs = new ListFiles();

			com.draroria.hub.b2b.read.schema.v7.Auth readAuth = new com.draroria.hub.b2b.read.schema.v7.Auth();
			readAuth.setAppName(appname);
			readAuth.setId(login_id);
			readAuth.setSecurityToken(login_token);
			lfs.setAuth(readAuth);

			// dati da filtrare
			Filter f = new Filter();
			
			Pagination p = new Pagination();
			p.setPage(0);// numero pagina
			p.setSize(100);//size
			
			lfs.setPagination(p);
			
			// statusActive false restricts the listing to documents not marked as active.
			f.setStatusActive(false);
			lfs.setFilter(f);


			// richiesta elenco da api
			ListFilesResponse lr = rp.listFiles(lfs);

			
			
			List<Map> l = new ArrayList();
			
			System.out.println("totalelems = " + lr.getPage().getTotalElements());
			Integer totalPages = lr.getPage().getTotalPages();
			
			addFatture(l, lr, dalDate, alDate);
			
			// Page 0 is already read, so the loop fetches pages 1 to totalPages-1 through the same
			// Pagination object. With 3 pages it fetches pages 1 and 2, publishing "1/3" and "2/3"
			// and pausing 250 ms each time a worker is attached.
			for (int pag = 1; pag < totalPages; pag++) {
				if (getCurrentWorker() != null) {
					getCurrentWorker().publish(new Object[]{"Ricezione elenco fatture " + pag + "/" + totalPages});
					Thread.sleep(250);
				}
				// paginazione
				p.setPage(pag);// numero pagina
				lfs.setPagination(p);
				// richiesta elenco da api
				lr = rp.listFiles(lfs);
				// loop
				addFatture(l, lr, dalDate, alDate);
			}
			
			System.out.println("l.size = " + l.size());
			
			esito.fatture = l;
			
			return esito;
		}
		
		return null;
	}

	/**
	 * Adds one map per document of the page whose check date lies in the range and that is
	 * classified as passive. The map holds supplier name, VAT number, document date, receipt date,
	 * number and hub id.
	 */
	private void addFatture(List<Map> l, ListFilesResponse lr, Date dalDate, Date alDate) {
		
		// Both bounds are widened by one day because after and before are strict. For example,
		// with a start at midnight of day D, a document stamped anywhere after midnight of day D-1
		// passes.
		Date dalDateMeno1 = DateUtils.addDays(dalDate, -1);
		Date alDatePiu1 = DateUtils.addDays(alDate, 1);
		
		// loop
		for (com.draroria.hub.b2b.read.schema.v7.Document doc : lr.getDocuments().getDocument()) {
			
			
			Date data = getDate(doc.getMetadata().getDate());
			Date data_ricezione = null;
			if (doc.getStatus() != null && doc.getStatus().getItem() != null) {
				data_ricezione = getDataRicezioneDaStatus(doc.getStatus().getItem());
			}
			
			// The receipt date taken from the statuses takes precedence; the document date from
			// the metadata is used only when no matching status was found.
			Date dataCheck = data_ricezione;
			if (dataCheck == null) dataCheck = data;
			
			if (dataCheck.after(dalDateMeno1) && dataCheck.before(alDatePiu1)) {
				
				// scrivo i valori
				System.out.println("pkgid:" + doc.getIdentifier().getPackageId());
				System.out.println("batid:" + doc.getIdentifier().getBatchId());
				System.out.println("hubid:" + doc.getIdentifier().getHubId());
				
				
				if (doc.getIdentifier().getHubId().equals("36ec3447-1fad-41a0-bbd1-c18423d2a16e")) {
					System.out.println("----");
				}
				
				Metadata md = doc.getMetadata();

				boolean passiva = true;
				
				// Any exception while inspecting the statuses, such as an empty status list, is
				// printed and leaves the document classified as passive.
				try {
					// la fattura è passiva se nessuna voce di stato ha il primo stato attivo
					List<MapStatusListItem> status = doc.getStatus().getItem();
					for (int i = 0; i < status.size(); i++) {
						if (status.get(i).getValue().getStatus().get(0).isActive() != null) {
							if (status.get(i).getValue().getStatus().get(0).isActive() == true) {
								passiva = false;
								break;
							}
						}
					}
				} catch (Exception e) {e.printStackTrace();}
				
				if (passiva == false) {
					continue;
				}
				
				System.out.println("sender id:" + doc.getSenderId() + " / sender name:" + doc.getSenderName() + " / " + doc.getIdentifier().getHubId() + " / " + doc.getReceiptDate());
				System.out.println("id:" + doc.getMetadata().getId() + " name:" + md.getName() + md.getDate());
				
				
				Map f = new HashMap();
				
				// dati utili
				f.put("fornitore", doc.getSenderName());
				f.put("partita_iva", doc.getSenderId());
				f.put("data", getDate(doc.getMetadata().getDate()));
				f.put("data_ricezione", data_ricezione);
				f.put("numero", doc.getMetadata().getId());
				f.put("id", doc.getIdentifier().getHubId());
				
				
				l.add(f);
				
				if (data != null && data_ricezione != null && data.getYear() == 119 && data_ricezione.getYear() == 120) {
					
					DebugFastUtils.dump(f);
					
					List<MapStatusListItem> listStatus = doc.getStatus().getItem();
					for(MapStatusListItem li : listStatus) {
						System.out.println("o = " + li);
						
						StatusList slist = li.getValue();
						List<Status> slist2 = slist.getStatus();
						
						for(Status s : slist2) {
							long ts = s.getTimestamp();
							System.out.println(it.tnx.commons.DateUtils.formatDateTime(ts) + " " + s.getCode() + " " + s.getType() + " " + s.getName() + " " +s.getDescription());
						}
						
					}
					
				}
				
			}
		}
	}

	/**
	 * Converts through GregorianCalendar, so the XML value's time zone is applied; a null value
	 * yields null.
	 */
	private Date getDate(XMLGregorianCalendar data) {
		if (data == null) return null;
		return data.toGregorianCalendar().getTime();
	}

	/**
	 * Downloads the content of the first document matching the given hub id and returns it as
	 * bytes. Any exception is printed, and null is returned instead.
	 */
	@Override
	public byte[] riceviDaSdi(String id) throws Exception {

		if (login()) {
		
			try {

				B2BReadApiV7 read = new B2BReadApiV7(new URL(url_ws_read));
				B2BReadApiPortTypeV7 rp = read.getB2BReadApiPortTypeV7();
				
				com.draroria.hub.b2b.read.schema.v7.Auth readAuth = new com.draroria.hub.b2b.read.schema.v7.Auth();
				readAuth.setAppName(appname);
				readAuth.setId(login_id);
				readAuth.setSecurityToken(login_token);

				Filter filt = new Filter();
				Identifier idn = new Identifier();
				
				idn.setHubId(id);
				
				filt.getIdentifiers().add(idn);
				
				Pagination p = new Pagination();
				p.setPage(0);// numero pagina
				p.setSize(100);//size
				
				DownloadFiles df = new DownloadFiles();
				df.setAuth(readAuth);
				df.setFilter(filt);
				df.setPagination(p);
				DownloadFilesResponse down = rp.downloadFiles(df);
			
				// The content handler is cast to the streaming MIME part type the JAX-WS runtime
				// returns for attachments, and the whole stream is read into memory before it is
				// closed.
				java.io.InputStream in = ((MIMEPartStreamingDataHandler)down.getDocuments().getDocument().get(0).getContent()).getInputStream();
				byte[] buff = IOUtils.toByteArray(in);
				in.close();
				return buff;
				
			} catch (Exception e) {e.printStackTrace();}
		}	
		
		return null;
	}

	/**
	 * Returns null when no status has one of the four names. Otherwise the winning status is the
	 * last match in list order, not the one with the latest timestamp.
	 */
	private Date getDataRicezioneDaStatus(List<MapStatusListItem> listStatus) {
		
		Date data_ricezione = null;
		
		// la data di ricezione è quella dell'ultimo stato di caricamento, registrazione, validazione o messa a disposizione
		for(MapStatusListItem li : listStatus) {
			
			StatusList slist = li.getValue();
			List<Status> slist2 = slist.getStatus();
			
			for(Status s : slist2) {
				long ts = s.getTimestamp();
				System.out.println(it.tnx.commons.DateUtils.formatDateTime(ts) + " " + s.getCode() + " " + s.getType() + " " + s.getName() + " " +s.getDescription());
	
				// Names are compared ignoring case, and cu.s is applied to each name before the
				// comparison.
				if (cu.s(s.getName()).equalsIgnoreCase("CARICATO") || cu.s(s.getName()).equalsIgnoreCase("REGISTRATO") || cu.s(s.getName()).equalsIgnoreCase("VALIDATO") || cu.s(s.getName()).equalsIgnoreCase("A_DISPOSIZIONE")) {
					data_ricezione = new Date(ts);
				}
			}
		}
		
		return data_ricezione;
	}
    
}
