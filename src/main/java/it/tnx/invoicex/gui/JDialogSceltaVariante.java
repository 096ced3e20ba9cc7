/*
 * Lets the user pick one value for each variant type of an article and shows the price of the
 * variant that matches. load queries the variant types used by the article's variants and builds
 * one labelled column of radio buttons per type, with each column in its own ButtonGroup. Every
 * button click calls aggiornaPrezzo. Once every group has a selection, aggiornaPrezzo finds the
 * variant linked to all chosen values, fills the public result fields and writes the price line
 * into labPrezzo. Conferma is accepted only while that label is non-blank, and the public fields
 * carry the choice out of the dialog.
 */
package it.tnx.invoicex.gui;

import calriFen.Db;
import calriFen.main;

import it.tnx.commons.FormatUtils;
import it.tnx.commons.SwingUtils;
import it.tnx.commons.cu;
import it.tnx.commons.dbu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.apache.commons.lang.StringUtils;

public class JDialogSceltaVariante extends javax.swing.JDialog {

    /**
     * Id of the matched row in varianti, set by aggiornaPrezzo when a full selection finds a row;
     * null until then.
     */
    public Integer variante_id = null;
    /**
     * Becomes true only through Conferma with a non-blank price label; closing the window or
     * pressing Annulla leaves it false.
     */
    public boolean confermato = false;
    /**
     * The variant's prezzo before any discount; the discounted price is only shown in labPrezzo,
     * not stored.
     */
    public Double prezzo_lordo = null;
    /**
     * Discount percentages of the matched variant, stored even when zero.
     */
    public Double sconto1 = null;
    public Double sconto2 = null;
    /**
     * Rebuilt on every selection change as one "\ntype: value" line per selected button.
     */
    public String descAggiuntiva = null;
    /**
     * When true, aggiornaPrezzo takes the eng label columns for descAggiuntiva and falls back to
     * ita when they are blank. Radio and type labels on screen use ita either way.
     */
    public boolean eng = false;

    /**
     * Creates new form JDialogSceltaVariante
     */
    public JDialogSceltaVariante(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    /**
     * One group per variant type, so its size is the number of selections needed before a price
     * can be shown.
     */
    List<ButtonGroup> bgVars = new ArrayList<ButtonGroup>();
    /**
     * Maps each radio button to its query row (id, varIta, varEng, tipoIta, tipoEng);
     * aggiornaPrezzo reads selections only through this map.
     */
    Map<JRadioButton, Map> mapRad = new HashMap<JRadioButton, Map>();

    public void load(String codice, String descrizione, boolean eng) {
        labCodice.setText(codice);
        labDescrizione.setText(descrizione);
        // Cleared so Conferma is refused until a complete selection produces a price.
        labPrezzo.setText("");

        this.eng = eng;

        // One row per variant type (tv.id) that appears among the detail values of this article's
        // variants, in tv.ord order; the type label comes from labels.ita.
        String sql = "select tv.id, tvl.ita from dettagliovarianti_varianti dvv\n"
                + "left join varianti v on dvv.variante_id = v.id\n"
                + "left join dettagliovarianti dv on dvv.dettagliovariante_id = dv.id\n"
                + "left join tipivariante tv on dv.tipovariante_id = tv.id\n"
                + "left join labels tvl on tv.nome_lbl_id = tvl.id\n"
                + "where variante_id in (select id from varianti where articolo_id = " + dbu.sql(codice) + ")\n"
                + "group by tv.id\n"
                + "order by tv.ord";

        try {

            List<Map> list = dbu.getListMap(Db.getConn(), sql);
            for (Map m : list) {
                JPanel panvar = new JPanel();
                panvar.setLayout(new BoxLayout(panvar, BoxLayout.Y_AXIS));


                JLabel lab = new JLabel(cu.s(m.get("ita")));
                panvar.add(lab);

                // For the current type, lists each distinct detail value (dv.id) used by the
                // article's variants, with Italian and English labels for both value and type.
                sql = "select " + "dv.id, " + "dvl.ita as varIta, dvl.eng as varEng, " + "tvl.ita as tipoIta, tvl.eng as tipoEng "
                        + "from dettagliovarianti_varianti dvv\n"
                        + "left join varianti v on dvv.variante_id = v.id\n"
                        + "left join dettagliovarianti dv on dvv.dettagliovariante_id = dv.id\n"
                        + "left join labels dvl on dv.nome_lbl_id = dvl.id\n"
                        + "left join tipivariante tv on dv.tipovariante_id = tv.id\n"
                        + "left join labels tvl on tv.nome_lbl_id = tvl.id\n"
                        + "where variante_id in (select id from varianti where articolo_id = " + dbu.sql(codice) + ")\n"
                        + "and tv.id = " + dbu.sql(m.get("id")) + "\n"
                        + "group by dv.id";

                List<Map> listVar = dbu.getListMap(Db.getConn(), sql);
                ButtonGroup bgVar = new ButtonGroup();
                for (Map mvar : listVar) {
                    JRadioButton rad = new JRadioButton(cu.s(mvar.get("varIta")));
                    mapRad.put(rad, mvar);
                    panvar.add(rad);
                    // Any click, on any group, recomputes the whole selection, so the label always
                    // reflects the current state of all groups.
                    rad.addActionListener(new ActionListener() {

                        public void actionPerformed(ActionEvent e) {
                            try {
                                aggiornaPrezzo();
                            } catch (Exception ex) {
                                // Errors from the recomputation are shown over the main frame
                                // rather than this dialog.
                                SwingUtils.showExceptionMessage(main.getPadreFrame(), ex);
                            }
                        }
                    });
                    // Adding the button to the type's group makes the choices within one type
                    // mutually exclusive.
                    bgVar.add(rad);
                }
                bgVars.add(bgVar);
                panTipiVarianti.add(panvar);
            }

        } catch (Exception e) {
            // A failure in either query stops building further panels; the panels added so far
            // stay on screen.
            SwingUtils.showExceptionMessage(this, e);
        }

    }

    private void aggiornaPrezzo() throws Exception {

        // Reset first, so a value from a previous selection never leaks into this one.
        descAggiuntiva = "";

        //calcola la descrizione e verifica se sono stati selezionati tutti i tipi di variante
        int conta = 0;
        List<String> ids = new ArrayList<String>();
        // Since each ButtonGroup allows one selected button, conta ends up equal to the number of
        // types that have a choice.
        for (JRadioButton r : mapRad.keySet()) {
            if (r.isSelected()) {
                conta++;
                System.out.println("id var "+mapRad.get(r).get("id"));
                // Builds one condition per chosen value; they are joined with "or" below.
                ids.add(" dettagliovariante_id = " + dbu.sql(mapRad.get(r).get("id")));
                String tipo = cu.s(mapRad.get(r).get(eng ? "tipoEng" : "tipoIta"));
                if (StringUtils.isBlank(tipo)) {
                    tipo = cu.s(mapRad.get(r).get("tipoIta"));
                }
                String var = cu.s(mapRad.get(r).get(eng ? "varEng" : "varIta"));
                if (StringUtils.isBlank(var)) {
                    var = cu.s(mapRad.get(r).get("varIta"));
                }
                descAggiuntiva += "\n"+ tipo + ": " + var;
            }
        }

        //se si e' scelto tutto
        if (conta == bgVars.size()) {

            // Keeps the rows of this article's variants whose detail value is one of the chosen
            // ones, then keeps the variants hit by as many rows as there are choices. Example: red
            // (id 7) and size M (id 12) chosen, conta 2. A variant linked to both gives count 2
            // and matches; one linked only to red gives 1 and is dropped.
            String sql = "select variante_id, count(*) from dettagliovarianti_varianti dv ";
            sql += " join varianti v on dv.variante_id = v.id and v.articolo_id = " + dbu.sql(labCodice.getText());
            sql += " where ";
            sql += StringUtils.join(ids, " or ");
            sql += " group by variante_id \n";
            sql += " having count(*) = " + conta;

            System.out.println("sql = "+sql);
            
            // The value returned for the query is taken as the variant id; if nothing matched, the
            // lookup below finds no row.
            Integer varid = cu.i(dbu.getObject(Db.getConn(), sql));

            //seleziona prezzo e sconti
            sql = "select * from varianti where id = " + dbu.sql(varid);
            List<Map> list = dbu.getListMap(Db.getConn(), sql);
            if (list.size() > 0) {
                Map m = list.get(0);
                variante_id = cu.i(m.get("id"));
                // Example: prezzo 100, sconto1 10, sconto2 5 gives 100 × 0.90 = 90, then 90 × 0.95
                // = 85.5. The discounts compound rather than add up to 15%.
                double base = cu.d0(m.get("prezzo"));
                double prezzo = base;
                prezzo_lordo = base;
                String p = FormatUtils.formatEuroIta(cu.d0(m.get("prezzo"))) + " €";
                double sconto1 = cu.d0(m.get("sconto1"));
                this.sconto1 = sconto1;
                if (sconto1 != 0) {
                    // Double division, so fractional percentages such as 2.5 apply exactly. A zero
                    // discount skips both the multiplication and the "-x%" text.
                    prezzo *= (100 - sconto1) / 100;
                    p += " -" + FormatUtils.formatNum0_5Dec(sconto1) + "%";
                }

                double sconto2 = cu.d0(m.get("sconto2"));
                this.sconto2 = sconto2;
                if (sconto2 != 0) {
                    prezzo *= (100 - sconto2) / 100;
                    p += " -" + FormatUtils.formatNum0_5Dec(sconto2) + "%";
                }

                // The final price is appended only when a discount changed it; otherwise the label
                // shows just the list price.
                if (sconto1 != 0 || sconto2 != 0) {
                    p += " prezzo finale " + FormatUtils.formatEuroIta(cu.d0(prezzo)) + " €";
                }

                labPrezzo.setText(p);
            } else {
                // No variant row found means a blank label, which makes Conferma refuse.
                labPrezzo.setText("");
            }
        } else {
            //...altrimento no
            labPrezzo.setText("");

        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        labCodice = new javax.swing.JLabel();
        labDescrizione = new javax.swing.JLabel();
        butConferma = new javax.swing.JButton();
        butAnnulla = new javax.swing.JButton();
        labPrezzo = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        panTipiVarianti = new javax.swing.JPanel();

        // Closing the window disposes it without touching confermato, so it behaves like Annulla.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Scelta Variante");

        labCodice.setText("jLabel1");

        labDescrizione.setText("jLabel2");

        butConferma.setText("Conferma");
        butConferma.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butConfermaActionPerformed(evt);
            }
        });

        butAnnulla.setText("Annulla");
        butAnnulla.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butAnnullaActionPerformed(evt);
            }
        });

        labPrezzo.setText("jLabel1");

        // load adds one vertical panel per variant type here; the scroll pane holds them when
        // there are many.
        panTipiVarianti.setLayout(new javax.swing.BoxLayout(panTipiVarianti, javax.swing.BoxLayout.Y_AXIS));
        jScrollPane1.setViewportView(panTipiVarianti);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(labPrezzo)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 433, Short.MAX_VALUE)
                        .addComponent(butAnnulla)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(butConferma))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(labCodice)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(labDescrizione)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(labCodice)
                    .addComponent(labDescrizione))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 443, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(butConferma)
                    .addComponent(butAnnulla)
                    .addComponent(labPrezzo))
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void butConfermaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_butConfermaActionPerformed

        // A blank price label is the only signal checked here, standing for "not every type
        // chosen" or "no matching variant".
        if (StringUtils.isBlank(labPrezzo.getText())) {
            SwingUtils.showErrorMessage(this, "Seleziona tutti i tipi di variante");
            return;
        }

        confermato = true;
        dispose();

    }//GEN-LAST:event_butConfermaActionPerformed

    private void butAnnullaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_butAnnullaActionPerformed
        // Leaves confermato false and the result fields as they were.
        dispose();
    }//GEN-LAST:event_butAnnullaActionPerformed

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /* If Nimbus is not available, stay with the default look and feel.
         */
        try {
            // Switches to Nimbus when installed; if the loop finds none, the default look and feel
            // stays.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(JDialogSceltaVariante.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(JDialogSceltaVariante.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(JDialogSceltaVariante.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(JDialogSceltaVariante.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Stand-alone launch: load is never called, so no variant panels appear, and
                // closing the window ends the process.
                JDialogSceltaVariante dialog = new JDialogSceltaVariante(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    public javax.swing.JButton butAnnulla;
    public javax.swing.JButton butConferma;
    public javax.swing.JScrollPane jScrollPane1;
    public javax.swing.JLabel labCodice;
    public javax.swing.JLabel labDescrizione;
    public javax.swing.JLabel labPrezzo;
    public javax.swing.JPanel panTipiVarianti;
    // End of variables declaration//GEN-END:variables
}
