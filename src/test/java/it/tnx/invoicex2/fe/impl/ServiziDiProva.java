package it.tnx.invoicex2.fe.impl;

import static org.junit.Assert.assertEquals;

import calriFen.Db;
import calriFen.TestDb;
import calriFen.main;

import it.tnx.invoicex2.fe.FEUtils;
import it.tnx.invoicex2.fe.Sdi;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import stubs.ServiziProvider;

/**
 * What the providers' tests share: one stand-in of the services per JVM, started before any
 * provider class is loaded (their URL fields read the settings at class load) with the settings
 * pointing at it; the received invoices are those of stubs/fatture.
 */
class ServiziDiProva {

    static final File RICEVUTA = new File("stubs/fatture/IT03456789012_00017.xml");
    static ServiziProvider servizi;

    /** A new database whose parameters name the provider, and that provider as the program makes it. */
    static synchronized Sdi provider(String nome) throws Exception {
        // Started only once per JVM. Synchronized so that two test classes running at once cannot
        // start two.
        if (servizi == null) {
            // Port 0 means a free port. The id and secret are the ones the tests' parameters and
            // connessione use.
            servizi = ServiziProvider.avvia(0, "login1", "segreto", RICEVUTA.getParentFile());
            for (String[] r : servizi.impostazioni()) {
                main.fileIni.setValue(r[0], r[1], r[2]);
            }
            for (String[] r : servizi.impostazioni()) {
                // a provider class loaded before the settings would still talk to its real service
                if (!r[2].equals(Class.forName("it.tnx.invoicex2.fe.impl." + r[0]).getDeclaredField(r[1]).get(null))) {
                    throw new IllegalStateException(r[0] + "." + r[1] + " non punta ai servizi di prova");
                }
            }
        }
        // Every call gives a new database, so invoices from one test are never seen by another.
        TestDb.nuovo();
        TestDb.parametri(nome);
        return FEUtils.getSdiImpl();
    }

    /** A sales invoice to a customer, with its XML row, ready to send; gives its id. */
    static int fattura() throws Exception {
        // The customer is inserted first, because the invoice below takes its id through
        // last_insert_id().
        Db.getConn().createStatement().execute("insert into clie_forn (ragione_sociale, piva_cfiscale, cfiscale, paese) values ('Rossi Arredamenti srl', '02345678901', '', 'IT')");
        // last_insert_id() only gives this customer while both inserts run on the connection from
        // Db.getConn(), in this order.
        PreparedStatement ps = Db.getConn().prepareStatement("insert into test_fatt (serie, numero, anno, data, cliente, totale) values ('', 1, 2026, current_date, last_insert_id(), 122)", Statement.RETURN_GENERATED_KEYS);
        ps.executeUpdate();
        ResultSet r = ps.getGeneratedKeys();
        r.next();
        int id = r.getInt(1);
        // This row is where fe_stato and fe_upload_filename are read afterwards.
        ps = Db.getConn().prepareStatement("insert into test_fatt_xmlpa (id_fattura) values (?)");
        ps.setInt(1, id);
        ps.executeUpdate();
        return id;
    }

    /**
     * Sends a new invoice and reads its status with no application user set; checks that it was
     * delivered and that its history names the system's user.
     */
    static void invioEStatoSenzaUtente(Sdi sdi) throws Exception {
        main.Utente utente = main.utente;
        // Restored in finally, so a failed assert does not leave later tests without the user.
        main.utente = null;
        try {
            int id = fattura();
            sdi.inviaASdi(file(null), "V", id);
            sdi.getStatus("V", id);
            assertEquals(Sdi.STATO_CONSEGNATA, stato(id));
            // With no user set, the INVIATA row must record the operating system's user name.
            assertEquals(System.getProperty("user.name"), valore("select utente_so from test_fatt_xmlpa_status where id_fattura = ? and stato = ?", id, Sdi.STATO_INVIATA));
        } finally {
            main.utente = utente;
        }
    }

    /** A file to send: a copy of the sample FatturaPA, or the given text. */
    static String file(String testo) throws Exception {
        // The file name is IT01234567890 plus a progressive number, matching the tax code the test
        // parameters carry.
        File d = Files.createTempDirectory("fe").toFile(), f = new File(d, "IT01234567890_00001.xml");
        // deleteOnExit deletes in the reverse order of registration. The file, registered after
        // the folder, is removed first, so the folder is empty when its turn comes.
        d.deleteOnExit();
        // A null text means the sample invoice's bytes.
        Files.write(f.toPath(), testo == null ? Files.readAllBytes(RICEVUTA.toPath()) : testo.getBytes(StandardCharsets.UTF_8));
        f.deleteOnExit();
        return f.getPath();
    }

    /** The first column of the first row of a query, its values as parameters. */
    static Object valore(String sql, Object... valori) throws Exception {
        PreparedStatement ps = Db.getConn().prepareStatement(sql);
        try {
            for (int i = 0; i < valori.length; i++) {
                ps.setObject(i + 1, valori[i]);
            }
            ResultSet r = ps.executeQuery();
            // Gives null when the query returns no row.
            return r.next() ? r.getObject(1) : null;
        } finally {
            ps.close();
        }
    }

    static String stato(int id) throws Exception {
        return (String) valore("select fe_stato from test_fatt_xmlpa where id_fattura = ?", id);
    }

    /** How many notices the history of the invoice holds. */
    static int notifiche(int id) throws Exception {
        // Rows with no stato_provider are the program's own steps, not notices.
        return ((Number) valore("select count(*) from test_fatt_xmlpa_status where id_fattura = ? and stato_provider is not null", id)).intValue();
    }
}
