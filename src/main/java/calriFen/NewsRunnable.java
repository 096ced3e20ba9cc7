/*
 * Builds and shows one news popup from string settings. It fills a MenuPanelNews, wraps it in a
 * JInternalFrame on the desktop's popup layer and slides it in below the news already shown. It
 * wires the link, close and resize listeners and may start an AutocloseThread. It also counts in
 * main.fileIni how often this news id has been shown, and that count decides whether p.non starts
 * selected.
 */
package calriFen;

import it.tnx.commons.CastUtils;
import it.tnx.commons.DebugUtils;
import it.tnx.commons.SwingUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.plaf.basic.BasicInternalFrameUI;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

import org.apache.commons.lang.StringUtils;
import org.pushingpixels.trident.Timeline;
import org.pushingpixels.trident.ease.Spline;

class NewsRunnable implements Runnable {

    final String testo_link;
    final String azione;
    final String chiudi_su_click;
    final MenuPanel.TipoNews tipo;
    final String id;
    final String data;
    final String titolo;
    final String chiudibile;
    final String non_visualizzare_piu;
    final String corpo;
    final String autoclose;
    final String autoclose_dopo_visualizzazioni;
    final MenuPanel panel;

    NewsRunnable(MenuPanel panel, String testo_link, String azione, String chiudi_su_click, MenuPanel.TipoNews tipo, String id, String data, String titolo, String chiudibile, String non_visualizzare_piu, String corpo, String autoclose, String autoclose_dopo_visualizzazioni) {
        this.panel = panel;
        this.testo_link = testo_link;
        this.azione = azione;
        this.chiudi_su_click = chiudi_su_click;
        this.tipo = tipo;
        this.id = id;
        this.data = data;
        this.titolo = titolo;
        this.chiudibile = chiudibile;
        this.non_visualizzare_piu = non_visualizzare_piu;
        this.corpo = corpo;
        this.autoclose = autoclose;
        this.autoclose_dopo_visualizzazioni = autoclose_dopo_visualizzazioni;
    }

    @Override
    public void run() {
        final MenuPanelNews p = new MenuPanelNews();
        final JInternalFrame fp = new JInternalFrame("News", false, false, false, false);
        p.padre = fp;
        fp.putClientProperty("JInternalFrame.isPalette", Boolean.TRUE);
        fp.setFrameIcon(new ImageIcon(this.getClass().getResource("/res/icons/tango-icon-theme-080/16x16/apps/internet-news-reader.png")));
        BasicInternalFrameUI ui = (BasicInternalFrameUI) fp.getUI();
        try {
            DebugUtils.dump(ui);
            // la finestra non si può trascinare dalla barra del titolo
            Component north = ui.getNorthPane();
            // Every mouse-motion listener on the title bar is removed; if this fails, for example
            // because there is no north pane, the error is printed and the popup still shows.
            MouseMotionListener[] actions = north.getListeners(MouseMotionListener.class);
            for (int i = 0; i < actions.length; ++i) {
                north.removeMouseMotionListener(actions[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Height 1 is a placeholder until NewsResizeListener sets the real height from the link
        // position.
        p.setSize(600, 1);
        // A blank testo_link hides the link, so this popup has no clickable action.
        if (!StringUtils.isBlank(testo_link)) {
            p.link.setText(testo_link);
            p.link.addActionListener(new NewsActionListener(this, p));
        } else {
            p.link.setVisible(false);
        }
        // Only SOLE and LAMPADINA set an icon; other types keep the panel's default.
        switch (this.tipo) {
            case SOLE:
                p.icona.setIcon(new ImageIcon(this.getClass().getResource("/res/icons/tango-icon-theme-080/22x22/status/weather-clear.png")));
                break;
            case LAMPADINA:
                p.icona.setIcon(new ImageIcon(this.getClass().getResource("/res/icons/tango-icon-theme-080/22x22/status/dialog-information.png")));
                break;
        }
        p.id = this.id;
        p.data.setText(this.data);
        p.titolo.setText(this.titolo);
        // Only the exact string "false" hides the close button or the non toggle; null or any
        // other value leaves them shown.
        if (this.chiudibile != null && this.chiudibile.equals("false")) {
            p.chiudi.setVisible(false);
        }
        if (this.non_visualizzare_piu != null && this.non_visualizzare_piu.equals("false")) {
            p.non.setVisible(false);
        }
        p.corpo.addComponentListener(new NewsResizeListener(this, p, fp));
        try {
            HTMLDocument doc = (HTMLDocument) p.corpo.getDocument();
            StyleSheet styleSheet = doc.getStyleSheet();
            styleSheet.addRule("body {color:#000000; font-family:Arial; margin: 2px; }");
        } catch (Exception e) {
            e.printStackTrace();
        }
        p.corpo.setText(this.corpo);
        // The border colour is a blend of the desktop background and the panel's own background.
        Color sfondo = panel.desktop.getBackground();
        Color panel_colore = p.getBackground();
        Color mix = SwingUtils.mixColours(new Color[]{sfondo, panel_colore});
        System.out.println("mix = " + mix);
        p.setBorder(BorderFactory.createLineBorder(mix));
        fp.setLayout(null);
        fp.getContentPane().add(p);
        System.out.println("p.size "+p.getSize());
        fp.setBorder(null);
        fp.setVisible(true);

        panel.desktop.add(fp, JLayeredPane.POPUP_LAYER);
        panel.desktop.validate();
        // Starts centred and 600 pixels above the top, out of view until the slide timeline moves
        // it.
        fp.setLocation(panel.getWidth() / 2 - fp.getWidth() / 2, -600);
        Timeline t = new Timeline(p);
        t.setEase(new Spline(.9f));
        t.setInitialDelay(500);
        t.setDuration(500);
        // toy is summed before p joins panel.news, so the new popup lands below those already
        // listed: earlier popups of 120 and 90 give 210.
        int toy = 0;
        for (MenuPanelNews mpn : panel.news) {
            toy += mpn.getHeight();
        }
        t.addCallback(new FrameSlideCallback(this, fp, toy));
        System.out.println("showNews t.play");
        t.play();
        // The countdown starts when autoclose is null, empty, "true" or parses to a positive
        // number, and chiudibile is null, empty or "true"; an autoclose that parses to 0 skips it.
        if ((this.autoclose == null || this.autoclose.length() == 0 || this.autoclose.equals("true") || CastUtils.toInteger0(this.autoclose) > 0) && (this.chiudibile == null || this.chiudibile.length() == 0 || this.chiudibile.equals("true"))) {
            if (!this.autoclose_dopo_visualizzazioni.equals("false")) {
                // The default threshold is 3 showings; a non-empty value replaces it.
                int nvis = 3;
                if (this.autoclose_dopo_visualizzazioni.length() > 0) {
                    nvis = CastUtils.toInteger0(this.autoclose_dopo_visualizzazioni);
                }
                // The stored count does not yet include this showing, so with nvis 3 a news seen
                // twice before starts with p.non selected on its third showing.
                if (CastUtils.toInteger0(main.fileIni.getValue("news", "visualizzata_" + p.id, "0")) >= nvis - 1) {
                    p.non.setSelected(true);
                }
            }
            Thread ttimer = new AutocloseThread(this, "timer news", p);
            ttimer.start();
            p.thread_auto_chiusura = ttimer;
        }
        p.chiudi.addActionListener(new NewsCloseListener(this, p));
        // The counter is raised only after the threshold check has read it, and p joins panel.news
        // last so the next popup stacks below it.
        main.fileIni.setValue("news", "visualizzata_" + p.id, CastUtils.toInteger0(main.fileIni.getValue("news", "visualizzata_" + p.id, "0")) + 1);
        panel.news.add(p);
    }
}
