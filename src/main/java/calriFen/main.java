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
