package it.tnx.invoicex2.fe;

/**
 * The outcome of an import.
 */
public class JDialogEsitoRicezione extends javax.swing.JDialog {

    public JDialogEsitoRicezione(java.awt.Dialog parent, boolean modal) {
        super(parent, modal);
    }

    public void load(Sdi.EsitoImportDaSdi esito) {
    }
}
