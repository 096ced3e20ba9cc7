/*
 * Shows one invoice list in an internal frame and runs the SDI jobs on the selected sales invoice.
 * The constructor picks the columns from tipo and loads the rows through dbRefresh, with the id in
 * column 0; getIdSelezionato turns the selected row back into that id. inviaSdi and aggiornaStato
 * wrap a provider call in lavoro. lavoro sets the wait cursor and runs the call on a SwingWorker;
 * in done it reports any failure and reloads the list, so a state written by the call shows once
 * the job ends.
 */
package calriFen;

import it.tnx.commons.DateUtils;
import it.tnx.commons.SwingUtils;
import it.tnx.commons.cu;
import it.tnx.commons.dbu;
import it.tnx.invoicex2.fe.FEUtils;

import java.io.File;
import java.sql.PreparedStatement;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.swing.JFileChooser;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingworker.SwingWorker;

/**
 * An invoice list: sales (test_fatt, with the electronic invoice's state and upload id) or
 * purchases (test_fatt_acquisto, with the supplier's document). The sales list sends the selected
 * invoice to SDI and reads its delivery status through the provider of export_xml_pa_parametri.
 */
public class frmElenFatt extends javax.swing.JInternalFrame {

    /**
     * Value of tipo for sales, and also the kind passed to the provider calls.
     */
    public static final String TIPO_VENDITA = "V";
    public static final String TIPO_ACQUISTO = "A";
    /**
     * Set once at construction; it decides the title, the columns, the query and the row shape.
     */
    public final String tipo;

    public frmElenFatt(String tipo) {
        this.tipo = tipo;
        initComponents();
        // Only "V" gives the sales list; every other value, not just "A", gives the purchase list.
        if (tipo.equals(TIPO_VENDITA)) {
            setTitle("Fatture di vendita");
            // Starts with no rows; column 0 holds the invoice id, which getIdSelezionato and
            // dbRefresh read back.
            griglia.setModel(new DefaultTableModel(new String[]{"id", "Serie", "Numero", "Data", "Cliente", "Stato SDI", "ID invio"}, 0));
        } else {
            setTitle("Fatture di acquisto");
            griglia.setModel(new DefaultTableModel(new String[]{"id", "Serie", "Numero", "Data", "Fornitore", "Numero doc.", "Data doc."}, 0));
            // Both jobs send TIPO_VENDITA, so their buttons are hidden on the purchase list.
            butInvia.setVisible(false);
            butStato.setVisible(false);
        }
        dbRefresh();
    }

    /**
     * Reloads the rows from the database, keeping the selected invoice selected.
     */
    public void dbRefresh() {
        // The id is saved before the rows are cleared, because clearing also drops the selection;
        // it is null when nothing is selected.
        Object selezionata = griglia.getSelectedRow() < 0 ? null : griglia.getValueAt(griglia.getSelectedRow(), 0);
        // The left joins keep invoices with no known customer or supplier, and sales with no
        // test_fatt_xmlpa row, whose state and upload columns are then null; rows are ordered
        // newest date first, then highest id.
        String sql = tipo.equals(TIPO_VENDITA)
                ? "select tf.id, tf.serie, tf.numero, tf.data, cf.ragione_sociale, x.fe_stato, x.fe_upload_filename from test_fatt tf"
                + " left join clie_forn cf on tf.cliente = cf.codice left join test_fatt_xmlpa x on x.id_fattura = tf.id order by tf.data desc, tf.id desc"
                : "select tf.id, tf.serie, tf.numero, tf.data, cf.ragione_sociale, tf.numero_doc, tf.data_doc from test_fatt_acquisto tf"
                + " left join clie_forn cf on tf.fornitore = cf.codice order by tf.data desc, tf.id desc";
        try {
            DefaultTableModel model = (DefaultTableModel) griglia.getModel();
            model.setRowCount(0);
            // Rows are read by column name, so the names in sql and the keys used in the row
            // arrays must match.
            for (Map m : dbu.getListMap(Db.getConn(), sql)) {
                // Dates are formatted as Italian dates; on sales, fe_stato and the upload name are
                // shown as they come.
                Object[] row = tipo.equals(TIPO_VENDITA)
                        ? new Object[]{m.get("id"), m.get("serie"), m.get("numero"), DateUtils.formatDateIta(cu.toDate(m.get("data"))), m.get("ragione_sociale"), m.get("fe_stato"), m.get("fe_upload_filename")}
                        : new Object[]{m.get("id"), m.get("serie"), m.get("numero"), DateUtils.formatDateIta(cu.toDate(m.get("data"))), m.get("ragione_sociale"), m.get("numero_doc"), DateUtils.formatDateIta(cu.toDate(m.get("data_doc")))};
                model.addRow(row);
                // The saved id was read from column 0, which is filled from m.get("id"), so the
                // same invoice compares equal and the row just added is selected.
                if (m.get("id").equals(selezionata)) {
                    griglia.getSelectionModel().setSelectionInterval(model.getRowCount() - 1, model.getRowCount() - 1);
                }
            }
        } catch (Exception e) {
            // A failed query leaves the table empty and shows the error over this window.
            SwingUtils.showExceptionMessage(this, e);
        }
    }

    /**
     * Returns null after telling the user to select an invoice, so callers just return.
     */
    Integer getIdSelezionato() {
        if (griglia.getSelectedRow() < 0) {
            SwingUtils.showErrorMessage(this, "Seleziona una fattura");
            return null;
        }
        return cu.i(griglia.getValueAt(griglia.getSelectedRow(), 0));
    }

    /**
     * Sends the invoice's FatturaPA file: its test_fatt_xmlpa row is made if it has none, then the
     * provider sends it off the event thread. The worker is returned so a caller can wait for it.
     */
    public SwingWorker inviaSdi(final Integer id, final File file) {
        return lavoro(new Callable() {
            public Object call() throws Exception {
                // insert ignore skips a row that clashes with an existing key instead of failing,
                // so if id_fattura is a key, an invoice already in test_fatt_xmlpa goes straight
                // to the send.
                PreparedStatement ps = Db.getConn().prepareStatement("insert ignore into test_fatt_xmlpa (id_fattura) values (?)");
                ps.setInt(1, id);
                ps.executeUpdate();
                ps.close();
                // The provider gets the file's absolute path, the sales kind and the invoice id;
                // done ignores the return value and reports only failures.
                return FEUtils.getSdiImpl().inviaASdi(file.getAbsolutePath(), TIPO_VENDITA, id);
            }
        });
    }

    /**
     * Asks the provider for the invoice's delivery status off the event thread.
     */
    public SwingWorker aggiornaStato(final Integer id) {
        return lavoro(new Callable() {
            public Object call() throws Exception {
                return FEUtils.getSdiImpl().getStatus(TIPO_VENDITA, id);
            }
        });
    }

    /**
     * Runs the provider's job off the event thread; then shows its failure, if any, and the
     * states as they are now.
     */
    SwingWorker lavoro(final Callable job) {
        SwingWorker w = new SwingWorker() {
            protected Object doInBackground() throws Exception {
                return job.call();
            }

            @Override
            protected void done() {
                // done runs on the event thread after success or failure, so the cursor is reset
                // either way.
                SwingUtils.mouse_def(frmElenFatt.this);
                try {
                    get();
                } catch (Exception e) {
                    // get rethrows the job's exception, wrapped, and that is what is shown.
                    SwingUtils.showExceptionMessage(frmElenFatt.this, e);
                }
                // The reload runs after a failure too, so a partly finished send still shows.
                dbRefresh();
            }
        };
        // The cursor is set before execute, so done cannot reset it before it has been set.
        SwingUtils.mouse_wait(this);
        w.execute();
        // Returned so a caller can wait with get or follow its state; the buttons ignore it.
        return w;
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        griglia = new org.jdesktop.swingx.JXTable();
        butInvia = new javax.swing.JButton();
        butStato = new javax.swing.JButton();
        butAggiorna = new javax.swing.JButton();

        setClosable(true);
        setMaximizable(true);
        setResizable(true);

        // Cells are read-only; the table only shows rows and lets the user select one.
        griglia.setEditable(false);
        jScrollPane1.setViewportView(griglia);

        butInvia.setText("Invia a SDI");
        butInvia.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butInviaActionPerformed(evt);
            }
        });

        butStato.setText("Aggiorna stato");
        butStato.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butStatoActionPerformed(evt);
            }
        });

        butAggiorna.setText("Aggiorna elenco");
        butAggiorna.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dbRefresh();
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 700, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(butInvia)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(butStato)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 0, Short.MAX_VALUE)
                        .addComponent(butAggiorna)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(butInvia)
                    .addComponent(butStato)
                    .addComponent(butAggiorna))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                .addContainerGap())
        );

        // pack sizes the frame from the table area's preferred size of 700 by 350 plus the button
        // row.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void butInviaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_butInviaActionPerformed
        Integer id = getIdSelezionato();
        if (id == null) {
            return;
        }
        JFileChooser fc = new JFileChooser();
        // The chooser picks the XML file to send; the invoice is the one selected in the list.
        fc.setDialogTitle("File XML FatturaPA della fattura");
        if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            // Cancelling the chooser sends nothing.
            inviaSdi(id, fc.getSelectedFile());
        }
    }//GEN-LAST:event_butInviaActionPerformed

    private void butStatoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_butStatoActionPerformed
        Integer id = getIdSelezionato();
        if (id != null) {
            // With nothing selected, the user sees the message from getIdSelezionato and no job
            // runs.
            aggiornaStato(id);
        }
    }//GEN-LAST:event_butStatoActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    public javax.swing.JButton butAggiorna;
    public javax.swing.JButton butInvia;
    public javax.swing.JButton butStato;
    public org.jdesktop.swingx.JXTable griglia;
    private javax.swing.JScrollPane jScrollPane1;
    // End of variables declaration//GEN-END:variables
}
