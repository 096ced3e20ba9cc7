package calriFen;

import javax.swing.JInternalFrame;

/**
 * The invoice list.
 */
public class frmElenFatt extends JInternalFrame {

    public static final String TIPO_VENDITA = "V";
    public static final String TIPO_ACQUISTO = "A";
    public String tipo = TIPO_VENDITA;

    public void dbRefresh() {
    }
}
