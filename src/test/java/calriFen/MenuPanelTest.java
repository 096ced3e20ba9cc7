/*
 * Tests the main window's MenuPanel. A frame holding the panel is built before each test and
 * disposed after it. Each test writes a JSON news array to a temporary file, stores that file's
 * URL in the settings and asks the panel to load the news. Tests then wait for the panel's news
 * list to reach a count and check four things: the view counters and don't-show-again flags kept
 * in main.fileIni, the link actions looked up in the panel's azioni map, and the layout of
 * panBarr2 after a resize.
 */
package calriFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The main window as main.main builds it, with a news feed written by each test.
 */
public class MenuPanelTest {

    JFrame frame;
    MenuPanel menu;

    @Before
    public void apri() throws Exception {
        // The frame is built and shown on the event thread, since the Swing components belong to
        // it.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame = new JFrame();
                menu = new MenuPanel();
                frame.getContentPane().add(menu);
                frame.setSize(1000, 700);
                frame.setVisible(true);
            }
        });
    }

    @After
    public void chiudi() throws Exception {
        frame.dispose();
    }

    /**
     * Builds one news object in which only id, azione and dopo vary. dopo fills
     * autoclose_dopo_visualizzazioni, which these tests set either to a count such as 3 or to
     * false. The values are concatenated without escaping, so they must not contain quotes.
     */
    static String news(String id, String azione, String dopo) {
        return "{\"id\":\"" + id + "\",\"titolo\":\"Titolo " + id + "\",\"corpo\":\"Testo <b>" + id + "</b>\",\"data\":\"01/12/2026\",\"tipo\":\"sole\","
                + "\"testo_link\":\"Vai\",\"azione\":\"" + azione + "\",\"autoclose\":\"100\",\"autoclose_dopo_visualizzazioni\":\"" + dopo + "\"}";
    }

    void carica(String... news) throws Exception {
        File f = File.createTempFile("news", ".json");
        f.deleteOnExit();
        FileUtils.writeStringToFile(f, "[" + String.join(",", news) + "]", StandardCharsets.UTF_8);
        // The url is stored before caricaNews is called, so the load reads this temporary file.
        main.fileIni.setValue("news", "url", f.toURI().toURL().toString());
        menu.caricaNews();
    }

    /**
     * Reads the size on the event thread until the panel holds exactly n news items, or gives up
     * after 20 s.
     */
    void attendiNews(final int n) throws Exception {
        TestUi.attendi(new Callable<Boolean>() {
            public Boolean call() {
                return menu.news.size() == n;
            }
        });
    }

    /**
     * Finds a loaded news panel by id, or returns null when none matches.
     */
    MenuPanelNews news(String id) {
        for (MenuPanelNews p : menu.news) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    @Test
    public void laNewsCompareEContaLeVisualizzazioni() throws Exception {
        // vista2 has been seen twice and nuova never. With dopo set to 3, one load must raise the
        // counters to 3 and 1. vista2, now at its limit, shows its don't-show-again box ticked,
        // while nuova does not.
        main.fileIni.setValue("news", "visualizzata_vista2", 2);
        main.fileIni.setValue("news", "visualizzata_nuova", 0);
        carica(news("vista2", "", "3"), news("nuova", "", "3"));
        attendiNews(2);

        MenuPanelNews p = news("vista2");
        // Each news item is shown in an internal frame added to the panel's desktop.
        assertTrue(java.util.Arrays.asList(menu.desktop.getAllFrames()).contains(p.padre));
        assertEquals("Titolo vista2", p.titolo.getText());
        assertTrue(p.corpo.getText().contains("<b>vista2</b>"));
        assertEquals("3", main.fileIni.getValue("news", "visualizzata_vista2", ""));
        assertTrue(p.non.isSelected());
        assertFalse(news("nuova").non.isSelected());
        assertEquals("1", main.fileIni.getValue("news", "visualizzata_nuova", ""));
    }

    @Test
    public void chiusaConNonVisualizzarePiuNonTorna() throws Exception {
        main.fileIni.setValue("news", "non_visualizzare_via", false);
        main.fileIni.setValue("news", "non_visualizzare_torna", false);
        carica(news("via", "", "false"), news("torna", "", "false"));
        attendiNews(2);
        final JInternalFrame fVia = news("via").padre;
        // via is closed with the last argument true and torna with it false. Only via must stay
        // away after a reload.
        menu.chiudiNews(news("via"), true, true);
        menu.chiudiNews(news("torna"), true, false);
        attendiNews(0);
        // Also waits until via's internal frame has left its parent, not just the list.
        TestUi.attendi(new Callable<Boolean>() {
            public Boolean call() {
                return fVia.getParent() == null;
            }
        });

        // Reloading the same feed must bring back only torna. The pause then checks that via does
        // not turn up late.
        menu.caricaNews();
        attendiNews(1);
        Thread.sleep(500);
        assertEquals(1, menu.news.size());
        assertEquals("torna", menu.news.get(0).id);
    }

    @Test
    public void illinkActionEsegueLAzioneRegistrata() throws Exception {
        // A one-element array lets the anonymous listener count its calls.
        final int[] eseguita = {0};
        menu.azioni.put("Prova", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                eseguita[0]++;
            }
        });
        carica(news("nota", "action:Prova", "false"), news("ignota", "action:Manca", "false"));
        attendiNews(2);
        // The known action runs with invokeAndWait. The unknown one uses invokeLater, because its
        // error is a JOptionPane box that would hold the event call until chiudiMessaggio closes
        // it.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                news("nota").link.doClick();
            }
        });
        assertEquals(1, eseguita[0]);

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                news("ignota").link.doClick();
            }
        });
        assertEquals("Errore azione 'Manca' non trovata", TestUi.chiudiMessaggio());
    }

    @Test
    public void dopoIlRidimensionamentoPanBarr2ContieneIPulsanti() throws Exception {
        // After the frame is narrowed, the condition below polls three things: panBarr2's lowest
        // child ends below y 100, panBarr2 is exactly 4 pixels taller than that child's bottom
        // edge, and scrollDesktop starts right under panBarr2.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame.setSize(420, 600);
            }
        });
        TestUi.attendi(new Callable<Boolean>() {
            public Boolean call() {
                int fondo = 0;
                for (Component c : menu.panBarr2.getComponents()) {
                    fondo = Math.max(fondo, c.getY() + c.getHeight());
                }
                return fondo > 100 && menu.panBarr2.getHeight() == fondo + 4
                        && menu.scrollDesktop.getY() == menu.panBarr2.getY() + menu.panBarr2.getHeight();
            }
        });
    }
}
