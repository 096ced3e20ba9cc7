package it.tnx.invoicex2.fe;

import calriFen.Db;

import it.tnx.commons.cu;
import it.tnx.commons.dbu;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Electronic invoice helpers.
 */
public class FEUtils {

    /**
     * The table of the invoices' XML rows: test_fatt_xmlpa for sales ("V"), test_fatt_acquisto_xmlpa
     * for purchases.
     */
    public static String getTabXml(String tipo) {
        // Any other tipo, null included, means purchases.
        return "V".equals(tipo) ? "test_fatt_xmlpa" : "test_fatt_acquisto_xmlpa";
    }

    /**
     * The provider named in export_xml_pa_parametri.
     */
    public static Sdi getSdiImpl() throws Exception {
        return getSdiImpl(cu.s(getParametri().get("provider")));
    }

    /**
     * The provider class of that name in it.tnx.invoicex2.fe.impl, with param filled from
     * export_xml_pa_parametri.
     */
    public static Sdi getSdiImpl(String nome) throws Exception {
        // The class needs a public no-argument constructor; an unknown name throws
        // ClassNotFoundException.
        Sdi sdi = (Sdi) Class.forName("it.tnx.invoicex2.fe.impl." + nome).newInstance();
        // The table is read again here, so each instance gets the parameters as they are now.
        sdi.param = getParametri();
        return sdi;
    }

    static Map getParametri() throws Exception {
        List<Map> list = dbu.getListMap(Db.getConn(), "select * from export_xml_pa_parametri");
        // Only the first row counts. With no rows the map is empty, not null.
        return list.isEmpty() ? new HashMap() : list.get(0);
    }
}
