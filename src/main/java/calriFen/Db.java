/*
 * Hands every caller the same MariaDB connection, opening a fresh one when there is none or the
 * old one no longer answers. Host, port, user, password and database name come from the settings,
 * each with a default. The database is created when missing and selected as the catalog before the
 * table check.
 */
package calriFen;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.apache.commons.io.IOUtils;

/**
 * The program's one MariaDB connection, opened on first use with the settings of section "db".
 * A database without the program's tables gets the schema of /res/db/schema.sql.
 */
public class Db {

    static Connection conn = null;

    public static synchronized Connection getConn() throws Exception {
        // isValid waits up to 2 seconds, so a dead connection costs at most that before it is
        // replaced.
        if (conn == null || !conn.isValid(2)) {
            iniFileProp ini = main.fileIni;
            String url = "jdbc:mariadb://" + ini.getValue("db", "host", "127.0.0.1") + ":" + ini.getValue("db", "port", "3306") + "/";
            String database = ini.getValue("db", "database", "calrifen");
            Connection c = DriverManager.getConnection(url, ini.getValue("db", "user", "root"), ini.getValue("db", "password", ""));
            Statement st = c.createStatement();
            st.execute("create database if not exists `" + database + "`");
            c.setCatalog(database);
            ResultSet r = st.executeQuery("show tables like 'export_xml_pa_parametri'");
            if (!r.next()) {
                InputStream in = Db.class.getResourceAsStream("/res/db/schema.sql");
                // Statements are cut at a semicolon that ends a line, and blank pieces are
                // skipped.
                for (String sql : IOUtils.toString(in, StandardCharsets.UTF_8).split(";\\s*\n")) {
                    if (sql.trim().length() > 0) {
                        st.execute(sql);
                    }
                }
            }
            st.close();
            conn = c;
        }
        return conn;
    }
}
