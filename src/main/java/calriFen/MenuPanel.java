package calriFen;

import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDesktopPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.pushingpixels.trident.Timeline;

/**
 * The main window's panel: the toolbar rows and the desktop.
 */
public class MenuPanel extends JPanel {

    public enum TipoNews {
        SOLE, LAMPADINA
    }

    public JDesktopPane desktop = new JDesktopPane();
    public JScrollPane scrollDesktop = new JScrollPane(desktop);
    public JPanel panBarr = new JPanel();
    public JPanel panBarr2 = new JPanel();
    public List<MenuPanelNews> news = new ArrayList<MenuPanelNews>();
    public Map<String, ActionListener> azioni = new HashMap<String, ActionListener>();
    public Timeline t;
    public Timeline t2;
    public boolean bcheckPanBarr2 = false;
    public boolean menuvis = true;
    public boolean nascondimenu = false;

    public void jLayeredPane1ComponentResized(ComponentEvent evt) {
    }

    public void chiudiNews(MenuPanelNews p, boolean chiudi, boolean nonVisualizzarePiu) {
    }
}
