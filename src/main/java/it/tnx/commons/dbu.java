package it.tnx.commons;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Database helpers for SQL written as text.
 */
public class dbu {

    /**
     * The SQL literal of a value: null, numbers as they are, booleans as 1 or 0, a java.sql.Date as
     * a date, any other Date as a timestamp to the millisecond, anything else as a quoted string
     * with quotes and backslashes escaped.
     */
    public static String sql(Object o) {
        // Null becomes the unquoted SQL keyword, not the text 'null'.
        if (o == null) {
            return "null";
        }
        if (o instanceof Number) {
            return o.toString();
        }
        if (o instanceof Boolean) {
            return ((Boolean) o) ? "1" : "0";
        }
        // java.sql.Date is a subclass of java.util.Date, so it has to be tested first or it would
        // get a time part.
        if (o instanceof java.sql.Date) {
            return "'" + new SimpleDateFormat("yyyy-MM-dd").format(o) + "'";
        }
        if (o instanceof java.util.Date) {
            return "'" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(o) + "'";
        }
        // Backslashes are doubled before quotes are escaped. In the other order the backslash
        // added before each quote would be doubled too, and the quote would end the literal.
        // O'Neil gives 'O\'Neil'.
        return "'" + o.toString().replace("\\", "\\\\").replace("'", "\\'") + "'";
    }

    public static void tryExecQuery(Connection conn, String sql) throws Exception {
        Statement st = conn.createStatement();
        try {
            st.execute(sql);
        } finally {
            st.close();
        }
    }

    /**
     * The first column of the first row, or null when there are no rows.
     */
    public static Object getObject(Connection conn, String sql) throws Exception {
        Statement st = conn.createStatement();
        try {
            ResultSet r = st.executeQuery(sql);
            return r.next() ? r.getObject(1) : null;
        } finally {
            // Closing the statement also closes its result set.
            st.close();
        }
    }

    /**
     * Every row as a map keyed by column label.
     */
    public static List<Map> getListMap(Connection conn, String sql) throws Exception {
        List<Map> list = new ArrayList<Map>();
        Statement st = conn.createStatement();
        try {
            ResultSet r = st.executeQuery(sql);
            ResultSetMetaData md = r.getMetaData();
            while (r.next()) {
                Map m = new HashMap();
                // JDBC columns start at 1. Keys are labels, so an alias ("as x") becomes the key,
                // and two columns with the same label keep the last one's value.
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    m.put(md.getColumnLabel(i), r.getObject(i));
                }
                list.add(m);
            }
        } finally {
            st.close();
        }
        return list;
    }

    /**
     * True when the query gives at least one row; every row is still read.
     */
    public static boolean containRows(Connection conn, String sql) throws Exception {
        return !getListMap(conn, sql).isEmpty();
    }

    /**
     * The "`column` = value, ..." list that follows "insert into T set" or "update T set".
     */
    public static String prepareSqlFromMap(Map m) {
        StringBuilder sb = new StringBuilder();
        // Columns follow the map's iteration order. An empty map gives "".
        for (Object k : m.keySet()) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append("`").append(k).append("` = ").append(sql(m.get(k)));
        }
        return sb.toString();
    }
}
