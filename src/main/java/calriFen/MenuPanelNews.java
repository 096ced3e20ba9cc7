package calriFen;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The panel of one news.
 */
public class MenuPanelNews extends JPanel {

    public String id;
    public JInternalFrame padre;
    public Thread thread_auto_chiusura;

    public MenuPanelNews() {
        initComponents();
    }

    private void initComponents() {
        icona = new JLabel();
        data = new JLabel();
        titolo = new JLabel();
        autochiusura = new JLabel();
        chiudi = new JButton();
        non = new JCheckBox();
        corpo = new JEditorPane();
        link = new JButton();
    }

    public JLabel icona;
    public JLabel data;
    public JLabel titolo;
    public JLabel autochiusura;
    public JButton chiudi;
    public JCheckBox non;
    public JEditorPane corpo;
    public JButton link;
}
