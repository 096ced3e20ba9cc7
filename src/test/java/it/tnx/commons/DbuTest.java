/*
 * Checks dbu's SQL literal helpers against MariaDB on a new database. Values are written through
 * sql and prepareSqlFromMap, read back with getListMap, getObject and containRows, and compared
 * with the originals.
 */
package it.tnx.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import calriFen.TestDb;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class DbuTest {

    @Test
    public void literaliScrittiERilettiDaMariaDb() throws Exception {
        Connection c = TestDb.nuovo();
        assertEquals("null", dbu.sql(null));
        // Both the quote and the backslash are escaped with a backslash, so l'a\b becomes the SQL
        // text 'l\'a\\b'.
        assertEquals("'l\\'a\\\\b'", dbu.sql("l'a\\b"));

        Map m = new LinkedHashMap();
        m.put("ragione_sociale", "l'a\\b");
        m.put("nome", null);
        m.put("xmlpa_flag_pa", true);
        // The map becomes the SET list: the null value is written as SQL null, and true must read
        // back as a true flag.
        dbu.tryExecQuery(c, "insert into clie_forn set " + dbu.prepareSqlFromMap(m));
        Map r = dbu.getListMap(c, "select * from clie_forn").get(0);
        assertEquals("l'a\\b", r.get("ragione_sociale"));
        assertEquals(null, r.get("nome"));
        assertTrue(cu.toBoolean(r.get("xmlpa_flag_pa")));

        // The date goes in through sql and must come back as the same day in Italian format.
        dbu.tryExecQuery(c, "insert into test_fatt set data = " + dbu.sql(java.sql.Date.valueOf("2026-12-01")) + ", numero = " + dbu.sql(7));
        assertEquals("01/12/2026", DateUtils.formatDateIta(cu.toDate(dbu.getObject(c, "select data from test_fatt"))));

        // the duplicate check of the providers' notifications: stored and compared at one precision
        Timestamp ts = new Timestamp(1765532400123L);
        // The timestamp has 123 ms. A value 1 ms later must not match, which shows the
        // milliseconds survive the round trip.
        dbu.tryExecQuery(c, "insert into test_fatt_xmlpa_status set id_fattura = 1, ts_notifica = " + dbu.sql(ts));
        assertTrue(dbu.containRows(c, "select id from test_fatt_xmlpa_status where ts_notifica = " + dbu.sql(ts)));
        assertFalse(dbu.containRows(c, "select id from test_fatt_xmlpa_status where ts_notifica = " + dbu.sql(new Timestamp(ts.getTime() + 1))));
        // getObject gives null when no row matches.
        assertEquals(null, dbu.getObject(c, "select id from test_fatt_xmlpa_status where id_fattura = 2"));
        List<Map> l = dbu.getListMap(c, "select id_fattura as fattura from test_fatt_xmlpa_status");
        // The column alias becomes the map key, and the integer column reads back as an Integer
        // equal to 1.
        assertEquals(1, l.get(0).get("fattura"));
    }
}
