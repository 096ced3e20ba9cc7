/*
 * Shows a dialog that fetches the list of received electronic invoices and lets the user pick
 * which ones to import. The list comes from the provider for a date range, or from a folder when
 * one is given. The constructor builds the form, applies saved preferences and starts load().
 * load() runs a background worker that reads parameters and the provider list, tags entries that
 * match purchase invoices already in the database through trovaFattura, and publishes the result
 * to the table on the event thread. The "Importare" checkbox column drives both the counter label
 * and butImportaActionPerformed. That method sends the checked rows, sorted by reception date, to
 * the provider's import in a second worker, shows the outcome and disposes the dialog. Both
 * workers write their progress text to the shared glass pane.
 */
package it.tnx.invoicex2.fe;

import calriFen.frmElenFatt;
import calriFen.main;

import it.tnx.commons.DateUtils;
import it.tnx.commons.SwingUtils;
import it.tnx.commons.cu;
import it.tnx.commons.dbu;
import it.tnx.commons.table.RendererUtils;
import it.tnx.invoicex.InvoicexUtil;
import it.tnx.invoicex.iu;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import org.apache.commons.lang.StringUtils;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.jdesktop.swingworker.SwingWorker;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.SortOrder;

import tnxbeans.LimitedTextPlainDocument;

/**
 * Each table row keeps the provider's full invoice map in the hidden "m" column, so the import
 * step passes back exactly the data that load() fetched.
 */
public class JDialogRicezione extends javax.swing.JDialog {

    private Integer[] ids;
    /**
     * When non-null, both workers use the "Folder" provider implementation with this directory as
     * its "cartella" parameter, and the constructor hides the date range controls.
     */
    File cartella = null;
    Sdi sdi = null;
    frmElenFatt elenco = null;
    /**
     * Overlay shown while a worker runs; its msg field holds the text that the workers' process
     * callbacks update.
     */
    public MyGlassPane myGlassPane;

    /**
     * Creates new form JDialogRicezione
     */
    public JDialogRicezione(java.awt.Frame parent, boolean modal) {
        // Passes a null folder, so invoices come from the default provider and are filtered by the
        // date pickers.
        this(parent, modal, null);
    }

    /**
     * Creates new form JDialogRicezione
     */
    public JDialogRicezione(java.awt.Frame parent, boolean modal, File cartella) {
        // initComponents must run before the lines below, because they all reference the
        // components it creates.
        super(parent, modal);
        this.cartella = cartella;
        initComponents();

        LimitedTextPlainDocument limit = new LimitedTextPlainDocument(5, true);
        feSerieFattAcq.setDocument(limit);

        // The accounting checkbox is hidden when the accounting plugin is inactive; done() in
        // load() only changes its selection under a matching plugin check.
        if (!main.isPluginContabilitaAttivo()) {
            fe_genera_contab.setVisible(false);
        }

        // With a folder source the range controls are hidden, yet the pickers still get default
        // dates below and riceviElencoDaSdi still receives them.
        if (cartella != null) {
            labFattRic.setVisible(false);
            labAl.setVisible(false);
            dal.setVisible(false);
            al.setVisible(false);
        }

        // Restores the registration-date choice that butImportaActionPerformed saves on each
        // import, defaulting to "Data ricezione"; on this non-editable combo a stored text that
        // matches neither item leaves the selection unchanged.
        comDataRegistrazione.setSelectedItem(main.fileIni.getValue("pref", "ricezione_data_reg", "Data ricezione"));

        // The default range runs from one calendar month before the current moment up to now,
        // keeping the time of day on both ends.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -1);
        dal.setDate(cal.getTime());
        al.setDate(new Date());

        tabFatture.setRowHeight(tabFatture.getRowHeight() + 4);
        // Both date columns render with a two-digit year in day/month/year order.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy");
        tabFatture.getColumn("Data").setCellRenderer(new RendererUtils.DateRenderer(sdf));
        tabFatture.getColumn("Data ricezione").setCellRenderer(new RendererUtils.DateRenderer(sdf));

        // The glass pane is made visible before load() because load() only sets its message;
        // done() hides it again.
        myGlassPane = new MyGlassPane(this);
        setGlassPane(myGlassPane);
        myGlassPane.setVisible(true);

        // load() returns at once; rows arrive later on the event thread.
        load();

        ((DefaultTableModel) tabFatture.getModel()).addTableModelListener(new TableModelListener() {
            // Every row added, cleared or checkbox edit fires this event and refreshes the counter
            // label.
            public void tableChanged(TableModelEvent e) {
                aggiornaLabTotali();
            }
        });
    }

    /**
     * Each call starts a new worker. doInBackground reads the first export_xml_pa_parametri row,
     * picks the provider, fetches the invoices for the picker dates and marks those already
     * registered. process replaces all rows. done sorts the table, applies the series, stock and
     * accounting defaults from the parameters, and removes the wait state.
     */
    public void load() {
        // Wait cursor set here; done() restores the default cursor.
        SwingUtils.mouse_wait(JDialogRicezione.this);
        myGlassPane.msg = "Aggiornamento elenco fatture";
        SwingWorker w = new SwingWorker() {
            int row = 0;
            // Held by the worker so done() can detach the provider from this worker even when
            // doInBackground failed midway.
            Sdi sdi = null;
            // First row of export_xml_pa_parametri; it stays null when that table has no rows.
            // done() reads it inside its try block, so any exception there is shown as a message
            // and the cleanup after the try still runs.
            Map param = null;

            protected Object doInBackground() throws Exception {
                // Sets the JVM-wide default time zone before any date is converted, so the
                // formatted dates compared in trovaFattura use the same zone on both sides; the
                // change lasts for the whole process, not only this dialog.
                TimeZone.setDefault(TimeZone.getTimeZone("Europe/Rome"));
                List<Map> list = dbu.getListMap(it.tnx.Db.getConn(),
                        "select * from export_xml_pa_parametri");
                // Only the first parameters row is used; any further rows are ignored.
                if (list.size() > 0) {
                    param = list.get(0);
                }
                // Same provider choice as in the import worker: a folder source gets the "Folder"
                // implementation with the directory put into its parameters.
                if (cartella != null) {
                    sdi = FEUtils.getSdiImpl("Folder");
                    sdi.param.put("cartella", cartella);
                } else {
                    sdi = FEUtils.getSdiImpl();
                }
                // Links the provider to this worker; done() clears the link when the worker ends.
                sdi.setCurrentWorker(this);

                // The picker dates are read on the background thread.
                EsitoRicezione esito = sdi.riceviElencoDaSdi(dal.getDate(), al.getDate());

                // When the provider returns no list, nothing is published and the table keeps its
                // previous rows, while done() still applies the defaults.
                if (esito.fatture != null) {
                    // Loads purchase invoices registered in the last 36 months, newest id first,
                    // with their XML file name and supplier tax data. trovaFattura matches on the
                    // supplier's document number and date (numero_doc, data_doc), not on the
                    // internal series and number, so an older registration is not detected.
                    String sql = "SELECT tf.id, tf.serie, tf.numero, tf.data, tf.numero_doc, tf.serie_doc, tf.data_doc, tfx.file_xml_nome, cf.ragione_sociale, cf.piva_cfiscale, cf.cfiscale from test_fatt_acquisto tf left join test_fatt_acquisto_xmlpa tfx on tf.id = tfx.id_fattura"
                            + " left join clie_forn cf on tf.fornitore = cf.codice"
                            + " where tf.`data` > DATE_SUB(NOW(), INTERVAL 36 MONTH) order by id desc";
                    list = dbu.getListMap(it.tnx.Db.getConn(),
                            sql);
                    System.out.println("list fatture size = " + list.size());

                    //metto info se era già registrata
                    for (Map m : esito.fatture) {
                        System.out.println("m.id = " + m.get("id") + " " + m.get("serie") + " " + m.get("numero"));
                        if (m.get("numero").equals("AF/9")) {
                            System.out.println("aaaaaa");
                        }
                        // The first matching row wins; because the list is ordered by id
                        // descending, the most recently inserted match is reported.
                        Map fat = trovaFattura(m, list);
                        if (fat != null) {
                            // The marker is internal series and number joined without a separator,
                            // then a space and the registration date; series "A" and number 12
                            // give "A12 " followed by the date. A non-blank marker fills "Già
                            // registrata" and leaves "Importare" unchecked in process.
                            m.put("gia_registrata", cu.s(fat.get("serie")) + cu.s(fat.get("numero")) + " " + DateUtils.formatDateIta(cu.toDate(fat.get("data"))));
                        }

                    }

                    // The whole result is published as one chunk, which process handles on the
                    // event thread.
                    publish(esito);
                }

                return null;
            }

            // Runs on the event thread with the chunks published since the last call: an
            // EsitoRicezione rebuilds the table and a String updates the overlay text.
            protected void process(List chunks) {
                for (Object o : chunks) {
                    if (o instanceof EsitoRicezione) {
                        DefaultTableModel model = (DefaultTableModel) tabFatture.getModel();
                        // Clears the rows first, so each refresh replaces the list instead of
                        // appending to it.
                        model.setRowCount(0);
                        EsitoRicezione esito = (EsitoRicezione) o;
                        for (Map m : esito.fatture) {
                            // Shows the supplier's VAT number, or the fiscal code when the VAT
                            // number is blank.
                            String piva = cu.s(m.get("partita_iva"));
                            if (StringUtils.isBlank(piva)) {
                                piva = cu.s(m.get("codice_fiscale"));
                            }
                            System.out.println("process m.get(id): " + m.get("id"));
                            // Values must follow the column order declared in initComponents.
                            // Totale stays null in its zero-width column. Importare is true only
                            // when there is no marker. The last cell keeps the map itself for the
                            // import.
                            Object[] row = new Object[]{m.get("id"), m.get("numero"), m.get("data"), m.get("data_ricezione"), m.get("fornitore"), piva, null, m.get("gia_registrata"), cu.sIsBlank(m.get("gia_registrata")), m};
                            model.addRow(row);
                        }
                    } else if (o instanceof String) {
                        myGlassPane.msg = cu.s(o);
                        myGlassPane.repaint();
                        myGlassPane.validate();
                    }
                }

            }

            @Override
            protected void done() {
                super.done();
                // get() rethrows a failure from doInBackground; the catch below then skips all the
                // defaults, but the cleanup after the try still runs.
                try {
                    get();

                    ((JXTable) tabFatture).setSortOrder("Data ricezione", SortOrder.DESCENDING);

                    // A blank fe_serie_import, SERIE_IMPORT_SPECIFICA or SERIE_IMPORT_CHIEDI fills
                    // the field with serie_fatt_acq. SERIE_IMPORT_NO empties and disables the
                    // field and its label. Any other value leaves the field as it is.
                    String serie = cu.s(param.get("fe_serie_import"));
                    String serie_spec = cu.s(param.get("serie_fatt_acq"));
                    if (!StringUtils.isBlank(serie)
                            && !serie.equals(Sdi.SERIE_IMPORT_SPECIFICA)
                            && !serie.equals(Sdi.SERIE_IMPORT_CHIEDI)) {
                        if (serie.equals(Sdi.SERIE_IMPORT_NO)) {
                            feSerieFattAcq.setText("");
                            feSerieFattAcq.setEnabled(false);
                            labSerie.setEnabled(false);
                        }
                    } else {
                        feSerieFattAcq.setText(serie_spec);
                    }

                    // The stock-movement box is checked unless fe_genera_movimenti is blank or
                    // equal to GENERA_MOVIMENTI_NO.
                    String movimenti = cu.s(param.get("fe_genera_movimenti"));
                    if (!StringUtils.isBlank(movimenti)
                            && !movimenti.equals(Sdi.GENERA_MOVIMENTI_NO)) {
                        fe_genera_movimenti.setSelected(true);
                    } else {
                        fe_genera_movimenti.setSelected(false);
                    }

                    // GENERA PRIMA NOTA
                    if (main.pluginContabilita && main.isPluginContabilitaAttivo()) {
                        String gen = cu.s(((Map) main.GLOB.get("dati_azienda")).get("con_gen_pag"));
                        boolean continua = false;
                        if (gen.equalsIgnoreCase("") || gen.equalsIgnoreCase("C")) {
                            if (main.fileIni.getValueBoolean("pref", "genera_contab_in_import_fe", false)) {
                                continua = true;
                            }
                        } else if (gen.equalsIgnoreCase("S")) {
                            continua = true;
                        }
                        
                       
                        if (continua) {
                            fe_genera_contab.setSelected(true);
                        } else {
                            fe_genera_contab.setSelected(false);
                        }
                    }

                } catch (Exception e) {
                    SwingUtils.showExceptionMessage(JDialogRicezione.this, e);
                }
                // Placed after the try so the cursor and overlay are reset even when loading
                // failed.
                SwingUtils.mouse_def(JDialogRicezione.this);
                // sdi is still null if doInBackground failed before choosing a provider.
                if (sdi != null) {
                    sdi.setCurrentWorker(null);
                }
                myGlassPane.msg = null;
                myGlassPane.setVisible(false);
                SwingUtils.mouse_def(JDialogRicezione.this);
                // Recounts once more, since the rows have now settled.
                aggiornaLabTotali();
            }
        };

        // Runs doInBackground on a worker thread; pressing "Aggiorna" again starts an independent
        // worker.
        w.execute();
    }

    /**
     * Returns the first purchase-invoice row whose supplier document date and number equal those
     * of received invoice m and whose tax identifiers match, or null when none does. Dates are
     * compared as strings from DateUtils.formatDateIta, and numbers are compared exactly after
     * trimming.
     */
    private Map trovaFattura(Map m, List<Map> list) {
        String data1 = DateUtils.formatDateIta(cu.toDate(m.get("data")));
        String numero1 = cu.s(m.get("numero")).trim();
        if (numero1.startsWith("409")) {
            System.out.println("m.get(\"data\"):" + m.get("data"));
            System.out.println("cu.toDate(m.get(\"data\"))" + cu.toDate(m.get("data")));
            System.out.println("DateUtils.formatDateIta(cu.toDate(m.get(\"data\")))" + DateUtils.formatDateIta(cu.toDate(m.get("data"))));
            System.out.println("java.util.TimeZone.getDefault()" + java.util.TimeZone.getDefault());

            Calendar now = Calendar.getInstance();
            TimeZone tz = now.getTimeZone();
            System.out.println("now = " + now);
            System.out.println("tz = " + tz);
            System.out.println("tz " + tz.getDisplayName());
        }
        // Received identifiers are only trimmed; the tests below compare them without regard to
        // case, except the endsWith checks.
        String piva1 = cu.s(m.get("partita_iva")).trim();
        String cfiscale1 = cu.s(m.get("codice_fiscale")).trim();

        for (Map mn : list) {
            String data2 = DateUtils.formatDateIta(cu.toDate(mn.get("data_doc")));
            String numero2 = cu.s(mn.get("numero_doc")).trim();
            String piva2 = cu.s(mn.get("piva_cfiscale")).trim();
            piva2 = piva2.toUpperCase();
            String cfiscale2 = cu.s(mn.get("cfiscale")).trim();
            cfiscale2 = cfiscale2.toUpperCase();
            // Drops a leading "IT" country prefix from the stored VAT number, so "IT01234567890"
            // becomes "01234567890".
            piva2 = StringUtils.removeStart(piva2, "IT");
            piva2 = piva2.trim();
            // The prefix is stripped from a stored fiscal code only when it is shorter than 16
            // characters, so a 16-character personal code that happens to start with "IT" is kept
            // whole.
            if (cfiscale2.length() < 16) {
                cfiscale2 = StringUtils.removeStart(cfiscale2, "IT");
                cfiscale2 = cfiscale2.trim();
            }

            // Date and number must both match before any tax identifier is checked.
            if (data1.equals(data2) && numero1.equals(numero2)) {
                // Any of four tests confirms the supplier: VAT numbers equal or one ending with
                // the other, received VAT equal to stored fiscal code, fiscal codes equal, or
                // received fiscal code equal to stored VAT. Each test needs a non-empty received
                // value, so two empty identifiers never match.
                if ((piva1.length() > 0 && piva2.length() > 0
                        && (piva1.equalsIgnoreCase(piva2) || piva2.endsWith(piva1) || piva1.endsWith(piva2)))
                        || (piva1.length() > 0 && piva1.equalsIgnoreCase(cfiscale2))
                        || (cfiscale1.length() > 0 && cfiscale1.equalsIgnoreCase(cfiscale2))
                        || (cfiscale1.length() > 0 && cfiscale1.equalsIgnoreCase(piva2))) {
                    if (numero1.startsWith("409")) {
                        System.out.println("d1:" + data1 + " d2:" + data2 + " | n1:" + numero1 + " n2:" + numero2 + " | pi1:" + piva1 + " pi2:" + piva2 + " | cf1:" + cfiscale1 + " cf2:" + cfiscale2);
                    }
                    return mn;
                }
            }
        }

        // Reached when no row passes, including when the list is empty.
        return null;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        butImporta = new javax.swing.JButton();
        feSerieFattAcq = new javax.swing.JTextField();
        labSerie = new javax.swing.JLabel();
        labTitolo = new javax.swing.JLabel();
        butAnnulla = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        // Table subclass that greys rows of invoices already registered, and darkens the selected
        // ones by mixing their colour with the selection colour.
        tabFatture = new org.jdesktop.swingx.JXTable() {

            Color color_hover = new Color(200, 200, 220);
            // Mixed with the row background to mark selected rows.
            Color color_sel = new Color(155, 155, 175);
            Color color_fatt = new Color(255, 255, 255);
            Color color_back_gia = new Color(235, 235, 235);

            @Override
            public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
                Component c = super.prepareRenderer(renderer, row, column);
                // The column is looked up by header text on every render, so the marker column's
                // header and this string must stay in step.
                boolean gia_registrata = !cu.sIsBlank(getValueAt(row, getColumnModel().getColumnIndex("Già registrata")));
                Color back = colorForRow(row, c);

                c.setForeground(gia_registrata ? Color.DARK_GRAY : Color.BLACK);

                if (isRowSelected(row)) {
                    c.setBackground(SwingUtils.mixColours(new Color[]{back, color_sel}));
                } else {
                    c.setBackground(back);
                }
                return c;
            }

            // A lookup failure, such as getColumnIndex not finding the header, falls back to the
            // component's current background instead of breaking the render.
            protected Color colorForRow(int row, Component c) {
                try {
                    boolean gia_registrata = !cu.sIsBlank(getValueAt(row, getColumnModel().getColumnIndex("Già registrata")));

                    if (gia_registrata) {
                        return color_back_gia;
                    } else {
                        return Color.WHITE;
                    }
                } catch (Exception e) {
                    return c.getBackground();
                }
            }
        }
        ;
        fe_genera_movimenti = new javax.swing.JCheckBox();
        jButton1 = new javax.swing.JButton();
        dal = new org.jdesktop.swingx.JXDatePicker();
        labFattRic = new javax.swing.JLabel();
        jSeparator1 = new javax.swing.JSeparator();
        labAl = new javax.swing.JLabel();
        al = new org.jdesktop.swingx.JXDatePicker();
        butSeleTutt = new javax.swing.JButton();
        butDeseTutt = new javax.swing.JButton();
        labTotali = new javax.swing.JLabel();
        comDataRegistrazione = new javax.swing.JComboBox<>();
        jLabel3 = new javax.swing.JLabel();
        fe_genera_contab = new javax.swing.JCheckBox();

        // Closing the window disposes the dialog; formWindowClosing runs first.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Ricezione fatture elettroniche");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        butImporta.setIcon(iu.getIcon("conferma"));
        butImporta.setText("Importa");
        butImporta.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butImportaActionPerformed(evt);
            }
        });

        feSerieFattAcq.setColumns(4);
        feSerieFattAcq.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                feSerieFattAcqKeyPressed(evt);
            }
            public void keyReleased(java.awt.event.KeyEvent evt) {
                feSerieFattAcqKeyReleased(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                feSerieFattAcqKeyTyped(evt);
            }
        });

        labSerie.setHorizontalAlignment(SwingConstants.RIGHT);
        labSerie.setText("Serie da utilizzare per le nuove fatture");

        labTitolo.setText("Anteprima fatture da importare");

        butAnnulla.setIcon(iu.getIcon("annulla"));
        butAnnulla.setText("Annulla");
        butAnnulla.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butAnnullaActionPerformed(evt);
            }
        });

        // Column order here fixes the index used in every row array built in process.
        tabFatture.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "ID Provider", "Numero", "Data", "Data ricezione", "Fornitore", "Partita IVA Forn.", "Totale", "Già registrata", "Importare", "m"
            }
        ) {
            // Boolean makes "Importare" render and edit as a checkbox; "Totale" is declared Double
            // but process always puts null there.
            Class[] types = new Class [] {
                java.lang.Object.class, java.lang.String.class, java.lang.Object.class, java.lang.Object.class, java.lang.String.class, java.lang.Object.class, java.lang.Double.class, java.lang.Object.class, java.lang.Boolean.class, java.lang.Object.class
            };
            // Only "Importare" is editable, so the user can change nothing but the selection.
            boolean[] canEdit = new boolean [] {
                false, false, false, false, false, false, false, false, true, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        tabFatture.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tabFattureMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(tabFatture);
        // Columns 6 (Totale) and 9 (m) get zero width, so they are hidden from view while
        // getValueAt can still read them.
        if (tabFatture.getColumnModel().getColumnCount() > 0) {
            tabFatture.getColumnModel().getColumn(0).setPreferredWidth(20);
            tabFatture.getColumnModel().getColumn(1).setPreferredWidth(20);
            tabFatture.getColumnModel().getColumn(2).setPreferredWidth(20);
            tabFatture.getColumnModel().getColumn(3).setPreferredWidth(20);
            tabFatture.getColumnModel().getColumn(4).setPreferredWidth(200);
            tabFatture.getColumnModel().getColumn(5).setPreferredWidth(40);
            tabFatture.getColumnModel().getColumn(6).setMinWidth(0);
            tabFatture.getColumnModel().getColumn(6).setPreferredWidth(0);
            tabFatture.getColumnModel().getColumn(6).setMaxWidth(0);
            tabFatture.getColumnModel().getColumn(7).setPreferredWidth(30);
            tabFatture.getColumnModel().getColumn(8).setPreferredWidth(20);
            tabFatture.getColumnModel().getColumn(9).setMinWidth(0);
            tabFatture.getColumnModel().getColumn(9).setPreferredWidth(0);
            tabFatture.getColumnModel().getColumn(9).setMaxWidth(0);
        }

        fe_genera_movimenti.setText("Generazione movimenti di magazzino");
        fe_genera_movimenti.setHorizontalTextPosition(SwingConstants.LEFT);

        jButton1.setText("Aggiorna");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        labFattRic.setText("Fatture ricevute dal");

        jSeparator1.setOrientation(SwingConstants.VERTICAL);

        labAl.setText("al");

        butSeleTutt.setIcon(iu.getIcon("Select_All"));
        butSeleTutt.setText("Seleziona tutte");
        butSeleTutt.setMargin(new java.awt.Insets(2, 2, 2, 2));
        butSeleTutt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butSeleTuttActionPerformed(evt);
            }
        });

        butDeseTutt.setIcon(iu.getIcon("Broom"));
        butDeseTutt.setText("Deseleziona tutte");
        butDeseTutt.setMargin(new java.awt.Insets(2, 2, 2, 2));
        butDeseTutt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butDeseTuttActionPerformed(evt);
            }
        });

        labTotali.setText("...");

        // The selected text is passed unchanged to the import and saved as the
        // "ricezione_data_reg" preference.
        comDataRegistrazione.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Data ricezione", "Data odierna" }));
        comDataRegistrazione.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comDataRegistrazioneActionPerformed(evt);
            }
        });

        jLabel3.setText("Data registrazione");

        fe_genera_contab.setText("Generazione registrazioni di prima nota");
        fe_genera_contab.setHorizontalTextPosition(SwingConstants.LEFT);

        // Generated layout: range controls on top, selection buttons, the table, then totals,
        // registration date, series, the two generation checkboxes and the action buttons.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, layout.createSequentialGroup()
                        .add(10, 10, 10)
                        .add(labTitolo)
                        .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(labFattRic)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(dal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(labAl)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(al, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jButton1))
                    .add(GroupLayout.LEADING, layout.createSequentialGroup()
                        .addContainerGap()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(layout.createSequentialGroup()
                                .add(0, 0, Short.MAX_VALUE)
                                .add(butAnnulla)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(butImporta))
                            .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 983, Short.MAX_VALUE)))
                    .add(layout.createSequentialGroup()
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(labSerie)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(feSerieFattAcq, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(GroupLayout.LEADING, layout.createSequentialGroup()
                        .addContainerGap()
                        .add(labTotali)
                        .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(jLabel3)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(comDataRegistrazione, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(layout.createSequentialGroup()
                        .add(0, 0, Short.MAX_VALUE)
                        .add(layout.createParallelGroup(GroupLayout.TRAILING)
                            .add(fe_genera_contab)
                            .add(fe_genera_movimenti)
                            .add(layout.createSequentialGroup()
                                .add(butDeseTutt)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(butSeleTutt)))))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(dal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(labFattRic))
                    .add(layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(al, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(labAl))
                    .add(layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(labTitolo)
                        .add(jButton1))
                    .add(jSeparator1))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(butDeseTutt)
                    .add(butSeleTutt))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 393, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(labTotali)
                    .add(comDataRegistrazione, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(feSerieFattAcq, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(labSerie))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(fe_genera_movimenti)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(fe_genera_contab)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(butImporta)
                    .add(butAnnulla))
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Saves the two preferences, asks for confirmation if any checked row is already registered,
     * then imports the checked rows in a background worker. When it finishes it shows the outcome
     * and disposes the dialog.
     */
    private void butImportaActionPerformed(java.awt.event.ActionEvent evt) {
        // Preferences are saved before the confirmation, so they persist even when the user then
        // declines.
        main.fileIni.setValue("pref", "ricezione_data_reg", comDataRegistrazione.getSelectedItem());
        main.fileIni.setValue("pref", "genera_contab_in_import_fe", fe_genera_contab.isSelected());

        //controllo se una già registrata è stata selezionata
        boolean alcuneGiaImportate = false;
        // Stops at the first checked row that carries a marker, since one is enough to ask.
        for (int i = 0; i < tabFatture.getRowCount(); i++) {
            boolean sel = cu.toBoolean(tabFatture.getValueAt(i, tabFatture.getColumnModel().getColumnIndex("Importare")));
            if (sel) {
                String gia = cu.s(tabFatture.getValueAt(i, tabFatture.getColumnModel().getColumnIndex("Già registrata")));
                if (!StringUtils.isBlank(gia)) {
                    alcuneGiaImportate = true;
                    break;
                }
            }
        }

        if (alcuneGiaImportate) {
            // Answering no returns with the dialog and its selection unchanged.
            if (!SwingUtils.showYesNoMessage(this, "Hai selezionato una o più fatture che risultano già registrate, proseguendo verranno duplicate.\nProseguire ?")) {
                return;
            }
        }

        myGlassPane.setVisible(true);
        myGlassPane.msg = "Importazione in corso";
        SwingWorker w = new SwingWorker() {

            @Override
            protected Object doInBackground() throws Exception {

                // Same provider choice as in load(), built fresh for this import.
                Sdi sdi = null;
                if (cartella != null) {
                    sdi = FEUtils.getSdiImpl("Folder");
                    sdi.param.put("cartella", cartella);
                } else {
                    sdi = FEUtils.getSdiImpl();
                }
                List<Sdi.FatturaSdi> list = new ArrayList<Sdi.FatturaSdi>();
                // Rows are read in the table's current view order from the background thread; the
                // sort below fixes the import order anyway.
                for (int i = 0; i < tabFatture.getRowCount(); i++) {
                    boolean sel = cu.toBoolean(tabFatture.getValueAt(i, tabFatture.getColumnModel().getColumnIndex("Importare")));
                    if (sel) {
                        String id = cu.s(tabFatture.getValueAt(i, tabFatture.getColumnModel().getColumnIndex("ID Provider")));
                        System.out.println("sel id:" + id);
                        Sdi.FatturaSdi f = new Sdi.FatturaSdi();
                        f.id = id;
                        // Passes the provider's own map from the hidden column, so the import uses
                        // the data fetched by load().
                        f.dati = (Map) tabFatture.getValueAt(i, tabFatture.getColumnModel().getColumnIndex("m"));
                        list.add(f);
                    }
                }

                for (Sdi.FatturaSdi f : list) {
                    System.out.println("f:" + f.id);
                }

                // Invoices are imported in ascending reception date, oldest first; those the
                // provider gives no reception date (SimulazioneSdi) come first, in table order.
                Collections.sort(list, new Comparator<Sdi.FatturaSdi>() {

                    public int compare(Sdi.FatturaSdi f1, Sdi.FatturaSdi f2) {
                        Date d1 = cu.toDate(f1.dati.get("data_ricezione")), d2 = cu.toDate(f2.dati.get("data_ricezione"));
                        return d1 == null ? (d2 == null ? 0 : -1) : (d2 == null ? 1 : d1.compareTo(d2));
                    }
                });

                for (Sdi.FatturaSdi f : list) {
                    System.out.println("f:" + f.id);
                }

                // The checkbox states, series text and registration-date choice are read here on
                // the background thread, and this worker is handed to the provider alongside them.
                Sdi.EsitoImportDaSdi esito = sdi.riceviDaSdiImporta(list, JDialogRicezione.this, true, fe_genera_movimenti.isSelected(), fe_genera_contab.isSelected(), feSerieFattAcq.getText(), cu.s(comDataRegistrazione.getSelectedItem()), this);

                return esito;

            }

            // Only String chunks are handled; each replaces the overlay message.
            @Override
            protected void process(List chunks) {
                for (Object o : chunks) {
                    if (o instanceof String) {
                        myGlassPane.msg = cu.s(o);
                        myGlassPane.repaint();
                        myGlassPane.validate();
                    }
                }
            }

            protected void done() {

                // The cursor is reset before get(), so it is restored even when the import failed.
                SwingUtils.mouse_def(JDialogRicezione.this);
                try {
                    // get() rethrows a failure from doInBackground, which the catch shows as a
                    // message.
                    Sdi.EsitoImportDaSdi esito = (Sdi.EsitoImportDaSdi) get();

                    boolean avvisi_in_esiti = false;
                    // Any outcome map with a non-null "avvisi" entry sends the user to the
                    // detailed result dialog.
                    for (Map m : esito.esiti) {
                        if (m.get("avvisi") != null) {
                            avvisi_in_esiti = true;
                            break;
                        }
                    }

                    //refresh elenco fatture di acquisto
                    InvoicexUtil.aggiornaElenchiFattureAcquisto();

                    // The detailed dialog opens when fewer invoices were imported than received,
                    // or when warnings exist. For example, 5 received and 4 imported opens it,
                    // while 5 of 5 with no warnings shows only the count.
                    if (esito.fatture_ricevute > esito.fatture_importate || avvisi_in_esiti) {
                        // Modal, so dispose() below waits until the user closes it.
                        JDialogEsitoRicezione desito = new JDialogEsitoRicezione(JDialogRicezione.this, true);
                        desito.setLocationRelativeTo(JDialogRicezione.this);
                        desito.load(esito);
                        desito.pack();
                        desito.setVisible(true);
                    } else {
                        SwingUtils.showInfoMessage(JDialogRicezione.this, "<html>Importate <b>" + esito.fatture_importate + "</b> fatture</html>");
                    }

                } catch (Exception e) {
                    SwingUtils.showExceptionMessage(JDialogRicezione.this, e);
                }
                // Runs after success or failure alike, so the dialog always closes once the import
                // ends.
                dispose();
            }
        };
        // Wait cursor set just before the worker starts; done() restores it.
        SwingUtils.mouse_wait(this);
        w.execute();


    }

    private void formWindowClosing(java.awt.event.WindowEvent evt) {
    }

    /**
     * Closes the dialog without importing.
     */
    private void butAnnullaActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
    }

    private void tabFattureMouseClicked(java.awt.event.MouseEvent evt) {
    }

    /**
     * load() does not show the overlay itself, so it is made visible here before reloading with
     * the current dates.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButton1ActionPerformed
        myGlassPane.setVisible(true);
        load();
    }// GEN-LAST:event_jButton1ActionPerformed

    /**
     * Checks every row; each setValueAt also fires the model listener that refreshes the label.
     */
    private void butSeleTuttActionPerformed(java.awt.event.ActionEvent evt) {
        for (int row = 0; row < tabFatture.getRowCount(); row++) {
            tabFatture.setValueAt(true, row, tabFatture.getColumnModel().getColumnIndex("Importare"));
        }
        aggiornaLabTotali();
    }

    /**
     * Unchecks every row, including those without a marker.
     */
    private void butDeseTuttActionPerformed(java.awt.event.ActionEvent evt) {
        for (int row = 0; row < tabFatture.getRowCount(); row++) {
            tabFatture.setValueAt(false, row, tabFatture.getColumnModel().getColumnIndex("Importare"));
        }
        aggiornaLabTotali();
    }

    /**
     * Upper-cases the text on both press and release; the typed character enters the field between
     * the two, so the release pass is the one that converts it.
     */
    private void feSerieFattAcqKeyPressed(java.awt.event.KeyEvent evt) {
        feSerieFattAcq.setText(feSerieFattAcq.getText().toUpperCase());
    }

    private void feSerieFattAcqKeyReleased(java.awt.event.KeyEvent evt) {
        feSerieFattAcq.setText(feSerieFattAcq.getText().toUpperCase());
    }

    private void feSerieFattAcqKeyTyped(java.awt.event.KeyEvent evt) {
    }

    private void comDataRegistrazioneActionPerformed(ActionEvent evt) {
    }

    /**
     * Counts rows whose "Importare" cell is true, giving for example "Totale fatture 10,
     * selezionate 3"; an empty table blanks the label.
     */
    public void aggiornaLabTotali() {
        int selezionate = 0;
        if (tabFatture.getRowCount() <= 0 || tabFatture.getModel().getRowCount() == 0) {
            labTotali.setText("");
        } else {
            for (int row = 0; row < tabFatture.getRowCount(); row++) {
                if (cu.toBoolean(tabFatture.getValueAt(row, tabFatture.getColumnModel().getColumnIndex("Importare")))) {
                    selezionate++;
                }
            }
            labTotali.setText("Totale fatture " + tabFatture.getRowCount() + ", selezionate " + selezionate);
        }
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /* If Nimbus is not available, stay with the default look and feel. */
        try {
            // Switches to Nimbus when it is installed; otherwise the default look and feel stays,
            // and any failure is only logged.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(JDialogRicezione.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(JDialogRicezione.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(JDialogRicezione.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(JDialogRicezione.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Builds the dialog with no folder, which starts load() at once and so needs the
                // database connection and application settings.
                JDialogRicezione dialog = new JDialogRicezione(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        // Closing this standalone dialog ends the whole JVM.
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private org.jdesktop.swingx.JXDatePicker al;
    private javax.swing.JButton butAnnulla;
    private javax.swing.JButton butDeseTutt;
    private javax.swing.JButton butImporta;
    private javax.swing.JButton butSeleTutt;
    /**
     * Holds "Data ricezione" or "Data odierna", the choice saved as a preference and passed to the
     * import.
     */
    private javax.swing.JComboBox<String> comDataRegistrazione;
    private org.jdesktop.swingx.JXDatePicker dal;
    /**
     * Series applied to new purchase invoices; done() in load() may fill or disable it, and the
     * key handlers keep it upper case.
     */
    private javax.swing.JTextField feSerieFattAcq;
    /**
     * Visible only with the accounting plugin active; its state is saved as
     * genera_contab_in_import_fe on each import.
     */
    private javax.swing.JCheckBox fe_genera_contab;
    private javax.swing.JCheckBox fe_genera_movimenti;
    private javax.swing.JButton jButton1;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JLabel labAl;
    private javax.swing.JLabel labFattRic;
    private javax.swing.JLabel labSerie;
    private javax.swing.JLabel labTitolo;
    private javax.swing.JLabel labTotali;
    /**
     * Declared as JTable but created as a JXTable; load() relies on that when it casts to set the
     * sort order.
     */
    private javax.swing.JTable tabFatture;
    // End of variables declaration//GEN-END:variables
}
