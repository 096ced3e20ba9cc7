package calriFen;

import java.awt.Window;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;

/**
 * The program's start and its shared state. The settings file is the one named by the system
 * property calrifen.ini, or .calrifen/calrifen.ini in the user's home.
 */
public class main {

    public static iniFileProp fileIni = new iniFileProp(new File(System.getProperty("calrifen.ini", System.getProperty("user.home") + "/.calrifen/calrifen.ini")));
    public static Utente utente = new Utente(System.getProperty("user.name"));
    public static String version = "1.0";
    public static String build = "1";
    public static Map GLOB = new HashMap();
    /**
     * The accounting plug-in is not part of this program.
     */
    public static boolean pluginContabilita = false;
    static JFrame padre_frame = null;
    public static MenuPanel menu = null;

    public static boolean isPluginContabilitaAttivo() {
        return false;
    }

    public static Window getPadreWindow() {
        return padre_frame;
    }

    public static JFrame getPadreFrame() {
        return padre_frame;
    }

    /**
     * Works in Italian time, as the reception does; opens the database (the schema is applied on
     * first use), then the main window with its toolbar, and shows the news.
     */
    public static void main(String[] args) throws Exception {
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Europe/Rome"));
        Db.getConn();
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                padre_frame = new JFrame("Fatture elettroniche - " + utente.getNomeUtente());
                padre_frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                menu = new MenuPanel();
                padre_frame.getContentPane().add(menu);
                padre_frame.setSize(1100, 750);
                padre_frame.setLocationRelativeTo(null);
                padre_frame.setVisible(true);
                menu.caricaNews();
            }
        });
    }

    public static class Utente {

        final String nomeUtente;

        public Utente(String nomeUtente) {
            this.nomeUtente = nomeUtente;
        }

        public String getNomeUtente() {
            return nomeUtente;
        }
    }
}
