/*
 * Builds the main window's panel and runs its toolbar, desktop and news. The constructor fills
 * azioni in insertion order and adds one panBarr2 button per entry, so the button order follows
 * the put calls. Each resize of the layered pane lays out the three areas at once and restarts a
 * single-shot 300 ms timer, so the panBarr2 check runs only after resizing stops; panBarr2's own
 * resize lays out again without restarting the timer. News are fetched on a background thread and
 * handed to the event thread one by one. chiudiNews removes a news from the list and slides it off
 * the top.
 */
package calriFen;

import it.tnx.commons.SwingUtils;
import it.tnx.commons.cu;
import it.tnx.invoicex.gui.JDialogSceltaVariante;
import it.tnx.invoicex2.fe.FEUtils;
import it.tnx.invoicex2.fe.JDialogRicezione;
import it.tnx.invoicex2.fe.Sdi;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.jdesktop.swingworker.SwingWorker;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.pushingpixels.trident.Timeline;

/**
 * The main window's panel: the toolbar rows panBarr and panBarr2 above the desktop, in a layered
 * pane that also holds the news. panBarr2 has one button per entry of azioni; a news link
 * "action:NAME" runs the same entry.
 */
public class MenuPanel extends JPanel {

    /**
     * Kind of a news: a feed item whose tipo is "sole", in any case, is SOLE; anything else, blank
     * included, is LAMPADINA.
     */
    public enum TipoNews {
        SOLE, LAMPADINA
    }

    /**
     * News now on screen; chiudiNews removes a panel from it before its slide-out starts.
     */
    public List<MenuPanelNews> news = new ArrayList<MenuPanelNews>();
    /**
     * Maps a button label to its action; the LinkedHashMap keeps the put order, which is also the
     * order of the panBarr2 buttons.
     */
    public Map<String, ActionListener> azioni = new LinkedHashMap<String, ActionListener>();
    public Timeline t;
    public Timeline t2;
    public boolean bcheckPanBarr2 = false;
    /**
     * When false, panBarr2 gets no room: the desktop starts right under panBarr, though panBarr2
     * keeps its bounds in the palette layer above it.
     */
    public boolean menuvis = true;
    public boolean nascondimenu = false;

    /**
     * Runs CheckPanBarr2Task a moment after the last resize.
     */
    final Timer timerCheckPanBarr2 = new Timer(300, new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            new CheckPanBarr2Task(MenuPanel.this).run();
        }
    });

    public MenuPanel() {
        initComponents();
        // Single shot: each restart during a burst of resizes pushes the check 300 ms past the
        // last resize.
        timerCheckPanBarr2.setRepeats(false);

        // Sales and purchases each open a new list window on the desktop, one per click.
        azioni.put("Fatture di vendita", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                apriElenco(frmElenFatt.TIPO_VENDITA);
            }
        });
        azioni.put("Fatture di acquisto", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                apriElenco(frmElenFatt.TIPO_ACQUISTO);
            }
        });
        azioni.put("Ricezione fatture elettroniche", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                new JDialogRicezione(main.getPadreFrame(), true).setVisible(true);
            }
        });
        azioni.put("Ricezione da cartella", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JFileChooser fc = new JFileChooser();
                fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                if (fc.showOpenDialog(main.getPadreWindow()) == JFileChooser.APPROVE_OPTION) {
                    new JDialogRicezione(main.getPadreFrame(), true, fc.getSelectedFile()).setVisible(true);
                }
            }
        });
        azioni.put("Test connessione", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                testConnessione();
            }
        });
        azioni.put("Scelta variante", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                sceltaVariante();
            }
        });
        // The buttons are made after all the puts, so each entry gets exactly one button, and an
        // entry added to azioni after the constructor gets none.
        for (String nome : azioni.keySet()) {
            JButton but = new JButton(nome);
            but.addActionListener(azioni.get(nome));
            panBarr2.add(but);
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLayeredPane1 = new javax.swing.JLayeredPane();
        panBarr = new JPanel();
        labTitolo = new javax.swing.JLabel();
        labUtente = new javax.swing.JLabel();
        panBarr2 = new JPanel();
        scrollDesktop = new JScrollPane();
        desktop = new JDesktopPane();

        setLayout(new java.awt.BorderLayout());

        // Every size change of the layered pane goes through the full layout with its event, so
        // the check timer restarts.
        jLayeredPane1.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(java.awt.event.ComponentEvent evt) {
                jLayeredPane1ComponentResized(evt);
            }
        });

        panBarr.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        labTitolo.setFont(labTitolo.getFont().deriveFont(java.awt.Font.BOLD, 14f));
        labTitolo.setText("Fatture elettroniche");
        panBarr.add(labTitolo);

        labUtente.setText("utente: " + main.utente.getNomeUtente());
        panBarr.add(labUtente);

        // PALETTE_LAYER is above DEFAULT_LAYER, so both toolbars are painted over the desktop
        // where they overlap.
        jLayeredPane1.add(panBarr, javax.swing.JLayeredPane.PALETTE_LAYER);

        panBarr2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        // the desktop follows every step of panBarr2's refit, the last one included
        panBarr2.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(java.awt.event.ComponentEvent evt) {
                // Null lays out only and does not restart the check timer, so a refit cannot
                // schedule another one.
                jLayeredPane1ComponentResized(null);
            }
        });
        jLayeredPane1.add(panBarr2, javax.swing.JLayeredPane.PALETTE_LAYER);

        scrollDesktop.setViewportView(desktop);
        jLayeredPane1.add(scrollDesktop, javax.swing.JLayeredPane.DEFAULT_LAYER);

        add(jLayeredPane1, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Lays out panBarr at the top, panBarr2 under it at the height it has now, and the desktop in
     * the rest. A real resize (evt not null) then asks for panBarr2 to be refitted to its
     * buttons; the call with null that follows the refit only lays out.
     */
    public void jLayeredPane1ComponentResized(ComponentEvent evt) {
        int w = jLayeredPane1.getWidth();
        int h1 = panBarr.getPreferredSize().height;
        panBarr.setBounds(0, 0, w, h1);
        // Before the first refit panBarr2 has height 0, so it gets its preferred height once;
        // after that its height is left to the refit.
        if (panBarr2.getHeight() == 0) {
            panBarr2.setSize(w, panBarr2.getPreferredSize().height);
        }
        // Example: with panBarr 30 high, panBarr2 60 and the pane 700, the desktop sits at y 90
        // with height 610; with menuvis false it sits at y 30 with height 670.
        int h2 = menuvis ? panBarr2.getHeight() : 0;
        panBarr2.setBounds(0, h1, w, panBarr2.getHeight());
        // Math.max keeps the height at 0 when the pane is shorter than the toolbars.
        scrollDesktop.setBounds(0, h1 + h2, w, Math.max(0, jLayeredPane1.getHeight() - h1 - h2));
        jLayeredPane1.validate();
        if (evt != null) {
            timerCheckPanBarr2.restart();
        }
    }

    /**
     * Stops the countdown, slides the news away, and when nonVisualizzarePiu is set keeps it
     * from being shown at the next start.
     */
    public void chiudiNews(final MenuPanelNews p, boolean daUtente, final boolean nonVisualizzarePiu) {
        SwingUtils.inEdt(new Runnable() {
            public void run() {
                // A countdown thread that closes its own news is not interrupted; any other caller
                // stops the countdown first.
                if (p.thread_auto_chiusura != null && p.thread_auto_chiusura != Thread.currentThread()) {
                    p.thread_auto_chiusura.interrupt();
                }
                if (nonVisualizzarePiu) {
                    // Saved at once in section news; caricaNews reads the same key and skips that
                    // id.
                    main.fileIni.setValue("news", "non_visualizzare_" + p.id, true);
                }
                // Removed before the animation, so the list no longer counts the news while it
                // slides away.
                news.remove(p);
                Timeline tl = new Timeline(p.padre);
                tl.setDuration(300);
                // Only y changes, and it ends 10 px above the top edge: a 120 px frame goes from
                // its place to y -130.
                tl.addPropertyToInterpolate("location", p.padre.getLocation(), new Point(p.padre.getX(), -p.padre.getHeight() - 10));
                tl.addCallback(new NewsHideCallback(MenuPanel.this, p));
                tl.play();
            }
        });
    }

    /**
     * Reads the news feed of the settings (section "news", key "url"), a JSON list, in the
     * background, and shows each news the user has not asked to hide.
     */
    public void caricaNews() {
        final String url = main.fileIni.getValue("news", "url", "");
        // With no url set there are no news and no thread.
        if (url.length() == 0) {
            return;
        }
        new Thread("news") {
            @Override
            public void run() {
                try {
                    // The feed must be a JSON array of objects; anything else fails the cast and
                    // stops the loading.
                    InputStreamReader in = new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8);
                    JSONArray lista = (JSONArray) new JSONParser().parse(in);
                    in.close();
                    for (Object o : lista) {
                        JSONObject n = (JSONObject) o;
                        if (main.fileIni.getValueBoolean("news", "non_visualizzare_" + cu.s(n.get("id")), false)) {
                            continue;
                        }
                        TipoNews tipo = cu.s(n.get("tipo")).equalsIgnoreCase("sole") ? TipoNews.SOLE : TipoNews.LAMPADINA;
                        // one at a time, a moment apart: each slides in under the ones already laid out
                        SwingUtilities.invokeAndWait(new NewsRunnable(MenuPanel.this, cu.s(n.get("testo_link")), cu.s(n.get("azione")), cu.s(n.get("chiudi_su_click")), tipo,
                                cu.s(n.get("id")), cu.s(n.get("data")), cu.s(n.get("titolo")), cu.s(n.get("chiudibile")), cu.s(n.get("non_visualizzare_piu")),
                                cu.s(n.get("corpo")), cu.s(n.get("autoclose")), cu.s(n.get("autoclose_dopo_visualizzazioni"))));
                        // The sleep runs on this thread, not on the event thread, so the window
                        // keeps responding between news.
                        Thread.sleep(1000);
                    }
                } catch (Exception e) {
                    // Any failure here (network, parsing, or a news that cannot be built) stops
                    // the remaining news, and it is only printed.
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Each call adds a new list window; an open window of the same kind is not reused.
     */
    void apriElenco(String tipo) {
        frmElenFatt frm = new frmElenFatt(tipo);
        desktop.add(frm);
        frm.setVisible(true);
        // Selecting can be vetoed; the window then stays open but is not selected.
        try {
            frm.setSelected(true);
        } catch (Exception e) {
        }
    }

    /**
     * Tries the provider's credentials of export_xml_pa_parametri off the event thread.
     */
    void testConnessione() {
        // The wait cursor is set before the worker starts and reset in done, whatever the outcome.
        SwingUtils.mouse_wait(this);
        new SwingWorker() {
            protected Object doInBackground() throws Exception {
                Sdi sdi = FEUtils.getSdiImpl();
                // Username, password and the two keys come from the Sdi object's parameters; the
                // stored password is Base64-decoded first.
                return sdi.testConnessione(cu.s(sdi.param.get("provider_username")), iniFileProp.decrypt(cu.s(sdi.param.get("provider_password"))),
                        cu.s(sdi.param.get("provider_key1")), cu.s(sdi.param.get("provider_key2")));
            }

            @Override
            protected void done() {
                SwingUtils.mouse_def(MenuPanel.this);
                try {
                    // get rethrows a failure of doInBackground, which is then shown as an
                    // exception rather than as a failed connection.
                    if (cu.toBoolean(get())) {
                        SwingUtils.showInfoMessage(main.getPadreWindow(), "Connessione riuscita");
                    } else {
                        SwingUtils.showErrorMessage(main.getPadreWindow(), "Connessione non riuscita");
                    }
                } catch (Exception e) {
                    SwingUtils.showExceptionMessage(main.getPadreWindow(), e);
                }
            }
        }.execute();
    }

    /**
     * Asks for an article, opens the variant choice for it and shows what it hands back.
     */
    void sceltaVariante() {
        // Null means the dialog was cancelled; an empty code goes on and finds no article.
        String codice = JOptionPane.showInputDialog(main.getPadreWindow(), "Codice articolo");
        if (codice == null) {
            return;
        }
        boolean eng = SwingUtils.showYesNoMessage(main.getPadreWindow(), "Descrizione in inglese ?");
        try {
            String descrizione = "";
            // An unknown code leaves the description empty, and the dialog opens anyway.
            PreparedStatement ps = Db.getConn().prepareStatement("select descrizione, descrizione_en from articoli where codice = ?");
            ps.setString(1, codice);
            ResultSet r = ps.executeQuery();
            if (r.next()) {
                // English is used only when it was asked for and descrizione_en is not blank;
                // otherwise descrizione is used. For example, English asked with descrizione_en
                // null gives the Italian text.
                descrizione = eng && !cu.sIsBlank(r.getString(2)) ? r.getString(2) : cu.s(r.getString(1));
            }
            ps.close();
            JDialogSceltaVariante d = new JDialogSceltaVariante(main.getPadreFrame(), true);
            d.load(codice, descrizione, eng);
            d.pack();
            d.setLocationRelativeTo(main.getPadreWindow());
            d.setVisible(true);
            // Nothing is shown when the dialog is closed without confirming.
            if (d.confermato) {
                SwingUtils.showInfoMessage(main.getPadreWindow(), "Variante " + d.variante_id + "\nPrezzo " + d.prezzo_lordo + ", sconti " + d.sconto1 + " e " + d.sconto2 + d.descAggiuntiva);
            }
        } catch (Exception e) {
            SwingUtils.showExceptionMessage(main.getPadreWindow(), e);
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    public JDesktopPane desktop;
    private javax.swing.JLayeredPane jLayeredPane1;
    private javax.swing.JLabel labTitolo;
    private javax.swing.JLabel labUtente;
    /**
     * Top toolbar with the title and the user; its preferred height sets where panBarr2 starts.
     */
    public JPanel panBarr;
    /**
     * The action button row; the layered pane places it by hand, so its height comes from the
     * refit and not from a layout manager.
     */
    public JPanel panBarr2;
    /**
     * Holds the desktop and takes the room below the toolbars.
     */
    public JScrollPane scrollDesktop;
    // End of variables declaration//GEN-END:variables
}
