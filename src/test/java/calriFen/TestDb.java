package calriFen;

import java.sql.Connection;
import java.sql.DriverManager;

/**
 * Gives each test a new, empty database with the program's schema: the settings file of the
 * tests (target/test-classes/test.ini) names the database calrifen_test.
 */
public class TestDb {

    /**
     * Closes the shared connection and drops the test database, so Db.getConn starts a new one
     * with the schema.
     */
    public static Connection nuovo() throws Exception {
        // what an earlier test left queued on the event thread ends with the old database
        javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        // Cleared first so getConn cannot hand back a connection to the dropped database.
        if (Db.conn != null) {
            Db.conn.close();
            Db.conn = null;
        }
        Connection c = DriverManager.getConnection("jdbc:mariadb://" + main.fileIni.getValue("db", "host", "127.0.0.1") + ":" + main.fileIni.getValue("db", "port", "3306") + "/", "root", "");
        c.createStatement().execute("drop database if exists `" + main.fileIni.getValue("db", "database", "") + "`");
        c.close();
        return Db.getConn();
    }

    /**
     * The parameters' row naming the provider.
     */
    public static void parametri(String provider) throws Exception {
        // provider is pasted into the SQL as it is, so it must contain no quote.
        Db.getConn().createStatement().execute("insert into export_xml_pa_parametri (provider, provider_username, provider_password, provider_key1, provider_key2, tras_cod_fiscale, cede_p_iva, cede_c_fiscale)"
                + " values ('" + provider + "', 'utente', 'c2VncmV0bw==', 'login1', 'segreto', 'IT01234567890', '01234567890', '')");
    }
}
